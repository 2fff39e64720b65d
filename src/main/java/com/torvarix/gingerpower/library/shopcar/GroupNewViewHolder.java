/*
 * Holds direct references to the child views of one cart group row. The constructor looks each one
 * up once by id, so later binding code can set them without searching the row layout again.
 */
package com.torvarix.gingerpower.library.shopcar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

public class GroupNewViewHolder extends CartViewHolder {
    public LinearLayout ll_group;
    public CheckBox mCheckBox;
    public TextView tv_name;
    public LinearLayout ll_check;
    public TextView tv_des;
    public LinearLayout ll_vip;

    /**
     * Passes the row view and type to CartViewHolder, then looks up each child by id. tv_name is
     * bound to the view whose id is tv_title. If the layout lacks one of these ids, that field
     * stays null, because findViewById returns null when nothing matches.
     */
    public GroupNewViewHolder(View itemView, int type) {
        super(itemView, type);
        tv_name = itemView.findViewById(R.id.tv_title);
        tv_des = itemView.findViewById(R.id.tv_des);
        ll_group = itemView.findViewById(R.id.ll_group);
        mCheckBox = itemView.findViewById(R.id.mCheckBox);
        ll_vip = itemView.findViewById(R.id.ll_vip);
        ll_check = itemView.findViewById(R.id.ll_check);
    }
}

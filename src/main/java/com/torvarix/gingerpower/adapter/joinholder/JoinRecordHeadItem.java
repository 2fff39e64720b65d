/*
 * Caches the header views of a join-record section: order status, brand title, a gift header area
 * with a name and avatar, and the ll_avatar container. JoinRecordSection clears ll_avatar and
 * fills it again with one inflated avatar per URL.
 */
package com.torvarix.gingerpower.adapter.joinholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

public class JoinRecordHeadItem extends RecyclerView.ViewHolder {
    public TextView tv_status;
    public TextView tv_title;
    public LinearLayout ll_gift_header;
    public TextView tv_name;
    public CircleImageView img_avatar;
    public LinearLayout ll_avatar;
    public JoinRecordHeadItem(View itemView) {
        super(itemView);
        // The views are looked up once per holder, so repeated binds do not search the view tree
        // again.
        tv_status= itemView.findViewById(R.id.tv_status);
        tv_title= itemView.findViewById(R.id.tv_title);
        ll_gift_header= itemView.findViewById(R.id.ll_gift_header);
        tv_name= itemView.findViewById(R.id.tv_name);
        img_avatar= itemView.findViewById(R.id.img_avatar);
        // Avatar views are put into ll_avatar at bind time, so it starts empty.
        ll_avatar = itemView.findViewById(R.id.ll_avatar);
    }
}

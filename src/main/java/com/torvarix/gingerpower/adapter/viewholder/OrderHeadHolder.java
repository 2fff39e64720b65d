/*
 * Caches an order header's status and title text, plus a gift header area with a name and a
 * circular avatar. These are the same first five views as JoinRecordHeadItem, without the avatar
 * container.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

public class OrderHeadHolder extends RecyclerView.ViewHolder {
    public TextView tv_status;
    public  TextView tv_title;
    public LinearLayout ll_gift_header;
    public TextView tv_name;
    public CircleImageView img_avatar;
    public OrderHeadHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup runs once per holder, so rebinding reuses the found views.
        tv_status= itemView.findViewById(R.id.tv_status);
        tv_title= itemView.findViewById(R.id.tv_title);
        ll_gift_header= itemView.findViewById(R.id.ll_gift_header);
        tv_name= itemView.findViewById(R.id.tv_name);
        img_avatar= itemView.findViewById(R.id.img_avatar);
    }
}

package com.torvarix.gingerpower.ui.activity.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

/**
 * Header row naming the shop of an order: logo, name, time and status. tv_time is shown only by
 * callers that set it visible.
 */
public class HeaderItemHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public TextView tv_name, tv_time, tv_status;

    public HeaderItemHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_status = itemView.findViewById(R.id.tv_status);
    }
}

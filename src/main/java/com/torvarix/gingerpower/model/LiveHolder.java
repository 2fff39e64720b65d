/*
 * Finds all ten views of one live list row once, when the holder is built, and keeps them in
 * public fields. An adapter can then set text, images and visibility at bind time without repeated
 * lookups. Any view whose id is missing from the inflated layout is left null.
 */
package com.torvarix.gingerpower.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.RoundCornerImageView;

public class LiveHolder extends RecyclerView.ViewHolder {
    public TextView tv_title, tv_content, tv_status, tv_price;
    public RoundCornerImageView img;
    public TextView tv_pay_live, tv_yuyue_live, tv_in_live;
    public View ll_content;
    public ImageView img_status;

    public LiveHolder(@NonNull View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_status = itemView.findViewById(R.id.tv_status);
        // The assignment casts the result of findViewById to RoundCornerImageView, so a layout
        // whose img view is another type throws ClassCastException when the holder is created.
        img = itemView.findViewById(R.id.img);
        ll_content = itemView.findViewById(R.id.ll_content);
        tv_price = itemView.findViewById(R.id.tv_price);
        img_status = itemView.findViewById(R.id.img_status);
        tv_pay_live = itemView.findViewById(R.id.tv_pay_live);
        tv_yuyue_live = itemView.findViewById(R.id.tv_yuyue_live);
        tv_in_live = itemView.findViewById(R.id.tv_in_live);
    }
}

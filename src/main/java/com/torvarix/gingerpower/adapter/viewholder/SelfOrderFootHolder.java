/*
 * Holds the text views of one footer row in a RecyclerView list, each looked up once by id in the
 * constructor. The fields are public and get no listeners here, so the adapter that binds this
 * holder sets their text and click handling.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

/**
 * 自购订单 >> Foot
 */

public class SelfOrderFootHolder extends RecyclerView.ViewHolder {
    public TextView tv_see_logistics;//查看物流
    public TextView tv_num;
    public TextView tv_see_details;//查看详情
    public TextView tv_delivery;//发货
    public TextView tv_record;//提货记录
    public TextView tv_after_sale;//申请售后
    public TextView tv_receipt;

    /**
     * findViewById returns null for an id the inflated layout lacks, so the view passed in must
     * contain all seven ids or the matching field stays null.
     */
    public SelfOrderFootHolder(@NonNull View view) {
        super(view);
        tv_see_logistics = view.findViewById(R.id.tv_see_logistics);
        tv_num = view.findViewById(R.id.tv_num);
        tv_see_details = view.findViewById(R.id.tv_see_details);
        tv_delivery = view.findViewById(R.id.tv_delivery);
        tv_record = view.findViewById(R.id.tv_record);
        tv_after_sale = view.findViewById(R.id.tv_after_sale);
        tv_receipt = view.findViewById(R.id.tv_receipt);

    }
}

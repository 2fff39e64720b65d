/*
 * Holds the views of a cart group header row: a checkbox, title, price, a repurchase area, a buy
 * area and a VIP price area. It only looks them up once, when the holder is created; filling them
 * and wiring their clicks is left to whoever binds it.
 */
package com.torvarix.gingerpower.library.shopcar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

public class GroupViewHolder extends CartViewHolder {
    public CheckBox mCheckBox;
    public TextView tv_name;
    public TextView tv_price,tv_repurchase;
    public LinearLayout ll_repurchase,ll_title,ll_group;
    public LinearLayout ll_vip,ll_buy;
    public TextView tv_vip_price;

    public GroupViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        // Field names differ from the layout ids: tv_name uses R.id.tv_title and tv_repurchase
        // uses R.id.tv_repur.
        tv_name = itemView.findViewById(R.id.tv_title);
        ll_repurchase=itemView.findViewById(R.id.ll_repurchase);
        tv_price=itemView.findViewById(R.id.tv_price);
        ll_group=itemView.findViewById(R.id.ll_group);
        mCheckBox=itemView.findViewById(R.id.mCheckBox);
        tv_repurchase=itemView.findViewById(R.id.tv_repur);
        ll_title=itemView.findViewById(R.id.ll_title);
        ll_vip=itemView.findViewById(R.id.ll_vip);
        ll_buy=itemView.findViewById(R.id.ll_buy);
        tv_vip_price=itemView.findViewById(R.id.tv_vip_price);
    }
}

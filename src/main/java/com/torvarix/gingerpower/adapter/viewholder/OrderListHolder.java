/*
 * Caches one goods row of an order list: the same title, SKU, price, count, image and fixed-number
 * views as JoinRecordGoodItem. It adds tv_reduce, tv_add and an ll_add_reduce layout, all found
 * once so binding code can update them without further lookups.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

public class OrderListHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_content;
    public TextView tv_title;
    public TextView tv_price;
    public TextView tv_sku;
    public TextView tv_num;
    public RoundedImageView img;
    public TextView tv_reduce,tv_number,tv_add;
    public TextView tv_fix_number;
    public LinearLayout ll_add_reduce;
    public OrderListHolder(@NonNull View itemView) {
        super(itemView);
        ll_content= itemView.findViewById(R.id.ll_content);
        tv_title= itemView.findViewById(R.id.tv_title);
        tv_price= itemView.findViewById(R.id.tv_price);
        tv_sku= itemView.findViewById(R.id.tv_sku);
        tv_num= itemView.findViewById(R.id.tv_num);
        img= itemView.findViewById(R.id.img);
        // tv_reduce, tv_number and tv_add are found by id like the rest, so a layout without them
        // leaves these fields null.
        tv_reduce= itemView.findViewById(R.id.tv_reduce);
        tv_number=itemView.findViewById(R.id.tv_number);
        tv_add=itemView.findViewById(R.id.tv_add);
        tv_fix_number=itemView.findViewById(R.id.tv_fix_number);
        ll_add_reduce = itemView.findViewById(R.id.ll_add_reduce);
    }
}

/*
 * Caches the views of one goods row in a join-record section: title, SKU, unit price, quantity,
 * picture and the clickable content area. Each is found by id once, so every later bind reuses it.
 */
package com.torvarix.gingerpower.adapter.joinholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

public class JoinRecordGoodItem extends RecyclerView.ViewHolder {
    public LinearLayout ll_content;
    public TextView tv_title;
    public TextView tv_price;
    public TextView tv_sku;
    public TextView tv_num;
    public RoundedImageView img;
    public TextView tv_number,tv_fix_number;
    public JoinRecordGoodItem(View itemView) {
        super(itemView);
        // findViewById returns null for an id that the inflated layout lacks, so the goods row
        // layout must define all eight ids.
        ll_content= itemView.findViewById(R.id.ll_content);
        tv_title= itemView.findViewById(R.id.tv_title);
        tv_price= itemView.findViewById(R.id.tv_price);
        tv_sku= itemView.findViewById(R.id.tv_sku);
        tv_num= itemView.findViewById(R.id.tv_num);
        img= itemView.findViewById(R.id.img);
        tv_number= itemView.findViewById(R.id.tv_number);
        tv_fix_number= itemView.findViewById(R.id.tv_fix_number);

    }
}

/*
 * Caches the views of one goods row in an after-sale list, with image, title, spec, price,
 * quantity and its container, so a section can bind data without repeated lookups.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

public class AfterSaleItemHolder extends RecyclerView.ViewHolder {
    public RoundedImageView img;
    /**
     * All four text fields are looked up in the constructor; any id missing from the inflated
     * layout leaves its field null.
     */
    public TextView tv_title, tv_sku, tv_price, tv_num;
    public LinearLayout ll_content;

    public AfterSaleItemHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_sku = itemView.findViewById(R.id.tv_sku);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_num = itemView.findViewById(R.id.tv_num);
        ll_content = itemView.findViewById(R.id.ll_content);
    }
}

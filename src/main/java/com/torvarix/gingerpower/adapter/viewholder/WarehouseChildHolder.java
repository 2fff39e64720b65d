/*
 * Caches the price, type, count and more-icon views of one child row in a cart-style list, passing
 * the view type to CartViewHolder. No listeners are set here, so the adapter binds the values and
 * handles clicks.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

/**
 * 进货单 >> 储物架
 */

public class WarehouseChildHolder extends CartViewHolder {
    public TextView tv_price;
    public TextView tv_type;//类型
    public TextView tv_num;//数量
    public ImageView img_more;//更多

    public WarehouseChildHolder(View view, int viewType) {
        super(view, viewType);
        tv_price = view.findViewById(R.id.tv_price);
        tv_type = view.findViewById(R.id.tv_type);
        tv_num = view.findViewById(R.id.tv_num);
        img_more = view.findViewById(R.id.img_more);
    }
}

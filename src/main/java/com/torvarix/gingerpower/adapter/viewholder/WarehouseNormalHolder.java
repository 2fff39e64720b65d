/*
 * Title row of the purchase list: a CartViewHolder that looks up tv_title once at construction, so
 * binding code can set the title without searching the view again.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

/**
 * 进货单 >> 标题行
 */

public class WarehouseNormalHolder extends CartViewHolder {
    public TextView tv_title;

    public WarehouseNormalHolder(View view, int viewType) {
        super(view, viewType);
        tv_title = view.findViewById(R.id.tv_title);
    }
}

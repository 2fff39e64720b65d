/*
 * Caches the image and two text views of a group header row, passing the view type to
 * CartViewHolder. The image and title are found under the ids img_bg and tv_product_title, so the
 * layout must use those ids.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

/**
 * 进货单 >> 储物架
 */

public class WarehouseGroupHolder extends CartViewHolder {
    public RoundedImageView img;
    public TextView tv_name;
    public TextView tv_type;

    public WarehouseGroupHolder(View view, int viewType) {
        super(view, viewType);
        img = view.findViewById(R.id.img_bg);
        tv_name = view.findViewById(R.id.tv_product_title);
        tv_type = view.findViewById(R.id.tv_type);
    }
}

package com.torvarix.gingerpower.library.shopcar.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;

/**
 * Base holder of a cart row. The int given to the constructor is the id of the row's check box
 * view, or -1 for a row without one; CartAdapter wires that box to the row's checked state.
 * mICartItem is the item bound last.
 */
public class CartViewHolder extends RecyclerView.ViewHolder {

    public CheckBox mCheckBox;
    public ICartItem mICartItem;

    public CartViewHolder(View itemView, int checkBoxId) {
        super(itemView);
        if (checkBoxId != -1) {
            mCheckBox = itemView.findViewById(checkBoxId);
        }
    }
}

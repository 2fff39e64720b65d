/*
 * Cart row holder that adds no views of its own, passing the item view and type straight to
 * CartViewHolder.
 */
package com.torvarix.gingerpower.library.shopcar;

import android.view.View;

import com.torvarix.gingerpower.library.shopcar.viewholder.CartViewHolder;

public class NormalViewHolder extends CartViewHolder {

    public NormalViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }
}

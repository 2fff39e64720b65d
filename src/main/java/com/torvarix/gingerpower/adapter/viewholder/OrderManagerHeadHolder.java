package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header row of an order-management section. Holds no view references; the item view is used as
 * inflated.
 */
public class OrderManagerHeadHolder extends RecyclerView.ViewHolder {
    public OrderManagerHeadHolder(@NonNull View itemView) {
        super(itemView);
    }
}

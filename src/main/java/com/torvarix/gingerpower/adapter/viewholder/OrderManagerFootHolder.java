/*
 * Wraps a footer item view as a RecyclerView holder without looking up any child views.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OrderManagerFootHolder extends RecyclerView.ViewHolder {
    public OrderManagerFootHolder(@NonNull View itemView) {
        super(itemView);
    }
}

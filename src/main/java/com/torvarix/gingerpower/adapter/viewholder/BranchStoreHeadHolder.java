/*
 * Wraps a header item view as a RecyclerView holder without caching any child views, so binding
 * code must find the views it needs itself.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BranchStoreHeadHolder extends RecyclerView.ViewHolder {
    public BranchStoreHeadHolder(@NonNull View itemView) {
        super(itemView);
    }
}

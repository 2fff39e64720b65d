/*
 * Caches one header TextView; the field is named tv_title but is found by the tv_brand id, so the
 * inflated layout must contain tv_brand.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class OrderConfirmHeadHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public OrderConfirmHeadHolder(@NonNull View itemView) {
        super(itemView);
        tv_title= itemView.findViewById(R.id.tv_brand);
    }
}

/*
 * Caches the image and text of an empty-state layout so each section can fill them itself, as
 * JoinRecordSection does with its order text and image.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_empty;
    public ImageView img_empty;
    public EmptyViewHolder(View itemView) {
        super(itemView);
        img_empty= itemView.findViewById(R.id.img_empty);
        tv_empty= itemView.findViewById(R.id.tv_empty);
    }
}

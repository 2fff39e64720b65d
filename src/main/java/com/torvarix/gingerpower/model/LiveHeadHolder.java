/*
 * Looks up a header row's title and see-details text views once, in the constructor, and keeps
 * them in public fields for an adapter to fill when binding.
 */
package com.torvarix.gingerpower.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class LiveHeadHolder extends RecyclerView.ViewHolder {
    public TextView tv_title, tv_see_details;

    public LiveHeadHolder(@NonNull View itemView) {

        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_see_details = itemView.findViewById(R.id.tv_see_details);

    }
}

/*
 * Looks up the footer row's view with id line once, at construction, so an adapter can reach it
 * without searching again.
 */
package com.torvarix.gingerpower.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;

public class LiveFootHolder extends RecyclerView.ViewHolder {

   public View line;
    public LiveFootHolder(@NonNull View itemView) {

        super(itemView);
        line=itemView.findViewById(R.id.line);
    }
}

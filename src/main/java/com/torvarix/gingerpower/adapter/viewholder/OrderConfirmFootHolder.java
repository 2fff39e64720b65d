/*
 * Caches a footer's message EditText and sum TextView, each found by id once, so binding code can
 * read the entered message and set the total directly.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class OrderConfirmFootHolder extends RecyclerView.ViewHolder {
    public EditText et_msg;
    public TextView tv_sum;
    public OrderConfirmFootHolder(@NonNull View itemView) {
        super(itemView);
        et_msg= itemView.findViewById(R.id.et_msg);
        tv_sum= itemView.findViewById(R.id.tv_sum);
    }
}

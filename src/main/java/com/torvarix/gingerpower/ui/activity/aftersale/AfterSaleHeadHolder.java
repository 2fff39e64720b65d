package com.torvarix.gingerpower.ui.activity.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

/**
 * Header row of one after-sale case: its number and status; the title bar opens the case.
 */
public class AfterSaleHeadHolder extends RecyclerView.ViewHolder {
    public TextView tv_number, tv_status;
    public RelativeLayout rl_title;

    public AfterSaleHeadHolder(View itemView) {
        super(itemView);
        tv_number = itemView.findViewById(R.id.tv_number);
        tv_status = itemView.findViewById(R.id.tv_status);
        rl_title = itemView.findViewById(R.id.rl_title);
    }
}

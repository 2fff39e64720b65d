/*
 * Caches the views of one row in the goods list of the after-sale detail screen so binding does
 * not repeat findViewById.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

public class AfterSaleDetailsHolder extends RecyclerView.ViewHolder {
    /**
     * Only tv_title and tv_num are filled by AfterSaleDetailsSection; tv_sku and ll_content are
     * looked up but not set there.
     */
    public TextView tv_title, tv_sku, tv_num;
    public RoundedImageView img;
    public LinearLayout ll_content;

    public AfterSaleDetailsHolder(View itemView) {
        super(itemView);
        ll_content = itemView.findViewById(R.id.ll_content);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_sku = itemView.findViewById(R.id.tv_sku);
        tv_num = itemView.findViewById(R.id.tv_num);
        img = itemView.findViewById(R.id.img);
    }
}

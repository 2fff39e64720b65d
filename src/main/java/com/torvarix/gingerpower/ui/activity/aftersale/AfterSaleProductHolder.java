/*
 * Holds the views of one after-sale product row so a binder can fill them without repeated
 * lookups: title, SKU text, image, status area and the minus/count/plus controls. The holder
 * registers itself as click listener on the three counter views, but its own onClick body is
 * empty, so what a click does is decided by whoever sets listeners on them later.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

public class AfterSaleProductHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    /**
     * Public so the section's bind code can write to the views directly.
     */
    public TextView tv_reduce,tv_add,tv_num,tv_title,tv_sku;
    private Context context;
    public RoundedImageView img;
    public LinearLayout ll_status;
    public ImageView img_status;
    public AfterSaleProductHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        tv_title=itemView.findViewById(R.id.tv_title);
        tv_reduce = itemView.findViewById(R.id.tv_reduce);
        tv_add = itemView.findViewById(R.id.tv_add);
        tv_num = itemView.findViewById(R.id.tv_num);
        // The section replaces all three of these listeners on every bind.
        tv_num.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        img=itemView.findViewById(R.id.img);
        ll_status=itemView.findViewById(R.id.ll_status);
        img_status=itemView.findViewById(R.id.img_status);
        tv_sku=itemView.findViewById(R.id.tv_sku);
    }


    @Override
    public void onClick(View view) {


    }
}

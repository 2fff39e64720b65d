/*
 * Read-only counterpart of the selectable list: each WuliaoDetails row shows name, price, image
 * and its chosen count, with no click handling, so counts cannot be changed here.
 */
package com.torvarix.gingerpower.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.WuliaoDetails;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.util.List;

public class WuliaoAdapterDetail extends BaseQuickAdapter<WuliaoDetails, BaseViewHolder> {

    public WuliaoAdapterDetail(int layoutResId, List<WuliaoDetails> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WuliaoDetails item) {
        helper.setText(R.id.tv_title, item.getGoods_name());
        helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_X, item.getPrice()));

        RoundedImageView imageView = helper.itemView.findViewById(R.id.img);
        TextView tv_reduce = helper.itemView.findViewById(R.id.tv_reduce);
        TextView tv_add = helper.itemView.findViewById(R.id.tv_add);
        // The count view here has the id tv_nums, not tv_num.
        TextView tv_num = helper.itemView.findViewById(R.id.tv_nums);
        Glide.with(mContext).load(item.getPic()).into(imageView);
        // Shown with an "x" prefix, so a chnum of 2 reads "x2".
        tv_num.setText("x" + item.getChnum());

    }

}

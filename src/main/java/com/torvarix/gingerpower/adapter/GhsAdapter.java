/*
 * Binds supplier rows with shop name, phone, round logo, a status label colored by status code, a
 * divider hidden on the last row and a selection icon. Status codes "0" and "2" give a fixed icon
 * that ignores the select flag. For other codes, the select flag chooses between the on and off
 * icons.
 */
package com.torvarix.gingerpower.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.model.GhsModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class GhsAdapter extends BaseQuickAdapter<GhsModel.DataBean, BaseViewHolder> {

    public GhsAdapter(int layoutResId, List<GhsModel.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GhsModel.DataBean item) {

        helper.setText(R.id.tv_ghs_name, item.getShopname());
        helper.setText(R.id.tv_ghs_tel, item.getMobile());

        CircleImageView ivShopIcon = helper.itemView.findViewById(R.id.iv_shop_icon);
        Glide.with(mContext).load(item.getLogo()).apply(new GRequestOptions(1)).into(ivShopIcon);


        TextView tvGhsState = helper.itemView.findViewById(R.id.tv_ghs_state);
        tvGhsState.setText(item.getStatus_str());
        // "0" uses main_color, "1" text_color and "2" red_1. Any other code sets no color, so the
        // label keeps the color it already had.
        if (item.getStatus().equals("0")) {
            tvGhsState.setTextColor(JlApplication.getInstance().getResources().getColor(R.color.main_color));
        } else if (item.getStatus().equals("1")) {
            tvGhsState.setTextColor(JlApplication.getInstance().getResources().getColor(R.color.text_color));
        } else if (item.getStatus().equals("2")) {
            tvGhsState.setTextColor(JlApplication.getInstance().getResources().getColor(R.color.red_1));
        }


        View line = helper.itemView.findViewById(R.id.line);

        // Compares the layout position with the last index of mData, so with four rows only
        // position 3 hides the divider.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        ImageView imageView = helper.getView(R.id.img_ratio);
        if (item.getStatus().equals("0")||item.getStatus().equals("2")) {
            imageView.setBackgroundResource(R.mipmap.icon_ghs_enable);
        }else{
            // The isEmpty check guards the equals call, so a null or empty select flag falls to
            // the off icon.
            if (!TextUtils.isEmpty(item.getSelect()) && item.getSelect().equals("1")){
                imageView.setBackgroundResource(R.mipmap.icon_ghs_on);
            }else{
                imageView.setBackgroundResource(R.mipmap.icon_ghs_off);
            }
        }
}
}

/*
 * Fills one row per shop awaiting an upgrade with its name, the level it moves to and a circular
 * avatar. The base adapter provides the list handling and the context.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.StoreUnacceptModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class StoreUpGradeShopAdapter extends BaseQuickAdapter<StoreUnacceptModel.DataBean.UpgradeShopNumBean, BaseViewHolder> {
    public StoreUpGradeShopAdapter(int layoutResId, @Nullable List<StoreUnacceptModel.DataBean.UpgradeShopNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreUnacceptModel.DataBean.UpgradeShopNumBean item) {

        baseViewHolder.setText(R.id.tv_name, item.getName());
        // Shows the level after the upgrade rather than the shop's current level.
        baseViewHolder.setText( R.id.tv_level_name,item.getAfterLevelname());
        CircleImageView imageView = baseViewHolder.itemView.findViewById(R.id.img_avatar);
        // Same avatar loading as the unaccepted-shop list: the URL goes straight to Glide with
        // GRequestOptions(1).
        Glide.with(mContext).load(item.getHeadimgurl()).apply(new GRequestOptions(1)).into(imageView);
    }
}

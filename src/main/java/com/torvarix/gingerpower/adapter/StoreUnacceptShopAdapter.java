/*
 * Fills one row per unaccepted shop with its name, its current level name and a circular avatar.
 * BaseQuickAdapter supplies the list handling, the view holder and the mContext used here.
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

public class StoreUnacceptShopAdapter extends BaseQuickAdapter<StoreUnacceptModel.DataBean.UnacceptShopBean, BaseViewHolder> {
    public StoreUnacceptShopAdapter(int layoutResId, @Nullable List<StoreUnacceptModel.DataBean.UnacceptShopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreUnacceptModel.DataBean.UnacceptShopBean item) {

        baseViewHolder.setText(R.id.tv_name, item.getName());
        baseViewHolder.setText(R.id.tv_level_name, item.getLevelname());
        CircleImageView imageView = baseViewHolder.itemView.findViewById(R.id.img_avatar);
        // The avatar URL goes to Glide unchecked, with GRequestOptions(1) applied to every load.
        Glide.with(mContext).load(item.getHeadimgurl()).apply(new GRequestOptions(1)).into(imageView);


    }
}

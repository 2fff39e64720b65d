/*
 * Binds each DataVisitorBean.ViewList to a row. Glide loads headimgurl into the circular
 * img_avatar, and nickname and viewtime fill two TextViews. BaseQuickAdapter supplies mContext and
 * calls convert for each position it displays.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.DataVisitorBean;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class DataVisitorAdapter extends BaseQuickAdapter<DataVisitorBean.ViewList,BaseViewHolder> {

    private List<DataVisitorBean.ViewList> data;

    public DataVisitorAdapter(int layoutResId, @Nullable List<DataVisitorBean.ViewList> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataVisitorBean.ViewList item) {

        CircleImageView img_avatar = helper.itemView.findViewById(R.id.img_avatar);
        // Loading through Glide on every bind replaces any image left in a recycled row's avatar
        // view.
        Glide.with(mContext).load(item.getHeadimgurl()).into(img_avatar);

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_date,item.getViewtime());
    }
}

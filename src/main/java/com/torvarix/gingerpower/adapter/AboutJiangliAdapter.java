/*
 * Binds each about-entry title into a list row and hides the row's divider view on the last row,
 * judged by comparing the holder's adapter position with the size of the list kept from the
 * constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AboutGingerModel;

import java.util.List;

public class AboutJiangliAdapter extends BaseQuickAdapter<AboutGingerModel.DataBean, BaseViewHolder> {
    private List<AboutGingerModel.DataBean> data;

    public AboutJiangliAdapter(int layoutResId, @Nullable List<AboutGingerModel.DataBean> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutGingerModel.DataBean item) {
        helper.setText(R.id.tv_about_title, item.getTitle());
        View viewLines = helper.itemView.findViewById(R.id.view_lines);
        // The last-row test uses the list passed to the constructor, not the adapter's current
        // data; with one item, 0 == 1 - 1, so that single row shows no divider.
        if (helper.getAdapterPosition() == data.size() - 1) {
            //最后一项不显示分隔线
            viewLines.setVisibility(View.GONE);
        } else {
            viewLines.setVisibility(View.VISIBLE);
        }

    }
}

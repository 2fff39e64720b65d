/*
 * Binds each category to a grid cell with its title, an icon loaded by Glide from the dark or the
 * normal URL according to the is_dark flag fixed at construction, and a tap that opens
 * LiveVodListActivity with "cate_id" and "title" extras.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LiveCategoryModel;

import java.util.List;

public class LiveIndexCategoryAdapter extends BaseQuickAdapter<LiveCategoryModel, BaseViewHolder> {
    private boolean is_dark;

    public LiveIndexCategoryAdapter(int layoutResId, @Nullable List<LiveCategoryModel> data, boolean is_dark) {
        super(layoutResId, data);
        this.is_dark = is_dark;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveCategoryModel item) {
        helper.setText(R.id.tv_title, item.getCate_name());
        ImageView img = helper.itemView.findViewById(R.id.img);

        // The flag cannot change after construction, so a theme change takes effect only through a
        // new adapter, which LiveIndexActivity builds on each load.
        if (is_dark) {
            Glide.with(mContext).load(item.getDark_icon()).into(img);
        } else {
            Glide.with(mContext).load(item.getIcon()).into(img);
        }

        // A new click listener is set on every bind so that a recycled cell opens the category it
        // now shows.
        helper.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveVodListActivity.class);
                intent.putExtra("cate_id",item.getId());
                intent.putExtra("title",item.getCate_name());
                mContext.startActivity(intent);
            }
        });
    }
}

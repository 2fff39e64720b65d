/*
 * Binds share options into rows, each with a name and an image.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ShareModel;

import java.util.List;

public class ShareDialogAdapter extends BaseQuickAdapter<ShareModel, BaseViewHolder> {
    public ShareDialogAdapter(int layoutResId, @Nullable List<ShareModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareModel item) {
        helper.setText(R.id.tv_title, item.getName());
        // getImg is used as a drawable resource id and set as the background of img, not as its
        // image content.
        helper.setBackgroundRes(R.id.img, item.getImg());
    }
}

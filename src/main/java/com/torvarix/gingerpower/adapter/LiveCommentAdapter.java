/*
 * Binds each LiveCommentItem into a comment row showing the nickname, time, content text, and an
 * avatar loaded by Glide.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class LiveCommentAdapter extends BaseQuickAdapter<LiveCommentItem, BaseViewHolder> {
    public LiveCommentAdapter(int layoutResId, @Nullable List<LiveCommentItem> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCommentItem item) {
        helper.setText(R.id.tv_nickname,item.getName());
        helper.setText(R.id.tv_date,item.getCtime());
        helper.setText(R.id.tv_content,item.getContent());
        // The cast requires img_face to be a CircleImageView in the row layout. Any other view
        // type throws ClassCastException.
        Glide.with(mContext).load(item.getHeadimgurl()).into((CircleImageView)helper.getView(R.id.img_face));
    }
}

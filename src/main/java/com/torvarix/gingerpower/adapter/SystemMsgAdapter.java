/*
 * Binds system message rows with title, content and time. The unread marker shows only when a
 * message's unread value is 1.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SystemMsgModel;

import java.util.List;

public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgModel.DataBean.ListBean, BaseViewHolder> {
    public SystemMsgAdapter(int layoutResId, @Nullable List<SystemMsgModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemMsgModel.DataBean.ListBean item) {
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        baseViewHolder.setText(R.id.tv_content, item.getContent());
        baseViewHolder.setText(R.id.tv_date, item.getCtime());
        ImageView ivNotice = baseViewHolder.getView(R.id.iv_notice);
        int unread=item.getUnread();
        // Any value other than 1, including 0 and unexpected codes, hides the marker, and both
        // branches set visibility, so a recycled row never keeps a stale marker.
        if (unread==1){
            ivNotice.setVisibility(View.VISIBLE);
        }else {
            ivNotice.setVisibility(View.GONE);
        }
    }
}

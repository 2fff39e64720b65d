/*
 * Binds message-center entries into list rows through BaseQuickAdapter. Each row gets a title, a
 * content line, a circular logo loaded with Glide, a divider and an unread marker. The base
 * adapter calls convert once per bound row, and convert reads the shared mData list to find the
 * last row.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MsgCenterModel;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class MsgCenterAdapter extends BaseQuickAdapter<MsgCenterModel.DataBean, BaseViewHolder> {
    public MsgCenterAdapter(int layoutResId, @Nullable List<MsgCenterModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterModel.DataBean dataBean) {
        helper.setText(R.id.tv_title,dataBean.getTitle());
        // The titles and content strings are joined directly, with no separator between them.
        helper.setText(R.id.tv_content,dataBean.getTitles() +dataBean.getContent());
        CircleImageView imgLogo = helper.itemView.findViewById(R.id.img);
        Glide.with(mContext).load(dataBean.getLogo()).into(imgLogo);

        // Rows are recycled, so each visibility below is set in both branches. This clears any
        // state left from the row's earlier position.
        View view = helper.itemView.findViewById(R.id.line);

        // The divider is hidden only under the last item
        if (helper.getLayoutPosition() == (mData.size()-1)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }

        ImageView iv_notice = helper.getView(R.id.iv_notice);
        // Only an unread value of exactly 1 shows the marker; any other value hides it.
        if (dataBean.getUnread() == 1 ){
            iv_notice.setVisibility(View.VISIBLE);
        }else{
            iv_notice.setVisibility(View.GONE);
        }

    }
}

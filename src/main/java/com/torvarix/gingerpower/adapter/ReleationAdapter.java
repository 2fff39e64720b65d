/*
 * Binds agent relation entries into rows showing a level name, a name and a round avatar. Glide
 * loads the avatar from the entry's head image URL into the CircleImageView, using request options
 * built by GRequestOptions(1).
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AgentRelationModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class ReleationAdapter extends BaseQuickAdapter<AgentRelationModel.DataBean, BaseViewHolder> {
    private List<AgentRelationModel.DataBean> data;

    public ReleationAdapter(int layoutResId, @Nullable List<AgentRelationModel.DataBean> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder holder, AgentRelationModel.DataBean item) {
        holder.setText(R.id.tv_01,item.getLevelname());
        holder.setText(R.id.tv_02,item.getName());
        CircleImageView circleImageView = holder.itemView.findViewById(R.id.iv_01);
        // Glide is started from the adapter's mContext, so these loads follow the lifecycle that
        // Glide derives from that context.
        Glide.with(mContext)
                .load(item.getHeadimgurl())
                .apply(new GRequestOptions(1))
                .into(circleImageView);
    }
}

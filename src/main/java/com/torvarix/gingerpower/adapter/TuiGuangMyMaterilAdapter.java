/*
 * Binds a feed of published materials. Each MaterialBean row shows the publishing agent's name and
 * avatar, the category it was posted under, a date or status line, and a nested three-column grid
 * of its images. The nested grid gets a new GridLayoutManager and ChildMaterilAdapter on every
 * bind, so a recycled row shows the current item's pictures rather than those of the item it held
 * before.
 */
package com.torvarix.gingerpower.adapter;

import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MaterialBean;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class TuiGuangMyMaterilAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {

    private List<MaterialBean> datas;
    boolean isShowdelete = false;
    OnRefreshListener onRefreshListener;

    public TuiGuangMyMaterilAdapter(int layoutResId, @Nullable List<MaterialBean> data) {
        super(layoutResId, data);
        this.datas = data;
    }

    public void setDelete(boolean is) {
        isShowdelete = is;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBean materialBean) {
        // getAgentInfo must not be null, since both this name and the avatar URL below are read
        // from it.
        helper.setText(R.id.tv_name, materialBean.getAgentInfo().getName());
        helper.setText(R.id.tv_tag, "发布于 " + materialBean.getCat_name());

        TextView tv_date = helper.itemView.findViewById(R.id.tv_date);
        CircleImageView iv_icon = helper.itemView.findViewById(R.id.iv_icon);

        //设置status状态的
        if (materialBean.getStatus().equals("1")) {
            tv_date.setTextColor(mContext.getResources().getColor(R.color.new_text_color03));
            helper.setText(R.id.tv_date, materialBean.getCtime());
        } else {
            tv_date.setTextColor(mContext.getResources().getColor(R.color.main_color));
            helper.setText(R.id.tv_date, materialBean.getStatus_str());
        }


        Glide.with(mContext).load(materialBean.getAgentInfo().getHeadimgurl()).into(iv_icon);

        RecyclerView mRecyclerView = helper.itemView.findViewById(R.id.mRecyclerView);
        // The nested RecyclerView is recycled together with its row, so it gets a layout manager
        // on every bind. Three columns put the images in rows of three, so 5 images take two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The images from getImgs pass through Arrays.asList into the child adapter, together with
        // the context and the nested RecyclerView.
        ChildMaterilAdapter childMaterilAdapter = new ChildMaterilAdapter(R.layout.child_item4, Arrays.asList(materialBean.getImgs()), mContext, mRecyclerView);
        mRecyclerView.setAdapter(childMaterilAdapter);

    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
}

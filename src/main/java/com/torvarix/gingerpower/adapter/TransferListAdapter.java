/*
 * Lists the agents a transfer can go to, with single selection: tapping a row's checkbox records
 * that row's position and agent id. A full rebind then leaves only the row at the selected
 * position checked. Callers read the choice back through getSelected and getAgent_id.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.TransferModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

//转单列表布局
public class TransferListAdapter extends BaseQuickAdapter<TransferModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * -1 means no row has been chosen, so no checkbox matches it at bind time.
     */
    private int selected = -1;
    /**
     * Stays null until a checkbox is tapped; after that it holds the id of the last tapped row.
     */
    private String agent_id;
    public TransferListAdapter(int layoutResId, @Nullable List<TransferModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferModel.DataBean.ListBean item) {
        CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the holder at click time, not bind time, so it is
                // correct even after rows move.
                setSelection(helper.getLayoutPosition());
                agent_id = item.getId();
            }
        });

        // Recomputed on every bind, so a recycled row never keeps a stale checked state.
        mCheckBox.setChecked(selected == helper.getLayoutPosition());
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_level_name,item.getLevelname());

        CircleImageView img_head = helper.itemView.findViewById(R.id.img_avatar);
        // mContext is the field inherited from BaseQuickAdapter.
        Glide.with(mContext).load(item.getHeadimgurl()).apply(new GRequestOptions(1)).into(img_head);

    }


    public int getSelected() {
        return selected;
    }

    public String getAgent_id() {
        return agent_id;
    }

    /**
     * 设置选择的checkbox的位置
     * @param position
     */
    public void setSelection(int position) {
        // Rebinding every row, rather than one, clears the check on the previously selected row as
        // well.
        selected = position;
        notifyDataSetChanged();
    }
}

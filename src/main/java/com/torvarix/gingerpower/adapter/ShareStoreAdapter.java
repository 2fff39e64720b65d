/*
 * Shows store levels with a single-choice checkbox. Tapping the checkbox or the layout around it
 * calls setSelection with the row's layout position, which stores the position and redraws every
 * row. convert then checks only the row whose position matches. getSelected returns that position,
 * or -1 before any choice is made.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ShareStoreModel;

import java.util.List;

public class ShareStoreAdapter extends BaseQuickAdapter<ShareStoreModel.DataBean, BaseViewHolder> {
    /**
     * The selection is kept by layout position, not by item, and -1 means nothing is chosen.
     */
    private int selected = -1;

    public ShareStoreAdapter(int layoutResId, @Nullable List<ShareStoreModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareStoreModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getLevelname());
        CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        LinearLayout ll_mCheckBox = helper.itemView.findViewById(R.id.ll_mCheckBox);
        ll_mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapper layout and the box both set the selection, so tapping either has the
                // same effect. Tapping the chosen row again leaves it chosen, because the redraw
                // checks it once more.
                setSelection(helper.getLayoutPosition());
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(helper.getLayoutPosition());
            }
        });
        if (selected == helper.getLayoutPosition()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    /**
     * Redraws every row, so the previously chosen row is unchecked as well.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }
}

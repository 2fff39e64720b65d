/*
 * Lists permission entries, each Privacy giving a title, a message and an open flag. The flag
 * picks the status label, and the row's position decides whether the divider under it is drawn.
 * The adapter keeps the same list it gives to BaseQuickAdapter, so convert can compare positions
 * with its size.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Privacy;

import java.util.List;

public class QuanxianJiangliAdapter extends BaseQuickAdapter<Privacy, BaseViewHolder> {


    private List<Privacy> data;

    public QuanxianJiangliAdapter(int layoutResId, @Nullable List<Privacy> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Privacy privacy) {
        helper.setText(R.id.tv_about_title, privacy.getTitle());
        helper.setText(R.id.tv_about_msg, privacy.getMsg());


        View view_lines = helper.itemView.findViewById(R.id.view_lines);
        TextView tv_status = helper.itemView.findViewById(R.id.tv_status);

        // Only the exact string "1" counts as open and shows 已开启. Any other value shows 去设置, and a
        // null flag throws.
        if (privacy.getOpen().equals("1")) {
            tv_status.setText("已开启");
        } else {
            tv_status.setText("去设置");
        }


        // The last row hides its divider: with 4 items, position 3 is GONE and positions 0 to 2
        // are VISIBLE. Both branches set the visibility because a recycled row keeps its old
        // state.
        if (helper.getAdapterPosition() == data.size() - 1) {
            view_lines.setVisibility(View.GONE);
        } else {
            view_lines.setVisibility(View.VISIBLE);
        }
    }
}

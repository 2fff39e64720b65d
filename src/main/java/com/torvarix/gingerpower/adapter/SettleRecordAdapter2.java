/*
 * Binds settlement records into rows showing a date, an amount and a type. The amount has no sign
 * and no colour that depends on its direction.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SettleRecordModel;

import java.util.List;

public class SettleRecordAdapter2 extends BaseQuickAdapter<SettleRecordModel.DataBean.ListBean, BaseViewHolder> {
    public SettleRecordAdapter2(int layoutResId, @Nullable List<SettleRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SettleRecordModel.DataBean.ListBean item) {
        holder.setText(R.id.tv_date, item.getCtime());
        // There is no fallback here: money text that does not parse as a double throws
        // NumberFormatException during binding.
        holder.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_X, Double.valueOf(item.getMoney())));
        holder.setText(R.id.tv_type, item.getTypestr());
    }
}

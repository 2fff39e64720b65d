/*
 * Binds settlement records into rows with a date, a type and a signed, coloured amount. The colour
 * field decides the sign. "green" shows the amount in main_color with a plus, and any other value,
 * null included, shows it in the default colour with a minus.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SettleRecordModel;

import java.util.List;

public class SettleRecordAdapter extends BaseQuickAdapter<SettleRecordModel.DataBean.ListBean, BaseViewHolder> {
    public SettleRecordAdapter(int layoutResId, @Nullable List<SettleRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SettleRecordModel.DataBean.ListBean item) {
        holder.setText(R.id.tv_date, item.getCtime());
        // First sets the unsigned rmb_X amount, or the raw text when it is not a number, so the
        // row still shows an amount if the signed version below fails.
        try {
            holder.setText(R.id.tv_price,mContext.getResources().getString(R.string.rmb_X,Double.valueOf(item.getMoney())));
        }catch (NumberFormatException e){
            holder.setText(R.id.tv_price, item.getMoney());
        }
        holder.setText(R.id.tv_type, item.getTypestr());
        // Checked for null first, so a missing colour goes to the minus branch.
        if (item.getColor()!=null && item.getColor().equals("green")) {
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.main_color));
            try {
                // Replaces the earlier text with the rmb_D format and a leading sign. Example:
                // money "12.5" with colour "green" shows "+" followed by the rmb_D rendering of
                // 12.5.
                holder.setText(R.id.tv_price, "+" + mContext.getResources().getString(R.string.rmb_D, Double.valueOf(item.getMoney())));
            }catch (NumberFormatException e){
                // keep the unsigned amount
            }
        } else {
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.new_text_color01));
            try {
                holder.setText(R.id.tv_price, "-" + mContext.getResources().getString(R.string.rmb_D, Double.valueOf(item.getMoney())));
            }catch (NumberFormatException e){
                // keep the unsigned amount
            }
        }
    }
}

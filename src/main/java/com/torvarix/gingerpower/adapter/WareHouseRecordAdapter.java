/*
 * Lists warehouse settlement records with date, account type and signed amount. The amount's sign
 * and colour come from the record's colour tag.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SettleRecordModel;

import java.util.List;

/**
 * Reads its context from the inherited mContext field.
 */
public class WareHouseRecordAdapter extends BaseQuickAdapter<SettleRecordModel.DataBean.ListBean, BaseViewHolder> {
    public WareHouseRecordAdapter(int layoutResId, @Nullable List<SettleRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleRecordModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_date, item.getCtime());
        helper.setText(R.id.tv_type, item.getAccount_type());
        helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.main_color));
        // Only the exact tag "green" gives a plus sign and the main colour. Null or any other tag
        // gives a minus sign and the second colour, so money 12.5 shows as "+12.5" or "-12.5".
        if (item.getColor() != null && item.getColor().equals("green")) {
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.main_color));
            try {
                helper.setText(R.id.tv_price, "+" + item.getMoney());
            } catch (NumberFormatException e) {
                helper.setText(R.id.tv_price, item.getMoney());
            }
        } else {
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.new_text_color01));
            try {
                helper.setText(R.id.tv_price, "-" + item.getMoney());
            } catch (NumberFormatException e) {
                helper.setText(R.id.tv_price, item.getMoney());
            }
        }

    }
}

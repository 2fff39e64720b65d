/*
 * Binds cash-out records with their status message, date and settled amount, formatted through the
 * rmb_X string resource, and styles each row by its status code.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.CashRecordModel;

import java.util.List;

public class FragmentCashRecordAdapter extends BaseQuickAdapter<CashRecordModel.DataBean.ListBean, BaseViewHolder> {

    public FragmentCashRecordAdapter(int layoutResId, List<CashRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CashRecordModel.DataBean.ListBean item) {

        helper.setText(R.id.tv_status, item.getStatus_msg());
        helper.setText(R.id.tv_date, item.getCtime());
        helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_X, item.getSettle_money()));

        TextView tv_price = helper.itemView.findViewById(R.id.tv_price);

        TextView status = helper.itemView.findViewById(R.id.tv_status);
        // Status "0" shows the status label and uses new_text_color02 for the amount. Any other
        // code hides the label and uses new_text_color01. Both branches set both views, since
        // recycled rows keep earlier settings.
        if (item.getStatus().equals("0")) {
            status.setVisibility(View.VISIBLE);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
        } else {
            status.setVisibility(View.GONE);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }
    }
}

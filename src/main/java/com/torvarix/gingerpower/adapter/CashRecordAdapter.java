/*
 * Binds cash record rows with a status message, a time and the settled amount formatted through
 * the rmb_X string resource, and styles each row by its status.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.CashRecordModel;

import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecordModel.DataBean.ListBean,BaseViewHolder> {
    public CashRecordAdapter(int layoutResId, @Nullable List<CashRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashRecordModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_status,item.getStatus_msg());
        helper.setText(R.id.tv_date,item.getCtime());
        // The settle money is passed as the format argument of rmb_X.
        helper.setText(R.id.tv_price,mContext.getResources().getString(R.string.rmb_X,item.getSettle_money()));
        TextView tvPrice = helper.itemView.findViewById(R.id.tv_price);
        TextView tvStatus = helper.itemView.findViewById(R.id.tv_status);
        // Status "0" keeps the status message visible and colors the price with new_text_color02;
        // any other status hides the message and uses new_text_color01. Setting both properties in
        // each branch stops a recycled row from keeping the previous record's look.
        if(item.getStatus().equals("0")){
            tvStatus.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
        }else{
            tvStatus.setVisibility(View.GONE);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }

    }
}

/*
 * Binds cash-detail rows with a title, a date and a divider line.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.CashDetailsModel;

import java.util.List;

public class CashDetailsAdapter extends BaseQuickAdapter<CashDetailsModel.DataBean,BaseViewHolder> {
    public CashDetailsAdapter(int layoutResId, @Nullable List<CashDetailsModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashDetailsModel.DataBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        TextView tvDate = helper.itemView.findViewById(R.id.tv_date);
        View line = helper.itemView.findViewById(R.id.line);
        // A date of "0" is shown as the label 工作日 instead of the raw value.
        if(!item.getDate().equals("0")){
            tvDate.setText(item.getDate());
        }else{
            tvDate.setText("工作日");
        }
        // Only the row at layout position 2 hides its divider. Both branches set visibility
        // because a recycled view keeps the state of the last row it showed.
        if(helper.getLayoutPosition()==2){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
    }
}

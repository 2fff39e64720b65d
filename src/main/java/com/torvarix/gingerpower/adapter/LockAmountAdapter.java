/*
 * Binds LockAmountModel entries into ledger rows showing the event, time and a signed amount. The
 * types "order_out" and "commisionUnLock" show "-money" in text_color. Any other type shows
 * "+money" in main_color.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LockAmountModel;

import java.util.List;

public class LockAmountAdapter  extends BaseQuickAdapter<LockAmountModel.DataBean.ListBean, BaseViewHolder> {
    public LockAmountAdapter(int layoutResId, @Nullable List<LockAmountModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockAmountModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_status,item.getEvent());
        helper.setText(R.id.tv_date,item.getCtime());
        TextView tv_price=helper.itemView.findViewById(R.id.tv_price);
         // The type is compared as an exact string and must be non-null.
         if(item.getType().equals("order_out")||item.getType().equals("commisionUnLock")){
             tv_price.setText("-"+item.getMoney());
             // Both branches set the color, so a recycled row never keeps the previous item's sign
             // color.
             tv_price.setTextColor(mContext.getResources().getColor(R.color.text_color));
         }else{
             tv_price.setText("+"+item.getMoney());
             tv_price.setTextColor(mContext.getResources().getColor(R.color.main_color));
         }
    }
}

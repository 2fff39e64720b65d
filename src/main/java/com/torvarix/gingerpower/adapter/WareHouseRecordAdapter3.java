/*
 * Shows settlement records. Each row gets its time, its account type and a signed amount whose
 * sign and colour come from the record's color field, and only the first row shows the top spacer
 * view.
 */
package com.torvarix.gingerpower.adapter;

import android.view.View;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.SettleRecordModel;

import java.util.List;

public class WareHouseRecordAdapter3 extends BaseQuickAdapter<SettleRecordModel.DataBean.ListBean, BaseViewHolder> {

    public WareHouseRecordAdapter3(int layoutResId, @Nullable List<SettleRecordModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleRecordModel.DataBean.ListBean listBean) {
        View view_top = helper.itemView.findViewById(R.id.view_top);
        // Position 0 shows view_top and every other row hides it. Both cases are set because rows
        // are recycled.
        if(helper.getAdapterPosition()==0){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_date,listBean.getCtime());
        helper.setText(R.id.tv_type,listBean.getAccount_type());
        // A default colour is set first, and whichever branch runs below then overwrites it.
        helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.main_color));

        // Only the exact color "green" counts as income, with a plus sign in main_color. A null or
        // any other value gets a minus sign in new_text_color01.
        if(listBean.getColor()!=null && listBean.getColor().equals("green")){
            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.main_color));
            // money is turned into a Double for the rmb_D format. If the conversion or the
            // formatting throws, the raw money value is shown after the same sign instead.
            try {
                helper.setText(R.id.tv_price,"+"+mContext.getResources().getString(R.string.rmb_D, Double.valueOf(listBean.getMoney())));
            }catch (Exception e){
                helper.setText(R.id.tv_price,"+"+listBean.getMoney());
            }
        }else{
            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.new_text_color01));
            try {
                helper.setText(R.id.tv_price,"-" +mContext.getResources().getString(R.string.rmb_D, Double.valueOf(listBean.getMoney())));
            }catch (Exception e){
                helper.setText(R.id.tv_price,"-" +listBean.getMoney());
            }
        }
    }
}

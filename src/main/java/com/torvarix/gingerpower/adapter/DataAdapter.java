/*
 * Binds each DataOrderBean.OrderList to a row of the layout passed to the constructor. It copies
 * the notice number, time and money into three TextViews; BaseQuickAdapter holds the list and
 * calls convert for each position it displays.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.DataOrderBean;

import java.util.List;

public class DataAdapter extends BaseQuickAdapter <DataOrderBean.OrderList,BaseViewHolder> {
    private List<DataOrderBean.OrderList> data;

    /**
     * The list goes to BaseQuickAdapter, which binds from it; a null list is accepted.
     */
    public DataAdapter(int layoutResId, @Nullable List<DataOrderBean.OrderList> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataOrderBean.OrderList item) {

        helper.setText(R.id.tv_notice_sn, item.getNotice_sn());
        helper.setText(R.id.tv_date,item.getCtime());
        helper.setText(R.id.tv_price,item.getMoney());
        helper.getView(R.id.view_line);

    }
}

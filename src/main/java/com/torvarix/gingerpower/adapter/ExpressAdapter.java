/*
 * Shows a read-only list of delivery numbers, with the courier label from getSndStyle and the
 * number from getDelivery_sn in each row.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Deliverysn;

import java.util.List;

/**********************************
 * ClassName: com.torvarix.gingerpower.adapter.ExpressAdapter
 * ClassFunction: 快递单号列表的adapter
 **********************************/
public class ExpressAdapter extends BaseQuickAdapter<Deliverysn, BaseViewHolder> {
    private Context mContext;
    private List<Deliverysn> data;

    public ExpressAdapter(int layoutResId, @Nullable List<Deliverysn> data) {
        super(layoutResId, data);
    }

    public ExpressAdapter(int layoutResId, @Nullable List<Deliverysn> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final Deliverysn item) {
        final TextView tv_select_kuaidi = helper.itemView.findViewById(R.id.tv_select_kuaidi);
        TextView tv_scan_number = helper.itemView.findViewById(R.id.tv_number);
        tv_select_kuaidi.setText(item.getSndStyle());
        tv_scan_number.setText(item.getDelivery_sn());
    }

}

/*
 * Lists the goods of one after-sale record by name and quantity, drawing a divider under each row
 * but the last.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.OrderChild;

import java.util.List;

/**
 * desc : 达人 售后 子列表
 */
public class DarenAfterSaleChildAdapter extends BaseQuickAdapter<OrderChild, BaseViewHolder> {

    private Context mContext;
    /**
     * Set only by the three-argument constructor; convert compares against its size to find the
     * last row.
     */
    List<OrderChild> data;

    public DarenAfterSaleChildAdapter(int layoutResId, List<OrderChild> data) {
        super(layoutResId, data);
    }

    public DarenAfterSaleChildAdapter(int layoutResId, List<OrderChild> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderChild item) {

        View viewLine = helper.itemView.findViewById(R.id.viewline);
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        TextView tv_number = helper.itemView.findViewById(R.id.tv_number);
        tv_name.setText(item.getGoods_name());
        tv_number.setText("" + item.getNumber());

        // With three goods, positions 0 and 1 show the divider and position 2 hides it. Both
        // branches set visibility because recycled views keep their old state.
        if (helper.getAdapterPosition() == data.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }


    }


}

/*
 * Binds after-sale records, each row showing its notice number, reason and time plus a nested
 * vertical list of the record's goods. The nested list is rebuilt on every bind with a new layout
 * manager and a fresh child adapter over the item's goods array. It uses the context passed to the
 * three-argument constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.XinmeitiAfterSaleList;

import java.util.Arrays;
import java.util.List;

/**
 * desc : 达人 售后列表
 */
public class DarenAfterSaleAdapter extends BaseQuickAdapter<XinmeitiAfterSaleList, BaseViewHolder> {

    private Context mContext;

    public DarenAfterSaleAdapter(int layoutResId, List<XinmeitiAfterSaleList> data) {
        super(layoutResId, data);
    }

    public DarenAfterSaleAdapter(int layoutResId, List<XinmeitiAfterSaleList> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final XinmeitiAfterSaleList item) {
        RecyclerView mRecyclerView = helper.itemView.findViewById(R.id.mRecyclerView);
        TextView tv_resason = helper.itemView.findViewById(R.id.tv_resason);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        TextView tv_order_sn = helper.itemView.findViewById(R.id.tv_order_sn);
        tv_order_sn.setText("售后单号:" + item.getNotice_sn());
        tv_resason.setText(item.getReason());
        tv_time.setText(item.getCtime_str());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Arrays.asList gives a fixed-size list backed by the item's array, which the child
        // adapter also keeps to find its last row.
        mRecyclerView.setAdapter(new DarenAfterSaleChildAdapter(R.layout.shenqinshouhou_child_item, Arrays.asList(item.getItems()), mContext));
    }


}

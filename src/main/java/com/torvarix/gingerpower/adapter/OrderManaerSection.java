/*
 * Section for the order manager list, built from manager header and footer layouts around shared
 * order rows. getContentItemsTotal returns a fixed 2, so the section shows two rows whatever mList
 * holds. Item binding only attaches a click that opens OrderManagerDetailsActivity; no order data
 * is written into the row views. The header and footer binds do nothing beyond the base class.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderManagerFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderManagerHeadHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;

import java.util.List;

/**
 * 订单管理段落
 */
public class OrderManaerSection extends StatelessSection {

    private List<OrderModel> mList;
    private Context mContext;
    private String title;
    private int type;

    public OrderManaerSection(Context mContext, List<OrderModel> mList,String title,int type) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_manager_head)
                .footerResourceId(R.layout.item_order_manager_foot)
                .build());
        this.mList = mList;
        this.mContext = mContext;
        this.title = title;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder itemHolder = (OrderListHolder) holder;

        // Set on every bind so recycled rows keep a working click.
        itemHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the opened screen receives nothing about which
                // row was tapped.
                mContext.startActivity(new Intent(mContext,OrderManagerDetailsActivity.class));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderManagerHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Only the base behaviour runs; no header views are filled.
        super.onBindHeaderViewHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderManagerFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Only the base behaviour runs; no footer views are filled.
        super.onBindFooterViewHolder(holder);
    }

    @Override
    public int getContentItemsTotal() {
        // A constant, so the row count does not change with mList.
        return 2;
    }
}

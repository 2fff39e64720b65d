/*
 * Supplies one section of a sectioned RecyclerView that lists the goods of an order. Each
 * OrderModel in the list becomes one row, inflated from item_order_list and filled through
 * OrderListHolder with name, SKU, unit price, quantity and picture. The section library asks
 * getContentItemsTotal for the row count and then calls the item, header and footer hooks. The
 * list is kept by reference, so its size when the library asks decides how many rows appear.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderModel;

import java.util.List;

public class OrderAfterSection extends StatelessSection {
    private Context mContext;
    private List<OrderModel> mList;
    public OrderAfterSection(Context context, List<OrderModel> list) {
        // Only the item layout is set in the parameters. The header and footer hooks below return
        // their own holders and leave the binding to the base class.
        super(SectionParameters.builder().itemResourceId(R.layout.item_order_list).build());
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getContentItemsTotal() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder listHolder = (OrderListHolder) holder;
        listHolder.tv_title.setText(mList.get(position).getGoods_name());
        listHolder.tv_sku.setText(mList.get(position).getSku_str());
        // The unit price goes through Double.valueOf so that the rmb_X format string gets a number
        // to format.
        listHolder.tv_price.setText(mContext.getString(R.string.rmb_X,Double.valueOf(mList.get(position).getUnit_price())));
        // The quantity is shown with a leading X, so a number of 3 reads "X3".
        listHolder.tv_num.setText("X"+mList.get(position).getNumber());
        // Glide loads the picture URL into the row image, and a new load starts every time the row
        // is bound again.
        Glide.with(mContext).load(mList.get(position).getPic()).into(listHolder.img);
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
    }
}

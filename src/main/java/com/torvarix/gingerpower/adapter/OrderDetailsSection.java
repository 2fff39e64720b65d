/*
 * Read-only order details section. It shows a brand header, one row per OrderModel, and a footer
 * with the stored buyer message and the subtotal. Every value is fixed at construction and nothing
 * is written back. Rows read getSku_str, getNumber and getPic, which are different getters from
 * the ones the confirmation section uses.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsSection extends StatelessSection {

    private Context mContext;
    private List<OrderModel> mList;
    private int num;
    private String price;
    private String msg;
    private String brand;

    /**
     * price must parse as a double for the footer. An empty msg hides the message field.
     */
    public OrderDetailsSection(Context mContext,List<OrderModel> mList,int num,String price,String msg,String brand) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_details_foot)
                .build());
        this.mContext = mContext;
        this.mList = mList;
        this.num = num;
        this.price = price;
        this.msg = msg;
        this.brand = brand;
    }

    @Override
    public int getContentItemsTotal() {
        // One row per model; mList must not be null.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder itemholder = (OrderListHolder) holder;
        itemholder.tv_title.setText(mList.get(position).getGoods_name());
        itemholder.tv_sku.setText(mList.get(position).getSku_str());
        // Parsed with Double.valueOf, so a non-numeric unit price throws NumberFormatException.
        itemholder.tv_price.setText(mContext.getString(R.string.rmb_X,Double.valueOf(mList.get(position).getUnit_price())));
        itemholder.tv_num.setText("X"+mList.get(position).getNumber());
        Glide.with(mContext).load(mList.get(position).getPic()).into(itemholder.img);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        OrderConfirmHeadHolder itemholder = (OrderConfirmHeadHolder) holder;
        // The brand is written through the head holder's tv_title field.
        itemholder.tv_title.setText(brand);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        OrderConfirmFootHolder itemHolder = (OrderConfirmFootHolder) holder;
        // An empty message hides the field; otherwise the field shows the stored text and is made
        // visible again, because footers are recycled.
        if (StringUtils.isEmpty(msg)){
            itemHolder.et_msg.setVisibility(View.GONE);
        }else{
            itemHolder.et_msg.setText(msg);
            itemHolder.et_msg.setVisibility(View.VISIBLE);
        }
        // Unlike the confirmation footer, this text has a comma after the count. For example, num
        // 2 and price "10" give "共2件商品, 小计:" plus rmb_X formatted with 10.0.
        itemHolder.tv_sum.setText("共"+num+"件商品, 小计:"+mContext.getString(R.string.rmb_X,Double.valueOf(price)));
    }
}

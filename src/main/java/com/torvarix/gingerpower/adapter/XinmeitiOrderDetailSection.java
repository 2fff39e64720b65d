/*
 * Lays out a single order's detail screen as one section: a header with the shop's name and logo,
 * one row per OrderChild in the order's items array, and a footer with the item count and goods
 * price. Every bind reads straight from mStoreOrderDetails, and the row count is that array's
 * length, so a row's position is used directly as an array index.
 */
package com.torvarix.gingerpower.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderChild;
import com.torvarix.gingerpower.model.XinmeitiOrderDetails;
import com.torvarix.gingerpower.ui.activity.aftersale.HeaderItemHolder;

public class XinmeitiOrderDetailSection extends StatelessSection {
    private Context mContext;
    /**
     * Source of every header, row and footer value.
     */
    private XinmeitiOrderDetails mStoreOrderDetails;

    public XinmeitiOrderDetailSection(Context context, XinmeitiOrderDetails orderDetails) {
        // Rows use item_order_list, the header item_xinmeiti_head, and the footer the
        // detail-specific foot layout.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_xinmeiti_head)
                .footerResourceId(R.layout.item_xinmeiti_order_detail_foot)
                .build());
        mContext = context;
        mStoreOrderDetails = orderDetails;
    }

    /**
     * Sets only the layout resources; mContext and mStoreOrderDetails are not assigned by this
     * constructor.
     */
    public XinmeitiOrderDetailSection() {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_xinmeiti_head)
                .footerResourceId(R.layout.item_xinmeiti_order_detail_foot)
                .build());

    }

    //设置item
    @Override
    public int getContentItemsTotal() {
        return mStoreOrderDetails.getItems().length;
    }

    //设置item右侧的布局
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    //设置绑定item右侧的控件
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up by id on each bind instead of through fields of OrderListHolder.
        ImageView imageView = holder.itemView.findViewById(R.id.img);
        TextView textView = holder.itemView.findViewById(R.id.tv_title);
        TextView sku_str = holder.itemView.findViewById(R.id.tv_sku);
        TextView tv_price = holder.itemView.findViewById(R.id.tv_price);
        TextView tv_num = holder.itemView.findViewById(R.id.tv_num);


        OrderChild bean = mStoreOrderDetails.getItems()[position];
        textView.setText(bean.getGoods_name());
        sku_str.setText(bean.getSku_str());
        // Unit price is formatted through the rmb_X string resource, unlike the list section,
        // which prefixes ￥ itself.
        tv_price.setText(mContext.getResources().getString(R.string.rmb_X, bean.getUnit_price()));
        // Quantity of this line, e.g. number 3 reads "x3".
        tv_num.setText("x" + bean.getNumber());
        Glide.with(mContext).load(bean.getPic()).into(imageView);

    }

    //设置头部
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderItemHolder(view);
    }

    //设置绑定头部item的数据
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // The cast holds because getHeaderViewHolder creates a HeaderItemHolder.
        HeaderItemHolder itemHolder = (HeaderItemHolder) holder;
        itemHolder.tv_name.setText(mStoreOrderDetails.getShopinfo().getName());
        Glide.with(mContext).load(mStoreOrderDetails.getShopinfo().getLogo()).into(itemHolder.img);

    }

    //设置底部
    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }

    //设置绑定底部item的数据
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        // The footer text goes into the tv_num view of the footer layout.
        TextView tv_fooder = holder.itemView.findViewById(R.id.tv_num);
        // Counts array entries, not summed quantities: two entries with numbers 3 and 1 give
        // "共2件商品" (2 items) followed by the goods price.
        tv_fooder.setText("共" + mStoreOrderDetails.getItems().length + "件商品 合计:￥" + mStoreOrderDetails.getGoodsprice() + "");
    }
}

/*
 * Supplies one section of a sectioned RecyclerView for a store order's details. It has a header
 * with the brand name, one row per OrderChild in the order's items array, and a footer with the
 * goods count and formatted subtotal. Both constructors fix the three layouts through
 * SectionParameters. Every bind reads from the StoreOrderDetails and context passed to the
 * two-argument constructor. The no-argument constructor assigns neither, so only the two-argument
 * form can be counted or bound.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderChild;
import com.torvarix.gingerpower.model.StoreOrderDetails;

public class StoreOrderDetailSection extends StatelessSection {
    private Context mContext;
    private StoreOrderDetails mStoreOrderDetails;

    public StoreOrderDetailSection(Context context, StoreOrderDetails model) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());
        mContext = context;
        mStoreOrderDetails = model;
    }

    public StoreOrderDetailSection() {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());
    }

    /**
     * The row count is the length of the items array, so the model and its items must be present
     * when the section is measured.
     */
    @Override
    public int getContentItemsTotal() {
        return mStoreOrderDetails.getItems().length;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    /**
     * position counts only this section's content rows, so it indexes the items array directly.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imgView = holder.itemView.findViewById(R.id.img);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        TextView tvSku = holder.itemView.findViewById(R.id.tv_sku);
        TextView tvPrice = holder.itemView.findViewById(R.id.tv_price);
        TextView tvNum = holder.itemView.findViewById(R.id.tv_num);

        OrderChild child = mStoreOrderDetails.getItems()[position];
        tvTitle.setText(child.getGoods_name());
        tvSku.setText(child.getSku_str());
        // There is no fallback here: unit_price must parse as a double or Double.valueOf throws
        // NumberFormatException.
        tvPrice.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(child.getUnit_price())));
        tvNum.setText("x" + child.getNumber());
        Glide.with(mContext)
                .load(child.getPic())
                .into(imgView);
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        TextView brandName = holder.itemView.findViewById(R.id.tv_brand);
        brandName.setText(mStoreOrderDetails.getBrandName());
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        TextView tvTotalNumberMoney = holder.itemView.findViewById(R.id.tv_total_number_money);
        EditText editText = holder.itemView.findViewById(R.id.et_msg);
        // The message input that the shared confirm footer layout contains is hidden for this
        // section.
        editText.setVisibility(View.GONE);
        // For 4 goods the line starts 共4件商品，小计: ¥ followed by goods_price, parsed as a double and
        // formatted through rmb_D.
        tvTotalNumberMoney.setText("共" + mStoreOrderDetails.getTotalGoodsNum() + "件商品，小计: ¥" +
                mContext.getResources().getString(R.string.rmb_D, Double.valueOf(mStoreOrderDetails.getGoods_price())));
    }
}

/*
 * One section of a sectioned RecyclerView on the order confirmation screen. Its header shows the
 * brand, each content row shows one OrderModel, and the footer shows the item count, the subtotal
 * and a buyer-message field. The section library sizes the section with getContentItemsTotal and
 * then calls the bind methods for each holder. A TextWatcher on the footer field copies typed text
 * into msg, which the screen reads back through getMsg.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderConfirmHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.StatelessSection;
import com.torvarix.gingerpower.model.OrderModel;

import java.util.List;

/**
 * 订单确认section(多个店铺)
 */
public class OrderConfirmSection extends StatelessSection {

    private List<OrderModel> mData;
    private Context mContext;
    private String brand_name;
    /**
     * Count text shown as-is in the footer.
     */
    private String num;
    /**
     * Must parse as a double, since the footer passes it to Double.valueOf; non-numeric text
     * throws NumberFormatException.
     */
    private String price;
    /**
     * Chooses the footer views. 1 shows only the total, 2 shows only the message field, and any
     * other value shows both.
     */
    private int is_show_msg;
    /**
     * Null until the user types in the footer field or setMsg is called.
     */
    private String msg;

    public OrderConfirmSection(Context mContext,List<OrderModel> mData, String brand_name,String num,String price,int is_show_msg) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());
        this.mContext = mContext;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
        this.is_show_msg = is_show_msg;
    }

    /**
     * Leaves is_show_msg at its default 0, so the footer shows both the total and the message
     * field.
     */
    public OrderConfirmSection(Context mContext,List<OrderModel> mData, String brand_name,String num,String price) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());
        this.mContext = mContext;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
    }

    @Override
    public int getContentItemsTotal() {
        // The section has exactly one row per model, so mData must not be null.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderModel mModel = mData.get(position);
        OrderListHolder itemholder = (OrderListHolder) holder;
        itemholder.tv_title.setText(mModel.getGoods_name());
        itemholder.tv_sku.setText(mModel.getSkustr());
        // The unit price string is parsed to a double and formatted through the rmb_X resource.
        itemholder.tv_price.setText(mContext.getResources().getString(R.string.rmb_X,Double.valueOf(mModel.getUnit_price())));
        itemholder.tv_num.setText("X"+mModel.getNum());
        Glide.with(mContext).load(mModel.getImgs()).into(itemholder.img);

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        TextView tv_brand = holder.itemView.findViewById(R.id.tv_brand);
        // The brand view is looked up by id on the row view rather than through holder fields.
        tv_brand.setText(brand_name);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderConfirmFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        TextView tv_total_number_money = holder.itemView.findViewById(R.id.tv_total_number_money);
        // For example, num "3" and price "25.5" give "共3件商品 小计:" followed by rmb_X formatted with
        // 25.5.
        tv_total_number_money.setText("共"+num+"件商品 小计:"+mContext.getResources().getString(R.string.rmb_X,Double.valueOf(price)));
        EditText et_msg = holder.itemView.findViewById(R.id.et_msg);

        if (is_show_msg == 1){
            et_msg.setVisibility(View.GONE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        }else if(is_show_msg == 2){
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.GONE);
        }else{
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        }
        // The watcher from an earlier bind is kept as a tag keyed by the field's id. Removing it
        // first stops a recycled footer from collecting several watchers that all write msg.
        Object oldWatcher = et_msg.getTag(R.id.et_msg);
        if (oldWatcher instanceof TextWatcher) {
            et_msg.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher msgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updated on every change, so msg always holds the field's full current text.
                msg = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_msg.setTag(R.id.et_msg, msgWatcher);
        et_msg.addTextChangedListener(msgWatcher);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

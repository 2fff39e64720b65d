/*
 * Renders a read-only RecyclerView section: a header with brand_name, one row per OrderModel
 * showing name, SKU, price, fixed count and image, and a footer with a count and subtotal line
 * plus an optional message box. Unlike CouponChanpinSection, there are no quantity controls, so
 * the models are only read. The only state written is msg, which the footer watcher fills as the
 * user types and getMsg returns.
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

public class CouponLibaoSection extends StatelessSection {

    private List<OrderModel> mData;
    private Context mContext;
    private String brand_name;
    private String num;
    private String price;
    private String msg;
    /**
     * 1 hides the message box, 2 hides the total line, and any other value shows both. The
     * five-argument constructor leaves it at 0, so both are shown.
     */
    private int is_show_msg;

    public CouponLibaoSection(Context context, List<OrderModel> mData, String brand_name, String num, String price, int is_show_msg) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());

        this.mContext = context;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
        this.is_show_msg = is_show_msg;
    }

    /**
     * Uses the same three layouts as the six-argument constructor. The only difference is that
     * is_show_msg stays 0.
     */
    public CouponLibaoSection(Context context, List<OrderModel> mData, String brand_name, String num, String price) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_confirm_head)
                .footerResourceId(R.layout.item_order_confirm_foot)
                .build());

        this.mContext = context;
        this.mData = mData;
        this.brand_name = brand_name;
        this.num = num;
        this.price = price;
    }

    @Override
    public int getContentItemsTotal() {
        // mData must be non-null before the section is counted.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderModel order = mData.get(position);
        OrderListHolder orderListHolder = (OrderListHolder) holder;

        orderListHolder.tv_title.setText(order.getGoods_name());
        orderListHolder.tv_sku.setText(order.getSku_str());
        // The price string is parsed with Double.valueOf during bind, so a non-numeric price
        // throws here.
        orderListHolder.tv_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(order.getPrice())));
        // fixednum is shown as it is, after "X", without parsing, so any string is accepted.
        orderListHolder.tv_num.setText("X" + order.getFixednum());
        Glide.with(mContext).load(order.getImgs()).into(orderListHolder.img);

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderConfirmHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        TextView tv_brand = holder.itemView.findViewById(R.id.tv_brand);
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
        // The footer uses the num and price passed to the constructor; they are not summed from
        // the rows.
        tv_total_number_money.setText("共" + num + "件商品 小计:" + mContext.getResources().getString(R.string.rmb_X, Double.valueOf(price)));
        final EditText et_msg = holder.itemView.findViewById(R.id.et_msg);

        if (is_show_msg == 1){
            et_msg.setVisibility(View.GONE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        } else if (is_show_msg == 2) {
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.GONE);
        } else {
            et_msg.setVisibility(View.VISIBLE);
            tv_total_number_money.setVisibility(View.VISIBLE);
        }

        // A recycled footer view still carries the watcher from its previous bind. Removing it
        // through the tag keeps exactly one watcher writing msg.
        Object oldWatcher = et_msg.getTag(R.id.et_msg);
        if (oldWatcher instanceof TextWatcher) {
            et_msg.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher msgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // msg follows every keystroke. A rebind does not copy it back into et_msg.
                msg = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_msg.setTag(R.id.et_msg, msgWatcher);
        et_msg.addTextChangedListener(msgWatcher);

    }

    /**
     * Returns null until the user types or setMsg is called.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Defines one section of a sectioned after-sale list: a header with the order's status text and
 * number, one row per returned item with picture, name and SKU, and an empty-state view. Both item
 * rows and the header open AfterSaleDetailsActivity with an "order_id" extra. The header reads its
 * order id from a field that item binding fills in, so the header's target depends on which items
 * have been bound before it is tapped.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.EmptyViewHolder;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.model.AfterSaleListModel;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleDetailsActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleHeadHolder;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleItemHolder;

import java.util.List;

public class AfterSaleSection extends Section {
    private Context mContext;
    private List<AfterSaleListModel.DataBean.ListBean.ItemBean> mList;
    private String number;
    private String status;
    private String status_i;
    /**
     * Overwritten by every item bind and read by the header click, so it holds the order id of the
     * most recently bound item and stays null until an item is bound.
     */
    private String order_id;

    public AfterSaleSection(Context context, List<AfterSaleListModel.DataBean.ListBean.ItemBean> list, String number, String status, String status_i) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_list)
                .headerResourceId(R.layout.item_after_sale_list_head)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = context;
        this.mList = list;
        this.number = number;
        this.status = status;
        this.status_i = status_i;

    }

    /**
     * This constructor sets only the context. The item list and the header strings stay unset, so
     * the item count and header binding need them before the section is shown.
     */
    public AfterSaleSection(Context context) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_list)
                .headerResourceId(R.layout.item_after_sale_list_head)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = context;


    }

    @Override
    public int getContentItemsTotal() {
        // The row count is the item list size; when it is 0, the section shows the empty view
        // instead of item rows.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AfterSaleItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AfterSaleItemHolder mHolder = (AfterSaleItemHolder) holder;
        Glide.with(mContext).load(mList.get(position).getPic()).into(mHolder.img);
        mHolder.tv_title.setText(mList.get(position).getGoods_name());
        mHolder.tv_sku.setText(mList.get(position).getSku_str());
        order_id = mList.get(position).getOrder_id();
        mHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AfterSaleDetailsActivity.class);
                // Reads the order id through the captured position, so each row opens its own
                // order rather than the shared order_id field.
                intent.putExtra("order_id", mList.get(position).getOrder_id());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new AfterSaleHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        AfterSaleHeadHolder mHolder = (AfterSaleHeadHolder) holder;

        mHolder.tv_status.setText(status);
        // Only status_i "2" switches the status text to text_color; status_i must be non-null
        // here.
        if (status_i.equals("2")) {
            mHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        // Concatenating with "" turns a null number into the text "null" instead of throwing.
        mHolder.tv_number.setText("" + number);
        mHolder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AfterSaleDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        EmptyViewHolder mHolder = (EmptyViewHolder) holder;
        // The empty state uses the after-sale text and image, so this empty layout is specific to
        // after-sale lists.
        mHolder.tv_empty.setText(mContext.getResources().getString(R.string.empty_after_sale_txt));
        mHolder.img_empty.setBackgroundResource(R.drawable.ic_empty_after_sale);
    }
}

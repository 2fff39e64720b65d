/*
 * Shows one order from an order list as a section: a header with shop name, logo, creation time
 * and warehouse status, one row per ItemBean, and a footer with the item count, the order's total
 * price and a button. The button opens XinmeitiOrderDetailsActivity with the order id and the
 * index this section was built with. index also picks the button label: 0 gives "去处理" (handle),
 * any other value "查看详情" (view details). Header and footer read listBean, which only the
 * four-argument constructor sets. The empty holder shows "暂无订单" (no orders) with an empty-order
 * image.
 */
package com.torvarix.gingerpower.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.EmptyViewHolder;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.model.XinmetiListModel;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleItemHolder;
import com.torvarix.gingerpower.ui.activity.aftersale.HeaderItemHolder;
import com.torvarix.gingerpower.ui.activity.store.daren.XinmeitiOrderDetailsActivity;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

public class XinmeitiOrderSection extends Section {
    private Context mContext;
    /**
     * Rows of this order; null yields zero content items.
     */
    private List<XinmetiListModel.DataBean.ListBean.ItemBean> mList;
    /**
     * The order itself, source of header data, total price and id.
     */
    XinmetiListModel.DataBean.ListBean listBean;
    /**
     * Passed on to the detail activity and chooses the footer button label.
     */
    private int index = 0;

    //只传一个上下文
    public XinmeitiOrderSection(Context context) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_list)
                .headerResourceId(R.layout.item_xinmeiti_head)
                .footerResourceId(R.layout.item_xinmeiti_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        mContext = context;

    }

    /**
     * Same layouts as the context-only constructor, plus the order, its items and the index.
     */
    public XinmeitiOrderSection(Context context, List<XinmetiListModel.DataBean.ListBean.ItemBean> list, XinmetiListModel.DataBean.ListBean listBean, int index) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_after_sale_list)
                .headerResourceId(R.layout.item_xinmeiti_head)
                .footerResourceId(R.layout.item_xinmeiti_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        mContext = context;
        this.mList = list;
        this.listBean = listBean;
        this.index = index;


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Any exception thrown while binding, for example from a null mList or listBean, is caught
        // and dropped, leaving the footer bound only as far as it got.
        try {
            TextView textView = holder.itemView.findViewById(R.id.tv_num);
            @SuppressLint("ResourceType")
            TextView tv_quchuli = holder.itemView.findViewById(R.id.tv_quchuli);
            // Counts rows rather than quantities; three rows give "共3件商品" (3 items) followed by
            // the order's total price.
            textView.setText("共" + mList.size() + "件商品 合计:￥" + listBean.getTotal_price() + "");
            if (index == 0) {
                tv_quchuli.setText("去处理");
            } else {
                tv_quchuli.setText("查看详情");
            }

            tv_quchuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when isFastClick() returns true.
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, XinmeitiOrderDetailsActivity.class);
                    // The id goes out as a String by concatenation, e.g. 57 becomes "57"; index
                    // goes out as an int.
                    intent.putExtra("order_id", listBean.getId() + "");
                    intent.putExtra("index", index);
                    mContext.startActivity(intent);
                }
            });


        } catch (Exception e) {

        }

    }

    //设置item
    @Override
    public int getContentItemsTotal() {
        // A null list counts as zero rows.
        if (null != mList) {
            return mList.size();
        } else {
            return 0;
        }

    }

    //设置item右侧的布局
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AfterSaleItemHolder(view);
    }

    //设置绑定item右侧的控件
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewHolder creates an AfterSaleItemHolder.
        AfterSaleItemHolder itemHolder = (AfterSaleItemHolder) holder;
        Glide.with(mContext).load(mList.get(position).getPic()).into(itemHolder.img);
        itemHolder.tv_title.setText(mList.get(position).getGoods_name());
        itemHolder.tv_sku.setText(mList.get(position).getSku_str());
        // Shows the line's total price with a literal ￥ prefix, not the unit price.
        itemHolder.tv_price.setText("￥" + mList.get(position).getTotal_price());
        itemHolder.tv_num.setText("x" + mList.get(position).getNumber());
        mList.get(position).getOrder_id();
        itemHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) {
                    return;
                }


            }
        });

    }

    //设置头部
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderItemHolder(view);
    }

    //设置绑定头部item的数据
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Every field read here comes from listBean, so the context-only constructor gives no
        // header data.
        HeaderItemHolder itemHolder = (HeaderItemHolder) holder;
        itemHolder.tv_name.setText(listBean.getShopinfo().getName());
        itemHolder.tv_time.setText((listBean.getCtime_str()));
        itemHolder.tv_status.setText(listBean.getWarehouseStatus_str());
        Glide.with(mContext).load(listBean.getShopinfo().getLogo()).into(itemHolder.img);
        // Made visible on every bind rather than relying on the layout's default.
        itemHolder.tv_time.setVisibility(View.VISIBLE);

    }

    //设置显示的暂为订单
    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    //设置绑定的控件暂无订单

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        // The cast holds because getEmptyViewHolder creates an EmptyViewHolder.
        EmptyViewHolder itemHolder = (EmptyViewHolder) holder;
        itemHolder.tv_empty.setText("暂无订单");
        // Set as the background of img_empty, not as its image source.
        itemHolder.img_empty.setBackgroundResource(R.drawable.ic_guanli_oder_empty);

    }
}

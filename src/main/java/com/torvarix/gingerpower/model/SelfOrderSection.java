/*
 * Renders one self-service order as a section of a sectioned RecyclerView: a header with the brand
 * name or, for a received gift, the sender; one row per goods item in mList; and a footer with the
 * item count, the total and order action buttons. The long constructor receives all display data
 * up front, and apart from setIsGiftOrder nothing changes it afterwards, so new order data means
 * building a new section. order_status decides which footer buttons show, and the gift flag
 * switches the header, the empty view and the extra sent to the details screen. The
 * single-argument constructor adds the empty-view layout and sets only the context.
 */
package com.torvarix.gingerpower.model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.EmptyViewHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.adapter.viewholder.SelfOrderFootHolder;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.SelfOrderListFragment;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.OnlineDeliveryActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.OnlineDeliveryDetailActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfOrderSection extends Section {
    private List<OrderModel> mList;
    private String order_state;
    private Context mContext;
    private String TAG;
    private OrderListModel.DataBean.ListBean listBean;
    private Map<String, String> map = new HashMap<>();
    /**
     * The header checks for 1 and the empty view checks for 0, so any other value, e.g. 2, gets
     * the normal header but the gift empty view.
     */
    private int isGiftOrder = 0; // 0:普通订单 1:收礼订单
    private double price;
    private String DeliveryAgentId, Deliverytype;
    private int num, order_status;
    private String brand_name, notice_id, order_id, notice_sn, showAfterSaleButton,
            showEditAddress, sku;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private SelfOrderListFragment orderFragment;
    private int index;
    private StringBuffer sb;
    private OrderModel orderModel;


    /**
     * Stores each argument by plain assignment; mList is shared with the caller, so items added to
     * that list appear at the next bind.
     */
    public SelfOrderSection(int isGiftOrder, OrderListModel.DataBean.ListBean listBean, String tag,
                            Context context, List<OrderModel> list, String order_state, double price,
                            int num, int order_status, String brand_name, String notice_id, String order_id,
                            String notice_sn, String showAfterSaleButton, String showEditAddress,
                            SectionedRecyclerViewAdapter sectionAdapter,
                            SelfOrderListFragment orderFragment, String sku, Map<String, String> map,
                            String DeliveryAgentId, String Deliverytype
    ) {
        // These layouts must contain the views read by OrderListHolder, OrderHeadHolder and
        // SelfOrderFootHolder; unlike the other constructor, no empty layout is set.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_self_order_foot)
                .build());
        this.isGiftOrder = isGiftOrder;
        this.listBean = listBean;
        this.TAG = tag;
        this.mList = list;
        this.mContext = context;
        this.order_state = order_state;
        this.price = price;
        this.num = num;
        this.order_status = order_status;
        this.brand_name = brand_name;
        this.notice_id = notice_id;
        this.order_id = order_id;
        this.notice_sn = notice_sn;
        this.showAfterSaleButton = showAfterSaleButton;
        this.sectionAdapter = sectionAdapter;
        this.showEditAddress = showEditAddress;
        this.orderFragment = orderFragment;
        this.sku = sku;
        this.map = map;
        this.DeliveryAgentId = DeliveryAgentId;
        this.Deliverytype = Deliverytype;

    }

    /**
     * Empty-state constructor: only mContext is set, so list, header and footer data stay null or
     * zero, and isGiftOrder stays 0 unless setIsGiftOrder selects the gift empty text.
     */
    public SelfOrderSection(Context context) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_self_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = context;
    }

    /**
     * Takes effect on the next bind of the header, items, footer or empty view.
     */
    public void setIsGiftOrder(int isGiftOrder) {
        this.isGiftOrder = isGiftOrder;
    }

    @Override
    public int getContentItemsTotal() {
        // One item row per entry in mList.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is this section's item index and goes straight into mList.get, so it runs from
        // 0 to mList.size() - 1.
        index = position;
        final OrderListHolder orderListHolder = (OrderListHolder) holder;
        orderListHolder.tv_title.setText(mList.get(position).getGoods_name());
        orderListHolder.tv_sku.setText(mList.get(position).getSku_str());
        // Price text is the rmb_X string resource formatted with the item's unit price; the count
        // shows as X plus the number, e.g. X2.
        orderListHolder.tv_price.setText(mContext.getString(R.string.rmb_X, mList.get(position).getUnit_price()));
        orderListHolder.tv_num.setText("X" + mList.get(position).getNumber());
        Glide.with(mContext).load(mList.get(position).getPic()).into(orderListHolder.img);
        // Tapping a row opens details for that item's own order_id, captured through the final
        // position, while the footer's details button uses the section-level order_id.
        orderListHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelfOrderDtailsActivity.class);
                intent.putExtra("order_id", mList.get(position).getOrder_id());
                intent.putExtra("isGiftOrder", isGiftOrder);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new OrderHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        OrderHeadHolder headHolder = (OrderHeadHolder) holder;
        // Gift orders (flag 1) show the gift header with the sender's name and hide the title;
        // this branch needs listBean and its gift sender to be non-null, which only the long
        // constructor can supply.
        if (isGiftOrder == 1) {
            headHolder.ll_gift_header.setVisibility(View.VISIBLE);
            headHolder.tv_title.setVisibility(View.GONE);
            headHolder.tv_name.setText(listBean.getGiftSender().getName());
            headHolder.tv_status.setText(order_state);
            // The avatar loads only for a non-null, non-empty URL; otherwise img_avatar is left as
            // it was.
            if (listBean.getGiftSender().getHeadimgurl() != null && !listBean.getGiftSender().getHeadimgurl().equals("")) {
                Glide.with(mContext).load(listBean.getGiftSender().getHeadimgurl()).into(headHolder.img_avatar);
            }
        } else {
            headHolder.tv_status.setText(order_state);
            headHolder.tv_title.setText(brand_name);
        }

    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SelfOrderFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        SelfOrderFootHolder footHolder = (SelfOrderFootHolder) holder;
        // Summary text, e.g. num 3 and price 59.5 gives 共3件商品, two spaces, 合计: and then rmb_X
        // formatted with 59.5.
        footHolder.tv_num.setText("共" + num + "件商品"+"  "+"合计:" + mContext.getResources().getString(R.string.rmb_X, price));

        // Listeners are reassigned on every bind, so a recycled footer acts on this section's
        // order_id; all four buttons pass the same order_id and only the details screen also gets
        // isGiftOrder.
        footHolder.tv_see_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelfOrderDtailsActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("isGiftOrder", isGiftOrder);
                mContext.startActivity(intent);
            }
        });
        footHolder.tv_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnlineDeliveryActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
        footHolder.tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnlineDeliveryDetailActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
        footHolder.tv_see_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LogisticsListActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });


        // Visibility is set only for statuses 2, 3, 4, 7 and 8; for any other value the four
        // buttons keep their visibility from the layout or the last bind. Status 2 shows details
        // and delivery, 3 and 4 show details and record and hide delivery, and 7 and 8 show
        // details only.
        switch (order_status) {
            case 2: // 待配货
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_delivery.setVisibility(View.VISIBLE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_record.setVisibility(View.GONE);
                break;
            case 3: // 续单 /待发货
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_record.setVisibility(View.VISIBLE);
                // Logistics is hidden when Deliverytype is "1" and shown for any other non-empty
                // value; when StringUtils.isEmpty reports it empty, the logistics visibility is
                // not set here.
                if (!StringUtils.isEmpty(Deliverytype)) {
                    if (Deliverytype.equals("1")) {// 从店内发
                        footHolder.tv_see_logistics.setVisibility(View.GONE);
                    } else {// 从平台发
                        footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                    }
                }
                footHolder.tv_delivery.setVisibility(View.GONE);
                break;
            case 4: // 部分发货
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_record.setVisibility(View.VISIBLE);
                footHolder.tv_delivery.setVisibility(View.GONE);
                // Same rule as status 3; only the order of the statements differs, so both
                // statuses end with the same buttons.
                if (!StringUtils.isEmpty(Deliverytype)) {
                    if (Deliverytype.equals("1")) {// 从店内发
                        footHolder.tv_see_logistics.setVisibility(View.GONE);
                    } else {// 从平台发
                        footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 7:
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_record.setVisibility(View.GONE);
                footHolder.tv_delivery.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                break;
            case 8:
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_record.setVisibility(View.GONE);
                footHolder.tv_delivery.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        // Flag 0 uses the order empty text and icon from resources; any other value, not just 1,
        // gets the gift text and icon.
        if (isGiftOrder == 0) {
            emptyViewHolder.tv_empty.setText(mContext.getResources().getString(R.string.empty_order_txt));
            emptyViewHolder.img_empty.setBackgroundResource(R.drawable.ic_empty_order);
        } else {
            emptyViewHolder.tv_empty.setText("你还没有收礼");
            emptyViewHolder.img_empty.setBackgroundResource(R.drawable.wodeshouli_empty);
        }
    }
}

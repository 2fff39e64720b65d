/*
 * Binds one order as a section of a sectioned RecyclerView: a header with the brand name or the
 * gift sender plus the status text, one row per goods line in mList, and a footer with the count,
 * the total and the action buttons. The footer buttons are first set per order_status, then
 * overridden in turn by showEditAddress, showAfterSaleButton and the gift flag, so each later step
 * wins. The buttons either start other activities with order ids in extras or POST to server paths
 * through OkHttpUtils. A successful cancel, receipt extension or receipt confirmation removes this
 * section from sectionAdapter under TAG and posts an OrderDataEvent(1000) on EventBus. All state
 * comes from a constructor or setIsGiftOrder and is read while binding and when buttons are
 * clicked.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.viewholder.EmptyViewHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderFootHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderHeadHolder;
import com.torvarix.gingerpower.adapter.viewholder.OrderListHolder;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionParameters;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleApplyActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressManagerActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;
import com.torvarix.gingerpower.ui.fragment.OrderFragment;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderSection extends Section {
    /**
     * Key under which this section is registered in sectionAdapter; operation_order removes the
     * section by it.
     */
    private String TAG;
    private Context mContext;
    /**
     * Goods lines of this order; its size is the number of item rows between the header and the
     * footer.
     */
    private List<OrderModel> mList;
    /**
     * Status text shown in the header, in both the gift and the non-gift layout.
     */
    private String order_state;
    private int index, order_status;
    /**
     * Order total, shown in the footer and passed to PayActivity as "price".
     */
    private double price;
    /**
     * Goods count shown in the footer text.
     */
    private int num;
    private String brand_name;
    private OrderModel orderModel;
    /**
     * notice_id goes to PayActivity, order_id to most requests and screens, and notice_sn only to
     * the receipt-confirmation request.
     */
    private String notice_id,order_id,notice_sn;
    private StringBuffer sb;
    /**
     * Only the value "1" shows the after-sale button, whatever the status switch decided; it must
     * be non-null because equals is called on it.
     */
    private String showAfterSaleButton;
    /**
     * Adapter that owns this section; needed so a successful operation can remove the section and
     * notify the removed range.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private OrderFragment orderFragment;
    /**
     * Only the value "1" shows the address-edit button; it must be non-null because equals is
     * called on it.
     */
    private String showEditAddress;
    /**
     * Sku string sent to OrderConfirmActivity as "skus" when buying again.
     */
    private String sku;
    /**
     * Sent as the "skus_m" extra; the Serializable cast at click time throws if the map given to
     * the constructor is not Serializable.
     */
    private Map<String,String> map=new HashMap<>();
    /**
     * Source of the gift sender's name and avatar; it is read only when isGiftOrder is 1, and then
     * it must be non-null.
     */
    private OrderListModel.DataBean.ListBean listBean;
    //是否是收礼  1是 0不是
    private int isGiftOrder=0;
    /**
     * The value "2" selects pay_type 3 in PayActivity, and any other value selects 1; it must be
     * non-null when the pay button is clicked.
     */
    private String orderType;

    /**
     * Compared with "0" for status 3: any other value shows the receipt-extension button instead
     * of after-sale.
     */
    private String DeliveryAgentId;
    /**
     * For statuses 3 and 4, "1" hides the logistics button, any other non-empty value shows it,
     * and null or empty leaves it as it was.
     */
    private String Deliverytype;


    /**
     * Only stores the flag; the header, footer and empty view pick it up the next time they are
     * bound.
     */
    public void setIsGiftOrder(int isGiftOrder) {
        this.isGiftOrder = isGiftOrder;
    }

    /**
     * Full constructor for a real order: every field used in binding and clicks is set here.
     */
    public OrderSection(int isGiftOrder,OrderListModel.DataBean.ListBean listBean, String tag, Context mContext, List<OrderModel> list, String order_state, double price, int num, int order_status,
                        String brand_name, String notice_id, String order_id, String notice_sn,
                        String showAfterSaleButton, String showEditAddress, SectionedRecyclerViewAdapter sectionAdapter, OrderFragment orderFragment,
                        String sku, Map<String,String> map,String DeliveryAgentId,String Deliverytype,String orderType) {
        // This constructor registers no empty layout, unlike the two shorter ones, so the section
        // always shows its header, rows and footer.
        super(SectionParameters.builder().itemResourceId(R.layout.item_order_list).headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_order_foot)
                .build());
        this.isGiftOrder=isGiftOrder;
        this.listBean=listBean;
        TAG = tag;
        this.mList = list;
        this.mContext = mContext;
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
        this.DeliveryAgentId=DeliveryAgentId;
        this.Deliverytype=Deliverytype;
        this.orderType=orderType;
    }

    /**
     * Registers the empty layout; with isGiftOrder left at 0, the empty view shows the plain
     * empty-order text and image.
     */
    public OrderSection(Context mContext) {
        super(SectionParameters.builder().itemResourceId(R.layout.item_order_list).headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = mContext;
    }

    /**
     * Same as the one-argument form, but also stores order_status for the footer switch.
     */
    public OrderSection(Context mContext, int order_status) {
        super(SectionParameters.builder().itemResourceId(R.layout.item_order_list).headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = mContext;
        this.order_status = order_status;
    }

    @Override
    public int getContentItemsTotal() {//列表条数
        // Counts only the content rows; the header and the footer are added around them by the
        // section layout set in the constructor.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        index = position;
        OrderListHolder itemHolder = (OrderListHolder) holder;
        itemHolder.tv_title.setText(mList.get(position).getGoods_name());
        itemHolder.tv_sku.setText(mList.get(position).getSku_str());
        // The unit price is formatted through the rmb_X string resource, as is the footer total.
        itemHolder.tv_price.setText(mContext.getString(R.string.rmb_X, mList.get(position).getUnit_price()));
        itemHolder.tv_num.setText("X" + mList.get(position).getNumber());
        Glide.with(mContext).load(mList.get(position).getPic()).into(itemHolder.img);
        // Each row opens the details of its own goods line's order_id, read from mList at click
        // time, rather than the section's order_id field.
        itemHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", mList.get(position).getOrder_id());
                intent.putExtra("isGiftOrder",isGiftOrder);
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
        // Gift layout: the gift header block replaces the brand title, and the name comes from
        // listBean's gift sender.
        if (isGiftOrder==1){//礼物判断
            headHolder.ll_gift_header.setVisibility(View.VISIBLE);
            headHolder.tv_title.setVisibility(View.GONE);
            headHolder.tv_name.setText(listBean.getGiftSender().getName());
            headHolder.tv_status.setText(order_state);
            //判断头像
            if(listBean.getGiftSender().getHeadimgurl()!=null&&!listBean.getGiftSender().getHeadimgurl().equals("")){
                Glide.with(mContext).load(listBean.getGiftSender().getHeadimgurl()).into(headHolder.img_avatar);
            }
        }else {
            // Non-gift layout: brand name as the title; the gift header block's visibility is not
            // changed on this path.
            headHolder.tv_status.setText(order_state);
            headHolder.tv_title.setText(brand_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(final RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        OrderFootHolder footHolder = (OrderFootHolder) holder;
        // For example, num 3 gives "共3件商品  合计:" followed by price formatted with the rmb_X
        // resource.
        footHolder.tv_num.setText("共" + num + "件商品  合计:" + mContext.getResources().getString(R.string.rmb_X, price));
        footHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy again: opens the confirm screen with the sku string and map of this order.
                Intent intent=new Intent(mContext,OrderConfirmActivity.class);
                intent.putExtra("skus",sku);
                intent.putExtra("skus_m", (Serializable) map);

                mContext.startActivity(intent);
            }
        });
        footHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("notice_id", notice_id);
                intent.putExtra("price", price);
                intent.putExtra("gift", false);

                // For example, orderType "2" starts PayActivity with pay_type 3, and "1" or any
                // other value with pay_type 1; "gift" is always false from here.
                if (orderType.equals("2")){
                     intent.putExtra("pay_type", 3);
                }else {
                     intent.putExtra("pay_type", 1);
                }
                mContext.startActivity(intent);
            }
        });
        footHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and receipt extension send order_id (isOrder true); the position is read
                // at click time, so it is the footer's current adapter position.
                operation_order("order/closeOrder", holder.getAdapterPosition(), true);
            }
        });
        footHolder.tv_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation_order("Order/extendreceipt", holder.getAdapterPosition(), true);
            }
        });
        footHolder.tv_see_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("isGiftOrder",isGiftOrder);
                mContext.startActivity(intent);
            }
        });
        // 收货
        footHolder.tv_recive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receipt confirmation sends notice_sn instead of order_id (isOrder false).
                operation_order("order/orderConfirm", holder.getAdapterPosition(), false);
            }
        });
        // 查看物流
        footHolder.tv_see_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LogisticsListActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
        // 售后
        footHolder.tv_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After-sale first asks for the after-sale type in a dialog, which then opens the
                // apply screen.
                after_sale_dialog();
            }
        });
        // 提醒审核
        footHolder.tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this section's order_id; only a toast follows, and the list is not
                // changed.
                remind("order/remindExamine", order_id);
            }
        });
        // 修改地址
        footHolder.tv_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address management for this order with is_order set to true.
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("is_order", true);
                mContext.startActivity(intent);
            }
        });

        // Sets footer buttons per status; statuses without a case (such as 6 or 9) change nothing
        // here, so the buttons keep their layout or earlier bound state. The checks after this
        // switch can still override it.
        switch (order_status) {
            case 1:
                footHolder.tv_cancel.setVisibility(View.VISIBLE);
                footHolder.tv_pay.setVisibility(View.VISIBLE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
            case 2:
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
            case 3:
                footHolder.tv_recive.setVisibility(View.VISIBLE);
                    // Any DeliveryAgentId other than "0" swaps after-sale for receipt extension;
                    // it must be non-null because equals is called on it.
                    if (!DeliveryAgentId.equals("0")){//如果是店员代发
                        footHolder.tv_after_sale.setVisibility(View.GONE);
                        footHolder.tv_receipt.setVisibility(View.VISIBLE);
                    }else {
                        footHolder.tv_receipt.setVisibility(View.GONE);
                        footHolder.tv_after_sale.setVisibility(View.VISIBLE);
                    }
                    // tv_see_logistics is set only in this check for status 3, so with an empty
                    // Deliverytype it keeps its previous state.
                    if (!StringUtils.isEmpty(Deliverytype)) {
                        if (Deliverytype.equals("1")) {
                            footHolder.tv_see_logistics.setVisibility(View.GONE);
                        } else {
                            footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                        }
                    }

                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                // This hides after-sale again after the DeliveryAgentId branch, so for status 3
                // its final state comes only from showAfterSaleButton below.
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                break;
            case 4:
                // Logistics starts visible here; a non-empty Deliverytype then decides it, so with
                // an empty Deliverytype it stays visible.
                footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);

                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(Deliverytype)) {
                    if (Deliverytype.equals("1")) {
                        footHolder.tv_see_logistics.setVisibility(View.GONE);
                    } else {
                        footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                // Status 5 shows only remind and details in this switch.
                footHolder.tv_remind.setVisibility(View.VISIBLE);
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);

                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
            case 7:
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
            case 8:
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
            case 10:
                // Status 10 hides every button this switch touches, details included.
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);

                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_receipt.setVisibility(View.GONE);
                break;
        }


        // The switch never touches tv_address_edit, so this check alone decides it.
        if (showEditAddress.equals("1")) {
            footHolder.tv_address_edit.setVisibility(View.VISIBLE);
        } else {
            footHolder.tv_address_edit.setVisibility(View.GONE);
        }

        // Runs after the switch, so it replaces any after-sale visibility chosen there.
        if (showAfterSaleButton.equals("1")) {
            footHolder.tv_after_sale.setVisibility(View.VISIBLE);
        } else {
            footHolder.tv_after_sale.setVisibility(View.GONE);
        }

        // Gift orders keep only details, plus confirm receipt when status is 3; the address edit
        // and the after-sale button set just above are hidden again. tv_receipt is not touched
        // here, so it keeps the switch's value.
        if (isGiftOrder==1){//如果是收礼的话
            if (order_status==3){
                footHolder.tv_recive.setVisibility(View.VISIBLE);
            }else {
                footHolder.tv_recive.setVisibility(View.GONE);
            }
            footHolder.tv_see_details.setVisibility(View.VISIBLE);
            footHolder.tv_see_logistics.setVisibility(View.GONE);
            footHolder.tv_delete.setVisibility(View.GONE);
            footHolder.tv_after_sale.setVisibility(View.GONE);
            footHolder.tv_cancel.setVisibility(View.GONE);
            footHolder.tv_pay.setVisibility(View.GONE);
            footHolder.tv_remind.setVisibility(View.GONE);
            footHolder.tv_num.setVisibility(View.VISIBLE);
            footHolder.tv_address_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        // Only 0 gives the ordinary empty-order text and image; any other value gives the
        // gift-empty text and image.
        if (isGiftOrder==0){
            emptyHolder.tv_empty.setText(mContext.getResources().getString(R.string.empty_order_txt));
            emptyHolder.img_empty.setBackgroundResource(R.drawable.ic_empty_order);
        }else {
            emptyHolder.tv_empty.setText("你还没有收礼");
            emptyHolder.img_empty.setBackgroundResource(R.drawable.wodeshouli_empty);
        }



    }

    /**
     * POSTs to the given path with either order_id (isOrder true) or notice_sn. On status 1 the
     * section removes itself and posts the refresh event. An empty body does nothing, and any
     * other status only shows the server message.
     */
    private void operation_order(String url, final int position, final boolean isOrder) {
        HttpParams params = new HttpParams();
        if (isOrder) {
            params.put("order_id", order_id);
        } else {
            params.put("notice_sn", notice_sn);
        }
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    ResultModel model = new Gson().fromJson(body, ResultModel.class);
                    // A status of 1 marks success; the message is shown in both branches.
                    if (model.getStatus() == 1) {
                        // Removal is skipped when the passed position is 0; the event and the
                        // toast still follow.
                        int sectionPosition = position - 1;
                        if (sectionPosition != -1) {
                            // Read before removeSection, while this section is still in the
                            // adapter, so the removed range can be notified.
                            int oldSectionSize = getSectionItemsTotal();
                            sectionAdapter.removeSection(TAG);
                            setVisible(false);
                            // The position is the footer's, the section's last row, so position -
                            // oldSectionSize + 1 steps back to its first row when oldSectionSize
                            // spans header to footer; e.g. a footer at 8 with 4 rows notifies
                            // 5..8.
                            sectionAdapter.notifyItemRangeRemoved(position - oldSectionSize + 1, oldSectionSize);
                        }
                        // Posted on every success, removed or not, so subscribers can react to the
                        // changed order.
                        EventBus.getDefault().post(new OrderDataEvent(1000));
                        Toasts.show(model.getMsg());
                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }


    private void remind(String url, String order_id) {
        // Posts only order_id; the server's message is shown whether status is 1 or not, and
        // nothing else changes.
        OkHttpUtils.post(url).params("order_id", order_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    ResultModel model = new Gson().fromJson(body, ResultModel.class);
                    if (model.getStatus() == 1) {
                        Toasts.show(model.getMsg());
                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }

    private void after_sale_dialog() {
        // Builds a chooser with two checkboxes that act as one exclusive choice; the confirm
        // button opens the after-sale apply screen for this order.
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("选择售后类型");
        // Inflated with no parent and then handed to the dialog as its content.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_after_sale_type, null);
        dialog.setContentView(layout);
        final CheckBox cb_delivery = layout.findViewById(R.id.cb_delivery);
        final CheckBox cb_deliveryed = layout.findViewById(R.id.cb_deliveryed);
        cb_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself before onClick: if the other box was
                // checked it is cleared, and otherwise this box is forced back on, so a click
                // can't leave both unchecked.
                if (cb_deliveryed.isChecked()) {
                    cb_deliveryed.setChecked(false);
                } else {
                    cb_delivery.setChecked(true);
                }
            }
        });
        cb_deliveryed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_delivery.isChecked()) {
                    cb_delivery.setChecked(false);
                } else {
                    cb_deliveryed.setChecked(true);
                }
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AfterSaleApplyActivity.class);
                intent.putExtra("order_id", order_id);
                // cb_delivery maps to type 1 and cb_deliveryed to type 2; if cb_delivery is
                // checked it wins.
                if (cb_delivery.isChecked()) {
                    intent.putExtra("type", 1);
                } else if (cb_deliveryed.isChecked()) {
                    intent.putExtra("type", 2);
                } else {
                    // With no choice the method returns before dismiss, so the dialog stays open
                    // for another try.
                    Toasts.show("请选择售后类型");
                    return;
                }
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

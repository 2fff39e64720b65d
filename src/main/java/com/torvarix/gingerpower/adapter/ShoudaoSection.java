/*
 * Renders one order as a RecyclerView section: a header with the brand or the gift sender, one row
 * per goods line, and a footer with the total and action buttons picked by order status. Footer
 * taps either start an activity with this order's ids or post to an order endpoint through
 * operation_order or remind. A successful cancel or receipt confirmation removes the section, by
 * its TAG, from the shared SectionedRecyclerViewAdapter. Only the long constructor fills mList,
 * listBean and the show flags that the item, header and footer binds read; the two short
 * constructors set little more than the context and layouts.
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
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleApplyActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressManagerActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds one order's values as fields, copied in by the constructor and read later both when rows
 * bind and when footer listeners fire, so footer actions work on this section's order rather than
 * on a clicked row's data.
 */
public class ShoudaoSection extends Section {
    /**
     * Re-buy payload: key "skus[i]" maps to goodsId_0_number for order line i, filled by the
     * constructor and sent whole as "skus_m".
     */
    private Map<String, String> map = new HashMap<>();
    private StringBuffer sb;
    /**
     * Rewritten on each pass of the constructor loop, so it ends up holding only the last line's
     * entry, which the re-buy tap sends as "skus".
     */
    private String sku;
    /**
     * Header and footer switch to gift mode only when this is 1, while the empty view treats
     * anything but 0 as gift.
     */
    private int isGiftOrder = 0;
    private List<OrderModel> mList;
    /**
     * order_id is what cancel, details, logistics, remind, address editing and after-sale send;
     * notice_sn is sent only for receipt confirmation.
     */
    private String order_id;
    private String order_state;
    private double price;
    private Context mContext;
    private String notice_id;
    /**
     * Picks the footer button set: 1, 2, 3, 4, 5 and 10 each have a case, and any other value
     * leaves the buttons as the layout or a prior bind left them.
     */
    private int order_status;
    private String brand_name;
    private String notice_sn;
    /**
     * Must be non-null whenever the footer binds, because it is compared with equals; only "1"
     * shows the after-sale button. showEditAddress follows the same rule for the address button.
     */
    private String showAfterSaleButton;
    private int index;
    private OrderModel orderModel;
    /**
     * Key of this section in sectionAdapter, passed to removeSection after a successful cancel or
     * receipt confirmation.
     */
    private String TAG;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private OrderListModel.DataBean.ListBean listBean;
    private String showEditAddress;
    private int num;

    /**
     * Needs a non-empty list: the loop fills map and sku and adds one dot per line to sb, and the
     * trailing deleteCharAt on an empty sb would get index -1 and throw.
     */
    public ShoudaoSection(int isGiftOrder, OrderListModel.DataBean.ListBean listBean, String TAG, Context mContext, List<OrderModel> list, String order_state, double price, int num, int order_status, String brand_name, String notice_id, String order_id, String notice_sn, String showAfterSaleButton, String showEditAddress, SectionedRecyclerViewAdapter sectionAdapter) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list_gift)
                .headerResourceId(R.layout.item_order_head_gift)
                .footerResourceId(R.layout.item_order_foot_gift)
                .build());
        this.isGiftOrder = isGiftOrder;
        this.listBean = listBean;
        this.TAG = TAG;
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
        sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Example: goods id 12 bought 3 times gives "12_0_3", stored under the key "skus[0]".
            sku = list.get(i).getGoods_id() + "_" + "0" + "_" + list.get(i).getNumber();
            map.put("skus" + "[" + i + "]", sku);
            sb.append(".");
        }
        sb.deleteCharAt(sb.length() - 1);
    }


    /**
     * Plain-order layouts with an empty view; isGiftOrder stays 0, so the empty view shows the
     * normal empty-order text and drawable.
     */
    public ShoudaoSection(Context mContext) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list)
                .headerResourceId(R.layout.item_order_head)
                .footerResourceId(R.layout.item_order_foot)
                .emptyResourceId(R.layout.empty_view)
                .build());
        this.mContext = mContext;
    }

    /**
     * Lets users of the short constructors flip the empty view to gift text, since those
     * constructors never set isGiftOrder.
     */
    public void setIsGiftOrder(int isGiftOrder) {
        this.isGiftOrder = isGiftOrder;
    }


    /**
     * Gift layouts with a gift empty view; status goes only to order_status, and isGiftOrder stays
     * 0 until setIsGiftOrder changes it.
     */
    public ShoudaoSection(Context mContext, int status) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_order_list_gift)
                .headerResourceId(R.layout.item_order_head_gift)
                .footerResourceId(R.layout.item_order_foot_gift)
                .emptyResourceId(R.layout.empty_view_gift)
                .build());
        this.mContext = mContext;
        this.order_status = status;
    }

    @Override
    public int getContentItemsTotal() {
        return mList.size(); // number of items of this section
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderListHolder(view);
    }

    /**
     * Fills one goods row from mList at position, which indexes this section's own list, and makes
     * the row open that line's order details.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        index = position;
        final OrderListHolder itemHolder = (OrderListHolder) holder;

        // bind your view here
        itemHolder.tv_title.setText(mList.get(position).getGoods_name());
        itemHolder.tv_sku.setText(mList.get(position).getSku_str());
        itemHolder.tv_price.setText(mContext.getString(R.string.rmb_X, mList.get(position).getUnit_price()));
        itemHolder.tv_num.setText("X" + mList.get(position).getNumber());
        Glide.with(mContext)
                .load(mList.get(position).getPic())
                .into(itemHolder.img);

        // 商品点击，查看订单详情
        itemHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, OrderDetailsActivity.class);
                // Uses the order id on the goods line itself, while the footer's details button
                // uses the section's order_id field.
                i.putExtra("order_id", mList.get(position).getOrder_id());
                i.putExtra("isGiftOrder", isGiftOrder);
                mContext.startActivity(i);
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
        final OrderHeadHolder headHolder = (OrderHeadHolder) holder;

        // Gift mode shows the sender block from listBean and hides the brand title; listBean must
        // then be non-null with a sender.
        if (isGiftOrder == 1) {
            headHolder.ll_gift_header.setVisibility(View.VISIBLE);
            headHolder.tv_title.setVisibility(View.GONE);
            headHolder.tv_name.setText(listBean.getGiftSender().getName());
            headHolder.tv_status.setText(order_state);
            // The avatar is loaded only for a non-null, non-empty URL; otherwise the reused view
            // keeps whatever image it already had.
            if (listBean.getGiftSender().getHeadimgurl() != null && !listBean.getGiftSender().getHeadimgurl().equals("")) {
                Glide.with(mContext).
                        load(listBean.getGiftSender().getHeadimgurl()).
                        into(headHolder.img_avatar);
            }

        } else {
            headHolder.tv_status.setText(order_state);
            headHolder.tv_title.setText(brand_name);
        }

    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new OrderFootHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        final OrderFootHolder footHolder = (OrderFootHolder) holder;
        // Example: num 3 and price 59.9 give a line reading 3 items with a total of 59.9 formatted
        // through rmb_X.
        footHolder.tv_num.setText("共" + num + "件商品" + "  合计:" + mContext.getResources().getString(R.string.rmb_X, price));

        // 再次购买
        footHolder.tv_buy.setOnClickListener(new View.OnClickListener() {//订单页底部tv_buy为购买
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, OrderConfirmActivity.class);
                // sku carries only the last line's entry; the full set of lines travels in map as
                // "skus_m".
                i.putExtra("skus", sku);
                i.putExtra("skus_m", (Serializable) map);
                mContext.startActivity(i);
            }
        });
        // 付款
        footHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("notice_id", notice_id);
                intent.putExtra("price", price);
                intent.putExtra("gift", false);
                mContext.startActivity(intent);
            }
        });

        // 取消订单
        footHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel identifies the order by order_id (third argument true); the footer's
                // adapter position is read at tap time so the removal range matches where the
                // section sits then.
                operation_order("order/closeOrder", holder.getAdapterPosition(), true);
            }
        });
        // 查看详情
        footHolder.tv_see_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("isGiftOrder", isGiftOrder);
                mContext.startActivity(intent);
            }
        });
        footHolder.tv_recive.setOnClickListener(new View.OnClickListener() {//确认收货 通用
            @Override
            public void onClick(View view) {
                // Receipt confirmation identifies the order by notice_sn instead (third argument
                // false).
                operation_order("order/orderConfirm", holder.getAdapterPosition(), false);
            }
        });
        // 查看物流
        footHolder.tv_see_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LogisticsListActivity.class);
                intent.putExtra("order_id", order_id);
                mContext.startActivity(intent);
            }
        });
        // 申请售后
        footHolder.tv_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                after_sale_dialog();
            }
        });
        // 催单
        footHolder.tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remind("order/remindExamine", order_id);
            }
        });
        footHolder.tv_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("is_order", true);
                mContext.startActivity(intent);
            }
        });


        // Each case sets every button it handles explicitly because footer holders are reused;
        // tv_address_edit and tv_num are left to the steps below.
        switch (order_status) {

            case 1://待付款
                footHolder.tv_cancel.setVisibility(View.VISIBLE);
                footHolder.tv_pay.setVisibility(View.VISIBLE);
                footHolder.tv_buy.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);


                break;
            case 2://待发货

                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_buy.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                break;
            case 3://待收货

                footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                footHolder.tv_recive.setVisibility(View.VISIBLE);
                footHolder.tv_buy.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                break;
            case 4://已收货 已完成

                footHolder.tv_see_logistics.setVisibility(View.VISIBLE);
                footHolder.tv_buy.setVisibility(View.VISIBLE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                break;
            case 5://冻结订单

                footHolder.tv_remind.setVisibility(View.VISIBLE);
                footHolder.tv_see_details.setVisibility(View.VISIBLE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_buy.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_delete.setVisibility(View.GONE);
                break;
            // Status 10 shows only the re-buy button.
            case 10:

                footHolder.tv_buy.setVisibility(View.VISIBLE);
                footHolder.tv_delete.setVisibility(View.GONE);
                footHolder.tv_see_details.setVisibility(View.GONE);
                footHolder.tv_after_sale.setVisibility(View.GONE);
                footHolder.tv_see_logistics.setVisibility(View.GONE);
                footHolder.tv_recive.setVisibility(View.GONE);
                footHolder.tv_cancel.setVisibility(View.GONE);
                footHolder.tv_pay.setVisibility(View.GONE);
                footHolder.tv_remind.setVisibility(View.GONE);

                break;


        }

        //处理售后
        if (showAfterSaleButton.equals("1")) {
            footHolder.tv_after_sale.setVisibility(View.VISIBLE);
        } else {
            footHolder.tv_after_sale.setVisibility(View.GONE);
        }
        if (showEditAddress.equals("1")) {
            footHolder.tv_address_edit.setVisibility(View.VISIBLE);
        } else {
            footHolder.tv_address_edit.setVisibility(View.GONE);
        }

        // Applied last so it wins over both the status switch and the two flags: a gift order
        // keeps only the details button and the item count, and loses address editing.
        if (isGiftOrder == 1) {
            footHolder.tv_recive.setVisibility(View.GONE);
            footHolder.tv_see_details.setVisibility(View.VISIBLE);
            footHolder.tv_see_logistics.setVisibility(View.GONE);
            footHolder.tv_buy.setVisibility(View.GONE);
            footHolder.tv_delete.setVisibility(View.GONE);
            footHolder.tv_after_sale.setVisibility(View.GONE);
            footHolder.tv_cancel.setVisibility(View.GONE);
            footHolder.tv_pay.setVisibility(View.GONE);
            footHolder.tv_remind.setVisibility(View.GONE);


            footHolder.tv_num.setVisibility(View.VISIBLE);
            // 地址
            footHolder.tv_address_edit.setVisibility(View.GONE);

            //如果是礼物订单。上面按钮没有意义
        }


    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindEmptyViewHolder(holder);
        final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;

        // Only 0 gets the normal empty-order text and drawable; any other value gets the gift
        // empty text and drawable.
        if (isGiftOrder == 0) {
            emptyHolder.tv_empty.setText(mContext.getResources().getString(R.string.empty_order_txt));
            emptyHolder.img_empty.setBackgroundResource(R.drawable.ic_empty_order);
        } else {
            emptyHolder.tv_empty.setText("你还没有收礼");
            emptyHolder.img_empty.setBackgroundResource(R.drawable.wodeshouli_empty);
        }
    }

    /**
     * Posts to url with either order_id or notice_sn; on status 1 removes this section and tells
     * the adapter which rows went, and the server message is toasted on success or failure alike.
     * An empty body shows nothing.
     */
    private void operation_order(String url, final int position, boolean is_oreder_id) {//通用订单操作
        HttpParams params = new HttpParams();
        if (is_oreder_id) {
            params.put("order_id", order_id);
        } else {
            params.put("notice_sn", notice_sn);
        }
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                // Skips the removal only when the clicked footer sat at adapter
                                // position 1; the toast still shows.
                                if (position - 2 != -1) {
                                    // The count is read before removeSection, while the section is
                                    // still registered, and it sizes the removed range starting at
                                    // the header, total - 1 rows before the footer.
                                    int total = getSectionItemsTotal();
                                    sectionAdapter.removeSection(TAG);
                                    setVisible(false);
                                    // Example: header at 10, items at 11 and 12, footer tapped at
                                    // 13 gives total 4 and a removed range starting at 13 - 4 + 1
                                    // = 10, covering rows 10 to 13.
                                    sectionAdapter.notifyItemRangeRemoved(position - total + 1, total);
                                }
                                Toasts.show(resultModel.getMsg());


                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Posts order_id to url and toasts the server message whether the status is 1 or not; an empty
     * response body shows nothing.
     */
    private void remind(String url, String order_id) {
        OkHttpUtils.post(url)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                Toasts.show(resultModel.getMsg());


                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the after-sale type in a dialog, then opens AfterSaleApplyActivity with order_id
     * and type 1 or 2.
     */
    private void after_sale_dialog() {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("选择售后类型");
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_after_sale_type, null);
        dialog.setContentView(layout);
        final CheckBox cb_delivery = layout.findViewById(R.id.cb_delivery);
        final CheckBox cb_deliveryed = layout.findViewById(R.id.cb_deliveryed);
        cb_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before this listener runs, so these branches make the
                // pair act like radio buttons: tapping one clears the other, and tapping the
                // checked one re-checks it, so once chosen one box stays selected.
                if (cb_deliveryed.isChecked()) {
                    cb_deliveryed.setChecked(false);
                } else {
                    cb_delivery.setChecked(true);
                }
            }
        });
        cb_deliveryed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_delivery.isChecked()) {
                    cb_delivery.setChecked(false);
                } else {
                    cb_deliveryed.setChecked(true);
                }
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AfterSaleApplyActivity.class);
                intent.putExtra("order_id", order_id);
                // cb_delivery maps to type 1 and cb_deliveryed to type 2; with neither checked the
                // tap only toasts and returns, leaving the dialog open.
                if (cb_delivery.isChecked()) {
                    intent.putExtra("type", 1);
                } else if (cb_deliveryed.isChecked()) {
                    intent.putExtra("type", 2);

                } else {
                    Toasts.show("请选择售后类型");
                    return;

                }
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}

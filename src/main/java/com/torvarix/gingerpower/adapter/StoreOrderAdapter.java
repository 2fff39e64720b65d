/*
 * Binds each StoreOrder into an order card: the buyer's avatar, name, time and pay subtype, a
 * nested ChildAdapter listing the goods, and a count-and-subtotal line. statusFlag is read when a
 * row is bound, so setStatus affects only rows bound afterwards. payway and push are read when a
 * button is tapped, so the latest values are sent as intent extras. For unreviewed orders a
 * countdown runs to the review deadline, and when it ends the registered listener is asked to
 * refresh. Each tap opens one of the order detail activities, chosen from the order's string
 * flags.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.MyCountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.OrderChild;
import com.torvarix.gingerpower.model.StoreOrder;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.MyListView;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreOrderAdapter extends BaseQuickAdapter<StoreOrder, BaseViewHolder> {
    /**
     * Sent as the "payway" extra to every detail screen; the value "self" sends the details button
     * to SelfOrderDtailsActivity instead.
     */
    private String payway;
    /**
     * Defaults to 0, so until setStatus is called every row shows the review button and runs the
     * countdown logic.
     */
    int statusFlag;
    /**
     * This private field shadows the base adapter's context and only the three-argument
     * constructor assigns it; convert and ChildAdapter use it for Glide and for starting
     * activities.
     */
    private Context mContext;
    int push;

    /**
     * Reassigned in every convert call, so it refers to the most recently bound row's countdown;
     * the end callback works on its countdownView argument instead of this field.
     */
    private MyCountdownView mCountDownView;

    public StoreOrderAdapter(int layoutResId, @Nullable List<StoreOrder> data) {
        super(layoutResId, data);
    }

    /**
     * The context given here is the one used for image loading, inflating child rows and launching
     * detail screens.
     */
    public StoreOrderAdapter(int layoutResId, @Nullable List<StoreOrder> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    /**
     * 0:未审核 1：已处理
     */
    public void setStatus(int flag) {
        statusFlag = flag;
    }

    public void setPush(int push) {
        this.push = push;
    }

    /**
     * The details button calls equals on this value, so it must be set before that button is
     * tapped.
     */
    public void setPayway(String payway) {
        this.payway = payway;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoreOrder item) {
        final TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        final TextView tvTime = helper.itemView.findViewById(R.id.tv_time);
        final TextView tvPayType = helper.itemView.findViewById(R.id.tv_pay_type);
        final TextView tvTotalNumberMoney = helper.itemView.findViewById(R.id.tv_total_number_money);
        final CircleImageView ivUserIcon = helper.itemView.findViewById(R.id.iv_usericon);
        // A load is issued only for a non-null, non-empty URL; otherwise the image view is left
        // untouched.
        if (item.getAgentinfo().getHeadimgurl() != null && !item.getAgentinfo().getHeadimgurl().equals("")) {
            Glide.with(mContext)
                    .load(item.getAgentinfo().getHeadimgurl())
                            .into(ivUserIcon);
        }
        tvName.setText(item.getAgentinfo().name);
        tvTime.setText(item.getCtime());
        tvPayType.setText(item.getOrg_subpayway());
        MyListView listView = helper.itemView.findViewById(R.id.lv);
        // A fresh ChildAdapter is built on every bind over a fixed-size list backed by the order's
        // items array.
        listView.setAdapter(new ChildAdapter(Arrays.asList(item.getItems()),mContext));
        // The price is concatenated exactly as the model returns it: 3 goods with a price of 59.00
        // read 共3件商品，小计:¥59.00.
        tvTotalNumberMoney.setText("共" + item.getTotalGoodsNum() + "件商品，小计:¥" +
                item.getDown_total_price());
        final TextView tv_shenhe = helper.itemView.findViewById(R.id.tv_shenhe);
        final TextView tvDetails = helper.itemView.findViewById(R.id.tv_details);
        final LinearLayout ll_time = helper.itemView.findViewById(R.id.ll_time);
        mCountDownView = helper.itemView.findViewById(R.id.countDownView);

        // A statusFlag of 0 shows the review/process button; any other value shows the details
        // button instead.
        if (statusFlag == 0) {
            tv_shenhe.setVisibility(View.VISIBLE);
            tvDetails.setVisibility(View.GONE);

        } else {
            tvDetails.setVisibility(View.VISIBLE);
            tv_shenhe.setVisibility(View.GONE);
        }
        // Only statusFlag 0 touches the countdown. The timer row is shown only when show_countdown
        // is "1" and examine_endtime is nonzero.
        if (statusFlag == 0) {
            if (item.getShow_countdown().equals("1")) {
                // An end time of 0 hides the timer row and stops any countdown a recycled view may
                // still be running.
                if(item.getExamine_endtime()==0){
                    ll_time.setVisibility(View.GONE);
                    mCountDownView.stop();
                }else {
                    ll_time.setVisibility(View.VISIBLE);
                    // For example, an examine_endtime of 90 starts the view with 90000.
                    mCountDownView.start(item.getExamine_endtime() * 1000);//秒转毫秒
                    // Setting the listener replaces any earlier one on this view. On end it zeroes
                    // the display, hides the timer row and calls refresh only if a listener is
                    // registered.
                    mCountDownView.setOnCountdownEndListener(new MyCountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(MyCountdownView countDownView) {
                            countDownView.stop();
                            countDownView.allShowZero();
                            ll_time.setVisibility(View.GONE);
                            if (Listener != null) {
                                Listener.refresh();
                            }
                        }
                    });
                }

            } else {
                ll_time.setVisibility(View.GONE);
                mCountDownView.stop();
            }
        }
        // A value of "1" gives the process label and anything else the review label; the click
        // handler below routes by comparing against this label.
        if (item.getIs_pas().equals("1")) {
            tv_shenhe.setText("去处理");
        } else {
            tv_shenhe.setText("去审核");
        }

        tv_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when StringUtils.isFastClick reports a rapid repeat tap.
                if (StringUtils.isFastClick()) {
                    return;
                }
                // The displayed label, not is_pas read again, decides the target screen.
                if (tv_shenhe.getText().equals("去处理")) {
                    Intent intent = new Intent(mContext, OrderManagerQuChuliDetailsActivity.class);
                    intent.putExtra("order_id", item.getOrder_id());
                    intent.putExtra("payway", payway);
                    intent.putExtra("push", push);
                    mContext.startActivity(intent);

                } else {//去审核
                    // Among orders awaiting review, examine_status_value "1" opens the agree
                    // variant of the details screen; every other value opens the standard one.
                    if(item.getExamine_status_value().equals("1")) {
                        Intent intent = new Intent(mContext, OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        intent.putExtra("payway", payway);
                        intent.putExtra("push", push);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, OrderManagerDetailsActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        intent.putExtra("payway", payway);
                        intent.putExtra("push", push);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // This button is visible only when statusFlag is nonzero.
        helper.itemView.findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                // Self-payway orders open the self-order screen without the push extra. Other
                // orders choose by is_pas like the review button does, but skip the
                // examine_status_value check.
                if (payway.equals("self")) {
                    Intent intent = new Intent(mContext, SelfOrderDtailsActivity.class);
                    intent.putExtra("order_id", item.getOrder_id());
                    intent.putExtra("payway", payway);

                    mContext.startActivity(intent);
                } else {
                            if (item.getIs_pas().equals("1")) {
                                //去处理
                                Intent intent = new Intent(mContext, OrderManagerQuChuliDetailsActivity.class);
                                intent.putExtra("order_id", item.getOrder_id());
                                intent.putExtra("push", push);
                                intent.putExtra("payway", payway);
                                mContext.startActivity(intent);

                            } else {
                                //去审核
                                Intent intent = new Intent(mContext, OrderManagerDetailsActivity.class);
                                intent.putExtra("order_id", item.getOrder_id());
                                intent.putExtra("push", push);
                                intent.putExtra("payway", payway);
                                mContext.startActivity(intent);
                            }
                        }
            }
        });

    }

    /**
     * A plain ListView adapter for one order's goods, built anew per bind; it carries its own
     * context field separate from the outer adapter's.
     */
    public class ChildAdapter extends BaseAdapter {

        Context mContext = null;
        LayoutInflater layoutInflater = null;
        /**
         * The empty list is only an initial value; the constructor replaces it with the caller's
         * list.
         */
        List<OrderChild> orderChilds = new ArrayList<OrderChild>();

        public ChildAdapter(List<OrderChild> orderChilds, Context mContext) {

            this.mContext = mContext;
            this.orderChilds = orderChilds;
        }


        @Override
        public int getCount() {
            return orderChilds.size();
        }

        @Override
        public Object getItem(int position) {
            return orderChilds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than the goods
            // themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses convertView when the ListView supplies one; otherwise it inflates
            // item_order_list.
            if (null == convertView) {

                layoutInflater = LayoutInflater.from(mContext);
                convertView = layoutInflater.inflate(com.torvarix.gingerpower.R.layout.item_order_list, null);
            }
            ImageView imgView = convertView.findViewById(R.id.img);
            TextView tvTitle = convertView.findViewById(R.id.tv_title);
            TextView tvSku = convertView.findViewById(R.id.tv_sku);
            TextView tvPrice = convertView.findViewById(R.id.tv_price);
            TextView tvNum = convertView.findViewById(R.id.tv_num);
            OrderChild child = orderChilds.get(position);
            tvTitle.setText(child.getGoods_name());
            tvSku.setText(child.getSku_str());
            tvNum.setText("x" + child.getNumber());
            // A unit price that parses as a double is formatted through rmb_X; on
            // NumberFormatException the raw string is shown, so "12.5" is formatted while a
            // non-numeric value appears as is.
            try {
                tvPrice.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(child.getUnit_price())));
            } catch (NumberFormatException e) {
                tvPrice.setText(child.getUnit_price());
            }
            Glide.with(mContext)
                    .load(child.getPic())
                    .into(imgView);
            return convertView;
        }


    }

    /**
     * Invoked from the countdown end callback; while it is null, an ended countdown only updates
     * its own row.
     */
    public FragmentShouLiAdapter.RefreshDataListener Listener;

    public interface RefreshDataListener {
        void refresh();
    }

    /**
     * Takes FragmentShouLiAdapter's listener type, which is the type the countdown end callback
     * calls.
     */
    public void setRefreshDataListener(FragmentShouLiAdapter.RefreshDataListener oListener) {
        Listener = oListener;
    }
}

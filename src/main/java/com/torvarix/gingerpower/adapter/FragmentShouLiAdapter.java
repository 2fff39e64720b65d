/*
 * Binds each Gift order to a row showing product details, counts of shares given, received, paid
 * and unpaid, two totals with a freight note, a rounded product image, a countdown or end status,
 * and three action buttons. getEndtime() picks the timer mode: 0 shows the order's status text, a
 * positive value starts a countdown of that many seconds, and a negative value shows zeros with
 * the finished text. When a countdown ends, the optional RefreshDataListener is called so the
 * owner can reload. setFragmentActivity must be called before the detail or pay buttons are
 * tapped, because both build and start their Intents from that activity.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Gift;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.mine.GiftDetailsActivity;
import com.torvarix.gingerpower.views.CountdownView;
import com.torvarix.gingerpower.views.ShareDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FragmentShouLiAdapter
        extends BaseQuickAdapter<Gift, BaseViewHolder> {
    public RefreshDataListener Listener;

    public interface RefreshDataListener {
        void refresh();
    }

    FragmentActivity fragmentActivity;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public FragmentShouLiAdapter(int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    public FragmentShouLiAdapter(@Nullable List<Gift> data) {
        super(data);
    }

    public FragmentShouLiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Gift bean) {
        // Numeric fields are joined onto fixed label text, and the price goes through the rmb_X
        // format string.
        helper.setText(R.id.tv_gift_number, bean.getGift_sn())
                .setText(R.id.tv_product_title, bean.getGoods().getGoods_name())
                .setText(R.id.tv_product_price, mContext.getResources().getString(R.string.rmb_X,
                        Double.valueOf(bean.getGoods().getPrice())))
                .setText(R.id.tv_product_type, bean.getGoods().getSku_str())
                .setText(R.id.tv_product_count, "x" + bean.getGoods().getNumber())
                .setText(R.id.tv_gift01, "每人限领:" + bean.getUnit_number())
                .setText(R.id.tv_gift02, "总送出份数:" + bean.getTotal_gift_number())
                .setText(R.id.tv_gift03, "已领取份数:" + bean.getReceive_gift_number())
                .setText(R.id.tv_gift04, "未领取份数:" + bean.getUnreceive_gift_number())
                .setText(R.id.tv_gift05, "已支付:" + bean.getPaid_gift_number())
                .setText(R.id.tv_gift07, "待支付:" + bean.getUnpaid_gift_number());

        TextView tv_gift06 = helper.itemView.findViewById(R.id.tv_gift06);
        TextView tv_gift08 = helper.itemView.findViewById(R.id.tv_gift08);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);

        // A getDelivery_fee_ipay() of 1 picks the first freight wording for both totals; any other
        // value picks the second.
        if (bean.getDelivery_fee_ipay() == 1) {
            tv_gift06.setText("合计:" + bean.getPaid_gift_money() + "元(含运费)");
            tv_gift08.setText("合计:" + bean.getUnpaid_gift_money() + "元(含运费)");
        } else {
            tv_gift06.setText("合计:" + bean.getPaid_gift_money() + "元(不含运费)");
            tv_gift08.setText("合计:" + bean.getUnpaid_gift_money() + "元(不含运费)");
        }
        // Corners are rounded with a 10 pixel radius and the image is loaded at 300 by 300 pixels.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .override(300, 300);
        Glide.with(mContext).load(bean.getGoods().getPic()).apply(options).into((ImageView) helper.getView(R.id.iv_product_img));

        // Both views are final because the countdown listeners below capture them.
        final CountdownView tv_down_time = helper.itemView.findViewById(R.id.tv_down_time);
        final TextView tv_time_finsh = helper.itemView.findViewById(R.id.tv_time_finsh);


        // An end time of exactly 0 stops any countdown a recycled row may still be running and
        // shows the status string instead.
        if (bean.getEndtime() == 0) {
            tv_time_finsh.setVisibility(View.VISIBLE);
            tv_down_time.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            tv_time_finsh.setText(bean.getStatus_str());
            tv_down_time.stop();
        } else {
            tv_time.setVisibility(View.VISIBLE);
            // The finished text is set ahead of time so it is already in place when the countdown
            // ends or the end time is negative.
            tv_time_finsh.setText("已结束");
            if (bean.getEndtime() > 0) {
                tv_down_time.setmTimeTextColor();
                // The end time is taken as seconds; multiplying by 1000L makes the product a long,
                // so 3600 becomes 3,600,000 milliseconds with no int overflow for large values.
                tv_down_time.start(bean.getEndtime() * 1000L);
                tv_down_time.setVisibility(View.VISIBLE);
                tv_time_finsh.setVisibility(View.GONE);
                tv_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // The owner is told first, then the timer is stopped, set to zeros and
                        // swapped for the finished text.
                        if (Listener != null)
                            Listener.refresh();
                        tv_down_time.stop();
                        tv_down_time.allShowZero();
                        tv_time_finsh.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                    }
                });
                // Every 1000 ms the first display flag of customTimeShow is worked out again from
                // getDay(), turning on only while it is above zero.
                tv_down_time.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        if (tv_down_time.getDay() > 0) {
                            tv_down_time.customTimeShow(true, true, true, true, false);
                        } else {
                            tv_down_time.customTimeShow(false, true, true, true, false);
                        }
                    }
                });
            } else {
                tv_down_time.stop();
                tv_down_time.allShowZero();
                tv_time_finsh.setVisibility(View.VISIBLE);
                tv_down_time.setVisibility(View.GONE);
            }
        }

        TextView tv_gift_deial = helper.itemView.findViewById(R.id.tv_gift_deial);
        TextView tv_gift_pay = helper.itemView.findViewById(R.id.tv_gift_pay);
        TextView tv_gift_share = helper.itemView.findViewById(R.id.tv_gift_share);
        // Only a can_share value of "0" hides the share button; the value must be non-null because
        // equals is called on it.
        if (bean.getCan_share().equals("0")) {
            tv_gift_share.setVisibility(View.GONE);
        } else {
            tv_gift_share.setVisibility(View.VISIBLE);
        }
        // The pay button shows only for an unpaid amount above 0; if reading that amount throws
        // NumberFormatException, the button stays hidden.
        try {
            if (bean.getUnpaid_gift_money() > 0) {
                tv_gift_pay.setVisibility(View.VISIBLE);
            } else {
                tv_gift_pay.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            tv_gift_pay.setVisibility(View.GONE);

        }
        tv_gift_deial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift order id goes to the detail screen under the extra key giftOrderId.
                Intent intent = new Intent(fragmentActivity, GiftDetailsActivity.class);
                intent.putExtra("giftOrderId", bean.getId());
                fragmentActivity.startActivity(intent);
            }
        });
        tv_gift_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty map is sent as order_id; the cast picks the Serializable overload of
                // putExtra, which HashMap satisfies.
                HashMap<String, String> orderIds = new HashMap<>();

                Intent intent = new Intent(fragmentActivity, PayActivity.class);
                // The gift order id travels as plan_id and the unpaid amount as price, with gift
                // set to true.
                intent.putExtra("plan_id", bean.getId());//礼物订单
                intent.putExtra("price", bean.getUnpaid_gift_money());
                intent.putExtra("gift", true);
                intent.putExtra("order_id", (Serializable) orderIds);
                fragmentActivity.startActivity(intent);
            }
        });
        tv_gift_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is built on mContext, not on fragmentActivity, so it does not
                // depend on setFragmentActivity; every field it shows comes from getShareData(),
                // which must be non-null.
                ShareDialog shareDialog = new ShareDialog(mContext);
                shareDialog.setTitle(bean.getShareData().getTitle());
                shareDialog.setContent(bean.getShareData().getDesc());
                shareDialog.setImg_url(bean.getShareData().getImgUrlStr());
                shareDialog.setLink_Str(bean.getShareData().getWebpageUrl());
                shareDialog.show(Gravity.BOTTOM);
            }
        });

    }


    public void setRefreshDataListener(RefreshDataListener listener) {
        this.Listener = listener;
    }
}

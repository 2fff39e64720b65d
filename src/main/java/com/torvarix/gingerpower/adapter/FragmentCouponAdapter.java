/*
 * Renders coupon cards and routes the action button by coupon type. Some types open a detail
 * screen with the coupon id, the red-packet types post a CouponEvent(2034) on EventBus, and the
 * card and taster types use isshopOpen to choose between that event and the warehouse add-goods
 * screen. Each card's description can be expanded; the open flag is stored on the Coupon itself,
 * so the state survives rebinding. Styling switches between an active look and a greyed look based
 * on the used and expired flags. mContext here is the base adapter's field, because this class
 * declares none.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Coupon;
import com.torvarix.gingerpower.model.CouponEvent;
import com.torvarix.gingerpower.ui.activity.mine.ChanpinCouponActivity;
import com.torvarix.gingerpower.ui.activity.mine.LibaoCouponActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseAddGoodsActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentCouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    FragmentActivity fragmentActivity;
    boolean isOpen = false;
    private int index;
    private String type = "";
    /**
     * Only the value 1 sends card and taster coupons down the event path; any other value,
     * including the default 0, opens the add-goods screen.
     */
    private int isshopOpen;

    public FragmentCouponAdapter(int layoutResId, @Nullable List<Coupon> data) {
        super(layoutResId, data);
    }


    public FragmentCouponAdapter(@Nullable List<Coupon> data) {
        super(data);
    }


    public FragmentCouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final Coupon item) {

        TextView tv_money = helper.itemView.findViewById(R.id.tv_money);
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_subtitle = helper.itemView.findViewById(R.id.tv_subtitle);
        TextView tv_expiration_date = helper.itemView.findViewById(R.id.tv_expiration_date);
        TextView tv_action = helper.itemView.findViewById(R.id.tv_action);
        LinearLayout ll_xiangxi = helper.itemView.findViewById(R.id.ll_xiangxi);
        ImageView iv_open_close = helper.itemView.findViewById(R.id.iv_open_close);
        TextView tv_open_close = helper.itemView.findViewById(R.id.tv_open_close);
        ImageView iv_shiyong_status = helper.itemView.findViewById(R.id.iv_shiyong_status);

        View view_yinying = helper.itemView.findViewById(R.id.view_yinying);
        TextView tv_miaoshu = helper.itemView.findViewById(R.id.tv_miaoshu);
        TextView tv_hongbao = helper.itemView.findViewById(R.id.tv_hongbao);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "goods_exchange" and "goods_coupon" each open their own detail screen with the
                // coupon id under "id".
                if (item.getType().equals("goods_exchange")) {
                    Intent intent = new Intent(mContext, LibaoCouponActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                } else if (item.getType().equals("level5_coupon_card")) {
                    // A level-5 card opens the add-goods screen with ZhengPin 0, and a taster
                    // coupon opens it with ZhengPin 1; otherwise the two branches are the same.
                    if (isshopOpen == 1) {
                        EventBus.getDefault().post(new CouponEvent(2034));
                    } else {
                        Intent intent = new Intent(mContext, WarehouseAddGoodsActivity.class);
                        intent.putExtra("from", "wodekaquan");
                        intent.putExtra("ZhengPin", 0);
                        mContext.startActivity(intent);
                    }
                } else if (item.getType().equals("goods_coupon")) {
                    Intent intent = new Intent(mContext, ChanpinCouponActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                } else if (item.getType().equals("taster")) {

                    if (isshopOpen == 1) {
                        EventBus.getDefault().post(new CouponEvent(2034));
                    } else {
                        Intent intent = new Intent(mContext, WarehouseAddGoodsActivity.class);
                        intent.putExtra("from", "wodekaquan");
                        intent.putExtra("ZhengPin", 1);
                        mContext.startActivity(intent);
                    }
                } else if (item.getType().equals("redbeg_fullvip") || item.getType().equals("redbeg_sigle_goods") || item.getType().equals("redbeg_postfee")) {
                    EventBus.getDefault().post(new CouponEvent(2034));
                }
            }
        });

        tv_money.setText(item.getMoney());
        tv_title.setText(item.getTitle());
        tv_subtitle.setText(item.getSubtitle());
        tv_expiration_date.setText(item.getExpiration_date());

        // The description is parsed as HTML, so markup in it is shown as styled text rather than
        // raw tags.
        tv_miaoshu.setText(Html.fromHtml(item.getDescription()));
        LinearLayout ll_left_01bg = helper.itemView.findViewById(R.id.ll_left_01bg);
        ImageView iv_left02 = helper.itemView.findViewById(R.id.iv_left02);


        ll_xiangxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the flag: 0 becomes 1, and any other value becomes 0.
                // notifyDataSetChanged then redraws all rows, so the icon and visibility below
                // follow the new value.
                if (item.getOpen() == 0) {
                    item.setOpen(1);
                } else {
                    item.setOpen(0);
                }
                notifyDataSetChanged();
            }
        });
        // Only 1 counts as open; any other value shows the collapsed state.
        if (item.getOpen() == 1) {
            iv_open_close.setImageResource(R.drawable.open);
            view_yinying.setVisibility(View.VISIBLE);
            tv_miaoshu.setVisibility(View.VISIBLE);

        } else {
            iv_open_close.setImageResource(R.drawable.coupon_close);
            view_yinying.setVisibility(View.GONE);
            tv_miaoshu.setVisibility(View.GONE);
        }

        // contains("redbeg") matches all three red-packet types handled above, and so it shows the
        // red-packet tag for them.
        if (item.getType().contains("redbeg")) {
            tv_hongbao.setVisibility(View.VISIBLE);
        } else {
            tv_hongbao.setVisibility(View.GONE);
        }

        // A coupon looks active only when both flags are "0". For example, used "0" and expired
        // "1" gives the greyed card with the expired stamp and no action button.
        if (item.getUsed().equals("0") && item.getExpired().equals("0")) {
            tv_action.setVisibility(View.VISIBLE);
            iv_shiyong_status.setVisibility(View.GONE);
            ll_left_01bg.setBackgroundResource(R.drawable.maincolor_rectangle_bg02);
            iv_left02.setImageResource(R.drawable.right_press);
            tv_subtitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
            tv_expiration_date.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
            tv_open_close.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
            tv_hongbao.setBackgroundResource(R.drawable.red_btn_bg_sp);

        } else {
            tv_hongbao.setBackgroundResource(R.drawable.red_btn_bg_sp_gray);
            iv_shiyong_status.setVisibility(View.VISIBLE);

            tv_action.setVisibility(View.GONE);
            ll_left_01bg.setBackgroundResource(R.drawable.maincolor_rectangle_bg03);
            iv_left02.setImageResource(R.drawable.right_normal);
            tv_subtitle.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            tv_expiration_date.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            tv_open_close.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            // When both flags are "1", the expired image is set last and wins.
            if (item.getUsed().equals("1")) {
                iv_shiyong_status.setImageResource(R.drawable.yishiyong);
            }
            if (item.getExpired().equals("1")) {
                iv_shiyong_status.setImageResource(R.drawable.yiguoqi);
            }
        }



    }

    public FragmentCouponAdapter.RefreshDataListener Listener;

    public void setIndex(int index, String type) {
        this.index = index;
        this.type = type;
    }
    public void setIsShopOpen(int isshopOpen){
        this.isshopOpen = isshopOpen;
    }

    public void setRefreshDataListener(FragmentCouponAdapter.RefreshDataListener Listener) {
        this.Listener = Listener;
    }

    //这个是自定义的接口  , 里面只有一个方法
    public interface RefreshDataListener {
        void refresh();
    }
}

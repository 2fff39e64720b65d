/*
 * Binds each Coupon to a list row, filling its text views and choosing between an active look,
 * with a radio button, and an inactive look, with a status image, from the coupon's used and
 * expired flags. A tap on the radio button does not change the check state here; it posts two
 * EventBus events carrying the row position and a reduced Coupon copy, and the check shown on the
 * next bind comes from coupon.isCheck(). A tap on the ll_xiangxi area flips the coupon's open flag
 * and rebinds every row, which shows or hides the description. The setters only store values for
 * callers to read back or for later binds.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Coupon;
import com.torvarix.gingerpower.model.CouponInfoEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentOrderCouponAdapter
        extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private int index;
    public RefreshDataListener Listener;
    public List<Coupon> datas;

    private boolean is_coupon;

    public interface RefreshDataListener {
        void refresh();
    }

    FragmentActivity fragmentActivity;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    private String coupon_id;
    private boolean is_click;

    /**
     * Each constructor passes its arguments straight to BaseQuickAdapter; the data list is marked
     * nullable.
     */
    public FragmentOrderCouponAdapter(int layoutResId, @Nullable List<Coupon> data) {
        super(layoutResId, data);
    }

    public FragmentOrderCouponAdapter(@Nullable List<Coupon> data) {
        super(data);
    }

    public FragmentOrderCouponAdapter(int layoutResId) {
        super(layoutResId);
    }


    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }


    public boolean isIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(boolean is_coupon) {
        this.is_coupon = is_coupon;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Coupon coupon) {
        // Views are looked up with findViewById on every bind rather than kept in the holder.
        TextView tv_money = helper.itemView.findViewById(R.id.tv_money);
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_subtitle = helper.itemView.findViewById(R.id.tv_subtitle);
        TextView tv_expiration_date = helper.itemView.findViewById(R.id.tv_expiration_date);
        LinearLayout ll_xiangxi = helper.itemView.findViewById(R.id.ll_xiangxi);
        ImageView iv_open_close = helper.itemView.findViewById(R.id.iv_open_close);
        TextView tv_open_close = helper.itemView.findViewById(R.id.tv_open_close);
        ImageView iv_shiyong_status = helper.itemView.findViewById(R.id.iv_shiyong_status);
        View view_yinying = helper.itemView.findViewById(R.id.view_yinying);
        TextView tv_miaoshu = helper.itemView.findViewById(R.id.tv_miaoshu);
        RadioButton rb_off_line_radio_button01 = helper.itemView.findViewById(R.id.mRadioButton01);
        TextView tv_hongbao = helper.itemView.findViewById(R.id.tv_hongbao);

        tv_money.setText(coupon.getMoney());
        tv_title.setText(coupon.getTitle());
        tv_subtitle.setText(coupon.getSubtitle());
        // The description is parsed as HTML, so markup in it is rendered as styled text rather
        // than shown literally.
        tv_miaoshu.setText(Html.fromHtml(coupon.getDescription()));
        tv_expiration_date.setText(coupon.getExpiration_date());
        // The checked state is restored from the model on each bind so a recycled row does not
        // keep the check of the coupon it showed before.
        rb_off_line_radio_button01.setChecked(coupon.isCheck());

        // A fresh listener replaces the old one on every bind, so a recycled button always refers
        // to the coupon currently bound.
        rb_off_line_radio_button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // matches the row's current place in the adapter; while a row is being removed
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1).
                EventBus.getDefault().post(new StoreInfoEvent(2033, "" + helper.getAdapterPosition()));
                // The event copy carries only money, type and id; other fields of the bound coupon
                // are left unset.
                Coupon couponEvent = new Coupon();
                couponEvent.setMoney(coupon.getMoney());
                couponEvent.setType(coupon.getType());
                couponEvent.setId(coupon.getId());
                EventBus.getDefault().post(new CouponInfoEvent(2032, true, couponEvent, helper.getAdapterPosition()));
            }
        });
        LinearLayout ll_left_01bg = helper.itemView.findViewById(R.id.ll_left_01bg);
        ImageView iv_left02 = helper.itemView.findViewById(R.id.iv_left02);
        // A coupon counts as active only when both getUsed() and getExpired() equal "0"; both must
        // be non-null, since equals is called on them.
        if (coupon.getUsed().equals("0") && coupon.getExpired().equals("0")) {
            rb_off_line_radio_button01.setVisibility(View.VISIBLE);
            iv_shiyong_status.setVisibility(View.GONE);
            ll_left_01bg.setBackgroundResource(R.drawable.maincolor_rectangle_bg02);
            iv_left02.setImageResource(R.drawable.right_press);
            tv_subtitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
            tv_expiration_date.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
            tv_open_close.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
        } else {
            iv_shiyong_status.setVisibility(View.VISIBLE);
            rb_off_line_radio_button01.setVisibility(View.GONE);
            ll_left_01bg.setBackgroundResource(R.drawable.maincolor_rectangle_bg03);
            iv_left02.setImageResource(R.drawable.right_normal);
            tv_subtitle.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            tv_expiration_date.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            tv_open_close.setTextColor(mContext.getResources().getColor(R.color.color_grey_bbbbbb));
            // Both flags are tested in turn, so a coupon with used "1" and expired "1" ends with
            // the yiguoqi image, the later assignment.
            if (coupon.getUsed().equals("1")) {
                iv_shiyong_status.setImageResource(R.drawable.yishiyong);
            }
            if (coupon.getExpired().equals("1")) {
                iv_shiyong_status.setImageResource(R.drawable.yiguoqi);
            }
        }

        ll_xiangxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound coupon object itself is changed, so the open state survives scrolling;
                // notifyDataSetChanged rebinds all rows and the check below picks up the new
                // value.
                if (coupon.getOpen() == 0) {
                    coupon.setOpen(1);
                } else {
                    coupon.setOpen(0);
                }

                FragmentOrderCouponAdapter.this.notifyDataSetChanged();
            }
        });

        // Only an open value of 1 shows view_yinying and the description; 0 or any other value
        // hides both.
        if (coupon.getOpen() == 1) {
            iv_open_close.setImageResource(R.drawable.open);
            view_yinying.setVisibility(View.VISIBLE);
            tv_miaoshu.setVisibility(View.VISIBLE);
        } else {
            iv_open_close.setImageResource(R.drawable.coupon_close);
            view_yinying.setVisibility(View.GONE);
            tv_miaoshu.setVisibility(View.GONE);
        }
        // contains matches "redbeg" anywhere in the type, so a longer type that includes it also
        // shows tv_hongbao; the type must be non-null.
        if (coupon.getType().contains("redbeg")) {
            tv_hongbao.setVisibility(View.VISIBLE);
        } else {
            tv_hongbao.setVisibility(View.GONE);
        }
    }


    private int selected = -1;

    /**
     * Stores the value and redraws every row.
     */
    public void setSelection(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * The listener is kept in the public field Listener.
     */
    public void setRefreshDataListener(RefreshDataListener listener) {
        this.Listener = listener;
    }

    boolean isOpen = false;
}

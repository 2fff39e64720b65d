/*
 * Binds each HomeModel into a product row with its title, picture, price, and either a
 * struck-through market price or a VIP price block. The showvip flag decides which of the two is
 * shown. Prices go through R.string.rmb_X when they parse as a double. Otherwise the raw text is
 * shown, or the field is left empty. Tapping the VIP block opens OpenVipActivity with the stored
 * url when CommonUtils.isLogin() is true, and LoginActivity otherwise.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.HomeModel;
import com.torvarix.gingerpower.ui.activity.OpenVipActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {
    /**
     * Set only by the three-argument constructor. With the two-argument constructor it stays null,
     * so the "url_vip" extra carries null.
     */
    private String url;

    public HomeAdapter(int layoutResId, @Nullable List<HomeModel> data, String vipUrl) {
        super(layoutResId, data);
        url = vipUrl;
    }

    public HomeAdapter(int layoutResId, @Nullable List<HomeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel item) {
        helper.setText(R.id.tv_title, item.getGoods_name());
        Glide.with(mContext).load(item.getPics()).into((RoundCornerImageView) helper.getView(R.id.img));
        try {
            // A null or empty price clears tv_price. A non-numeric price such as "abc" makes
            // Double.valueOf throw, and the catch below shows the raw text instead.
            if (item.getPrice() == null || item.getPrice().equals("")) {
                helper.setText(R.id.tv_price, "");
            } else {
                helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_X, Double.valueOf(item.getPrice())));
            }
        } catch (NumberFormatException ex) {
            helper.setText(R.id.tv_price, item.getPrice() + "");
        }
        TextView tvLine = helper.itemView.findViewById(R.id.tv_price_line);
        LinearLayout linVip = helper.itemView.findViewById(R.id.ll_vip);
        // Set on every bind, which replaces the listener left on a recycled row, so a tap always
        // reads this adapter's current url.
        linVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OpenVipActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url_vip", url);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        // Only the exact string "1" selects the VIP branch. Null or any other value, for example
        // "0", shows the market price instead.
        if (item.getShowvip() == null || !item.getShowvip().equals("1")) {
            tvLine.setVisibility(View.VISIBLE);
            linVip.setVisibility(View.GONE);
            // setFlags replaces every paint flag, so strike-through is added to the flags already set.
            tvLine.getPaint().setFlags(tvLine.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Cleared before parsing so a recycled row shows nothing, rather than an earlier
            // item's price, when this market price is empty or non-numeric.
            tvLine.setText("");
            try {
                if (!(item.getMarket_price() == null || item.getMarket_price().equals(""))) {
                    tvLine.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(item.getMarket_price())));
                }
            } catch (NumberFormatException ex) {
            }
        } else {
            linVip.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.GONE);
            // An empty VIP price leaves tv_price_vip untouched.
            if (!StringUtils.isEmpty(item.getVipprice())) {
                try {
                    helper.setText(R.id.tv_price_vip, mContext.getResources().getString(R.string.rmb_X, Double.valueOf(item.getVipprice())));
                } catch (NumberFormatException ex) {
                    helper.setText(R.id.tv_price_vip, item.getVipprice());
                }
            }
        }
    }
}

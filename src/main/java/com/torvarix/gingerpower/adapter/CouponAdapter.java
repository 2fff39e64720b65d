/*
 * Lists coupons in a picker screen. Tapping a row's checkbox sends the coupon's price, ID, type
 * and an is_coupon flag back to the hosting Activity with result code 100, then finishes it. The
 * adapter-level type picks how boxes are checked. In mode 0 every box mirrors the shared is_coupon
 * flag. In other modes, before any tap, the box whose ID equals coupon_id is checked; after a tap,
 * the tapped position is checked.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MyModel;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<MyModel, BaseViewHolder> {

    /**
     * Kept as an Activity, not a plain Context, because a tap calls setResult and finish on it.
     */
    private Activity mContext;

    private String coupon_id;
    private boolean is_coupon;
    private boolean is_click;
    /**
     * -1 means no row has been tapped yet, which keeps the coupon_id match in charge of the
     * initial check.
     */
    private int selected = -1;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;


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

    public CouponAdapter(int layoutResId, @Nullable List<MyModel> data, Activity mContext, String coupon_id) {
        super(layoutResId, data);
        this.mContext = mContext;

        this.coupon_id = coupon_id;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyModel item) {
        Resources resources = mContext.getResources();
        // Formats the amount through the rmb_X string resource, which takes the money value as its
        // argument.
        helper.setText(R.id.tv_price, resources.getString(R.string.rmb_X, item.getMoney()));
        // The coupon's own type selects the labels: 0 is the materials-only voucher, any other
        // value is the product voucher.
        if (item.getType() == 0) {
            helper.setText(R.id.tv_01, "物料代金券");
            helper.setText(R.id.tv_02, "*仅限于购买物料使用");
        } else {
            helper.setText(R.id.tv_01, "代金券");
            helper.setText(R.id.tv_02, "*仅限于购买姜力产品使用");
        }
        final CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        // Mode 0 checks or unchecks every row together from one flag, whatever the coupon.
        if (type == 0) {
            mCheckBox.setChecked(is_coupon);
        } else {
            if (selected == -1) {
                // Needs both IDs non-empty, plus is_coupon. For example, coupon_id "12" with rows
                // "11" and "12" checks only the second row; an empty coupon_id checks none.
                if (!StringUtils.isEmpty(item.getId()) && !StringUtils.isEmpty(coupon_id)) {
                    mCheckBox.setChecked(is_coupon && coupon_id.equals(item.getId()));
                } else {
                    mCheckBox.setChecked(false);
                }
            } else {
                // Compares against the layout position stored by the last tap.
                mCheckBox.setChecked(selected == helper.getLayoutPosition());
            }
        }

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped position and rebinds every row through notifyDataSetChanged.
                setSelection(helper.getLayoutPosition());
                if (type == 0)
                    mCheckBox.setChecked(!is_coupon);
                else if (type == 1)
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                Intent intent = new Intent();
                // Only modes 0 and 1 put an is_coupon extra; any other type sends price, ID and
                // type without it.
                if (type == 0) {
                    intent.putExtra("is_coupon", !is_coupon);
                } else if (type == 1) {
                    intent.putExtra("is_coupon", !mCheckBox.isChecked());
                }
                intent.putExtra("price", item.getMoney());
                intent.putExtra("ID", item.getId());
                intent.putExtra("type", item.getType());
                // Closes the picker right away, so each tap ends the screen with this coupon as
                // the result.
                mContext.setResult(100, intent);
                mContext.finish();

            }
        });


    }

    public int getSelected() {
        return selected;
    }

    /**
     * Stores a position without refreshing rows, unlike setSelection, which also rebinds them.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }


}

/*
 * Binds payment options into list rows, each with a title, an icon and a checkbox, and tracks
 * which single row is chosen. convert draws each row from its PayBean. A tap on an enabled row's
 * checkbox calls setSelection with that row's layout position, which stores the position and
 * redraws every row, so only that row shows checked. getSelected returns the stored position, or
 * -1 while nothing has been chosen.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PayBean;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayBean, BaseViewHolder> {
    /**
     * Layout position of the chosen row, where -1 means none. Only one position is held, so
     * choosing a row unchecks the previous one on the next redraw.
     */
    private int selected = -1;

    public PayAdapter(int layoutResId, @Nullable List<PayBean> data) {
        super(layoutResId, data);
    }

    /**
     * Redraws the whole list rather than one row, because the previously checked row must be
     * unchecked as well.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayBean item) {
        // Payment ids 1, 4, 7 and 5 set a title and their own icon. Any other id shows its title
        // with no icon.
        switch (item.getPayment_id()) {
            case 1:
                helper.setText(R.id.tv_title, item.getPayway());
                helper.setImageResource(R.id.img, R.drawable.ic_pay_alipay);
                break;
            case 4:
                helper.setText(R.id.tv_title, item.getPayway());
                helper.setImageResource(R.id.img, R.drawable.ic_pay_wechat);
                break;
            case 7:
                helper.setText(R.id.tv_title, item.getPayway());
                helper.setImageResource(R.id.img, R.drawable.ic_pay_cash);
                break;
            case 5:
                // The balance option adds the remaining amount to its title, formatted through the
                // rmb_X string resource.
                helper.setText(R.id.tv_title, item.getPayway() + "(余额 " + mContext.getResources().getString(R.string.rmb_X, Double.valueOf(item.getSurplusAmount())) + ")");
                helper.setImageResource(R.id.img, R.drawable.ic_pay_balance);
                break;
            default:
                helper.setText(R.id.tv_title, item.getPayway());
                // Resource 0 clears the icon, so a recycled row does not keep the icon from a
                // payment it showed before.
                helper.setImageResource(R.id.img, 0);
                break;
        }
        CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        TextView tv_price_text = helper.itemView.findViewById(R.id.tv_price_text);
        ImageView img_false = helper.itemView.findViewById(R.id.img_false);
        // Canuse 0 marks an unusable option: its tips text and img_false are shown, and the
        // checkbox is hidden and disabled. Both branches set every view, since recycled rows carry
        // state over from earlier items.
        if (item.getCanuse() == 0) {
            tv_price_text.setText(item.getTips());
            tv_price_text.setVisibility(View.VISIBLE);
            img_false.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);
            mCheckBox.setEnabled(false);
        } else {
            tv_price_text.setVisibility(View.GONE);
            img_false.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setClickable(true);
            mCheckBox.setEnabled(true);
        }

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item checked here is the one bound when this listener was set, and an
                // unusable item never changes the selection.
                if (item.getCanuse() != 0)
                    setSelection(helper.getLayoutPosition());
            }
        });
        // The checked state is worked out again on every bind from selected, so it matches the
        // stored position after any redraw.
        if (selected == helper.getLayoutPosition()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }
}

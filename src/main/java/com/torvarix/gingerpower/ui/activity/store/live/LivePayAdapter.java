/*
 * Binds the payment-way rows for LivePayActivity and keeps a single selected index. Each row gets
 * a title and icon based on its payment id, and its checkbox is set from that index. A row tap
 * from the activity or a checkbox tap calls setSelection, which rebinds every row.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PayBean;

import java.util.List;

public class LivePayAdapter extends BaseQuickAdapter<PayBean, BaseViewHolder>  {
    /**
     * -1 means nothing is chosen yet. Otherwise it is an adapter position into the data list.
     */
    private int selected = -1;

    public LivePayAdapter(int layoutResId, @Nullable List<PayBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rebinding the whole list clears the check on the row that was selected before.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    //支付渠道 1支付宝 4微信 5余额
    @Override
    protected void convert(BaseViewHolder helper, PayBean item) {

        // Ids 1, 4 and 5 get a title and icon, and any other id leaves them as they are.
        switch (item.getPayment_id()) {
            case 1:
                helper.setText(R.id.tv_title, item.getPayway());
                helper.setImageResource(R.id.img, R.drawable.ic_pay_alipay);
                break;
            case 4:
                helper.setText(R.id.tv_title, item.getPayway());
                helper.setImageResource(R.id.img, R.drawable.ic_pay_wechat);
                break;
            case 5:
                // Adds the remaining balance to the title, formatted through the rmb_X string
                // resource.
                helper.setText(R.id.tv_title, item.getPayway() + "(余额 " + mContext.getResources().getString(R.string.rmb_X, item.getSurplusAmount()) + ")");
                helper.setImageResource(R.id.img, R.drawable.ic_pay_balance);
                break;
            default:
                break;
        }

        final CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        ImageView img_false = helper.itemView.findViewById(R.id.img_false);
        // A checkbox tap picks the row the same way a row tap does.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(helper.getLayoutPosition());
            }
        });
        // The checked state is set on every bind, so recycled views never keep a stale check.
        if (selected == helper.getLayoutPosition()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

    }
}

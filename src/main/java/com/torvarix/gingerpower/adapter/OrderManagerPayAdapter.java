/*
 * Lists payment methods as a single-choice list. Each row shows an icon and a label chosen by
 * payway, plus a checkbox whose state comes from the shared selected index. Tapping a checkbox
 * stores that row's layout position and redraws every row, so the earlier choice unchecks.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.OrderManagerPayModel;

import java.util.List;

public class OrderManagerPayAdapter extends BaseQuickAdapter<OrderManagerPayModel.DataBean, BaseViewHolder> {

    /**
     * Stays -1, meaning nothing is chosen, until a checkbox is tapped; getSelected returns this
     * value.
     */
    private int selected = -1;

    public OrderManagerPayAdapter(int layoutResId, @Nullable List<OrderManagerPayModel.DataBean> data) {
        super(layoutResId, data);
    }

    public void setSelection(int position) {
        selected = position;
        // 刷新页面
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderManagerPayModel.DataBean dataBean) {
        // Only "surplus" and "offline" set the icon and title. Any other payway leaves those views
        // as the recycled row had them.
        if (dataBean.getPayway().equals("surplus")){
            helper.setImageResource(R.id.img,R.drawable.ic_pay_balance);
            // The balance string is parsed with Double.valueOf and formatted through rmb_D inside
            // parentheses after the label.
            helper.setText(R.id.tv_title,dataBean.getPayway_str() + "("+mContext.getResources().getString(R.string.rmb_D,Double.valueOf(dataBean.getSurplusAmount()))+")");
        }else if (dataBean.getPayway().equals("offline")){
            helper.setImageResource(R.id.img,R.drawable.ic_pay_cash);
            helper.setText(R.id.tv_title,dataBean.getPayway_str());
        }

        CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not bind time, so a row that has moved since
                // binding still selects itself.
                setSelection(helper.getLayoutPosition());
            }
        });
        // Both branches set the checkbox so a recycled row does not keep a stale check.
        if (selected == helper.getLayoutPosition()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

    }

}

/*
 * Binds charge records into rows showing a time, a payment way, an amount and a status, with the
 * status text coloured by its code. The time is converted from a timestamp when the text parses as
 * a number. The amount is formatted through the rmb_D resource. Status "0" and status "2" each get
 * their own colour, and any other status gets a default colour.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Charge;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

public class RecordDItemAdapter extends BaseQuickAdapter<Charge, BaseViewHolder> {
    private Context mContext;

    public RecordDItemAdapter(int layoutResId, @Nullable List<Charge> data) {
        super(layoutResId, data);
    }

    /**
     * convert prefers this class's own mContext, which only this constructor sets, and otherwise
     * uses the row view's context. The two-argument constructor leaves the field null.
     */
    public RecordDItemAdapter(int layoutResId, @Nullable List<Charge> data,Context mContext) {
        super(layoutResId, data);

        this.mContext =mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, Charge item) {
        Context mContext = this.mContext != null ? this.mContext : holder.itemView.getContext();
        TextView tv_01 = holder.itemView.findViewById(R.id.tv_01);
        TextView tv_02 = holder.itemView.findViewById(R.id.tv_02);
        TextView tv_03 = holder.itemView.findViewById(R.id.tv_03);
        TextView tv_04 = holder.itemView.findViewById(R.id.tv_04);

        // Ctime is read as a numeric timestamp. Text that does not parse as a long is shown as it
        // is.
        try {
            tv_01.setText(StringUtils.timestampToDate(Long.valueOf(item.getCtime())));
        }catch (NumberFormatException e){
            tv_01.setText(item.getCtime());
        }

        tv_02.setText(item.getPayway());
        tv_03.setText(item.getMoney());
        // Unlike the time, the amount has no fallback: money text that does not parse as a double
        // throws NumberFormatException here.
        tv_03.setText(mContext.getResources().getString(R.string.rmb_D,Double.valueOf(item.getMoney())));
        tv_04.setText(item.getStatus_str());
        // Only the exact strings "0" and "2" get their own colour. Every other status value falls
        // through to the default text colour.
        if (item.getStatus().equals("0")) {
            tv_04.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else if (item.getStatus().equals("2")){
            tv_04.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            tv_04.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }
    }
}

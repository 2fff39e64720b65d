/*
 * Binds each MyCalendar day of a sign-in strip: the coin amount in a circle, the day label below
 * it, and colours chosen by the day's signed-in and today flags.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.MyCalendar;

import java.util.List;

public class SignAdapter extends BaseQuickAdapter<MyCalendar, BaseViewHolder> {
    /**
     * convert reads this class's own mContext, which only the three-argument constructor sets; the
     * two-argument one leaves it null.
     */
    private Context mContext;
    public SignAdapter(int layoutResId, @Nullable List<MyCalendar> data) {
        super(layoutResId, data);
    }

    public SignAdapter(int layoutResId, @Nullable List<MyCalendar> data, Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCalendar item) {
        TextView tv_circle=helper.itemView.findViewById(R.id.tv_circle);
        ImageView iv_sign_circle=helper.itemView.findViewById(R.id.iv_sign_circle);
        TextView tv_sign_time=helper.itemView.findViewById(R.id.tv_sign_time);
        tv_circle.setText(item.getGold_coin());
        tv_sign_time.setText(item.getDay());
        // Only the string "1" counts as signed in, giving the filled circle and white text;
        // anything else gets the outline style. A null flag throws here, as a null is_today would
        // below.
        if(item.getSign_in().equals("1")){
            iv_sign_circle.setImageResource(R.drawable.singed_circle);
            tv_circle.setTextColor(mContext.getResources().getColor(R.color.white_double));
            tv_circle.setBackground(mContext.getResources().getDrawable(R.drawable.circle_main_clolor_sp));
        }else {
            iv_sign_circle.setImageResource(R.drawable.unsign_circle);
            tv_circle.setTextColor(mContext.getResources().getColor(R.color.main_color));
            tv_circle.setBackground(mContext.getResources().getDrawable(R.drawable.circle_main_clolor_sp02));
        }
        // Today's label uses new_text_color01 and every other day new_text_color03, so the current
        // day stands out whether or not it is signed.
        if(item.getIs_today().equals("1")){
            tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }else {
            tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.new_text_color03));
        }


    }
}

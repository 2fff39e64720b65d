/*
 * Holds the footer views of a join-record section, found by id once in the constructor so binding
 * code can set them directly. refreshTime either starts the countdown from a positive value or
 * stops it and shows zeros.
 */
package com.torvarix.gingerpower.adapter.joinholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.MyCountdownView;

import com.torvarix.gingerpower.R;

public class JoinRecordFootItem extends RecyclerView.ViewHolder {
    public TextView tv_red,tv_details;
    public TextView tv_share;
    public TextView tv_num;
    public MyCountdownView mCountDownTimerView;
    public LinearLayout ll_count;
    public JoinRecordFootItem(View itemView) {
        super(itemView);

        tv_red= itemView.findViewById(R.id.tv_red);
        tv_details= itemView.findViewById(R.id.tv_details);
        tv_share= itemView.findViewById(R.id.tv_share);
        tv_num= itemView.findViewById(R.id.tv_num);
        mCountDownTimerView= itemView.findViewById(R.id.mCountDownView);
        ll_count= itemView.findViewById(R.id.ll_count);
    }
    /**
     * A zero or negative value counts as finished, so the countdown is stopped and its digits are
     * zeroed instead of starting from a non-positive time.
     */
    public void refreshTime(long endTime)
    {
        if (endTime>0)
        {
            mCountDownTimerView.start(endTime);
        }else
        {
            mCountDownTimerView.stop();
            mCountDownTimerView.allShowZero();
        }
    }


}

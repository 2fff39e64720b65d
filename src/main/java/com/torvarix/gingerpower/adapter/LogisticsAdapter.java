/*
 * Binds shipments into rows showing the carrier, tracking number, and the time and status of the
 * latest trace. A non-empty status makes the row clickable and opens LogisticsInfoActivity with
 * the delivery notice id. An empty status shows "暂无物流信息" with a gray icon and disables clicks.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LogisticsModel;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;
import com.torvarix.gingerpower.utils.ObjectUtils;

import java.util.List;

public class LogisticsAdapter  extends BaseQuickAdapter<LogisticsModel.DataBean, BaseViewHolder> {


    public LogisticsAdapter(int layoutResId, @Nullable List<LogisticsModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticsModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getDelivery());
        helper.setText(R.id.tv_number, item.getDelivery_sn());
        final ImageView img_location=helper.itemView.findViewById(R.id.img_location);
        final TextView tv_content=helper.itemView.findViewById(R.id.tv_content);
        // getDelivery_trace_new() must be non-null, since the time, status check and status text
        // all read from it.
        helper.setText(R.id.tv_date,item.getDelivery_trace_new().getTime());
        LinearLayout ll_content=helper.itemView.findViewById(R.id.ll_content);
        if(ObjectUtils.isEmpty(item.getDelivery_trace_new().getStatus())){
            tv_content.setText("暂无物流信息");
            img_location.setBackgroundResource(R.drawable.ic_location_gray);
            // A listener attached on an earlier bind stays on the recycled view. Turning clickable
            // off stops taps from reaching it for this item.
            ll_content.setClickable(false);
        }else{
            tv_content.setText(item.getDelivery_trace_new().getStatus());
            img_location.setBackgroundResource(R.drawable.ic_location);
            ll_content.setClickable(true);
            // Rebinding attaches a new listener that captures this item, so a tap opens the
            // current row's notice id.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent intent=new Intent(mContext, LogisticsInfoActivity.class);
                  intent.putExtra("delivery_notice_id",item.getId());
                  mContext.startActivity(intent);
                }
            });
        }

    }
}

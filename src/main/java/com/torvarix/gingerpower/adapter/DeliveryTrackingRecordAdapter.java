/*
 * Binds each DeliveryRecord into a list row that shows its delivery notice, receiver and creation
 * time. Tapping the row's clickable area opens the tracking details screen and passes the record's
 * id under the "ID" extra. The click starts that screen with the context given to the
 * three-argument constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.DeliveryRecord;
import com.torvarix.gingerpower.ui.activity.store.train.DeliveryTrackingRecordDetailsActivity;

import java.util.List;

/**********************************
 * ClassName: com.torvarix.gingerpower.adapter.DeliveryTrackingRecordAdapter
 * ClassFunction: 运输追踪记录的adapter
 **********************************/
public class DeliveryTrackingRecordAdapter extends BaseQuickAdapter<DeliveryRecord, BaseViewHolder> {
    /**
     * This field hides the base adapter's own mContext, so the code below reads only the value set
     * by the three-argument constructor.
     */
    private Context   mContext;

    public DeliveryTrackingRecordAdapter(int layoutResId, @Nullable List<DeliveryRecord> data) {
        super(layoutResId, data);
    }


    public DeliveryTrackingRecordAdapter(int layoutResId, @Nullable List<DeliveryRecord> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeliveryRecord item) {
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        TextView tv_express_number = helper.itemView.findViewById(R.id.tv_express_number);
        // The listener is set again on every bind, replacing the old one, so a reused row opens
        // the record it shows now; item is final so the anonymous class can capture it.
        helper.itemView.findViewById(R.id.rl_onclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeliveryTrackingRecordDetailsActivity.class);
                intent.putExtra("ID", item.getId());
                mContext.startActivity(intent);

            }
        });
        tv_express_number.setText(item.getDelivery_notice());
        tv_name.setText(item.getReceive());
        tv_time.setText(item.getCtime());
    }
}

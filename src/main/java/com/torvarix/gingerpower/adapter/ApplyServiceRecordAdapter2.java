/*
 * Binds each service record to a list row showing its title, time and description, and opens that
 * record's detail screen when the row's clickable area is tapped. The click handler relies on the
 * context given to the three-argument constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ServiceRecord;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceDetailsActivity2;

import java.util.List;

/**
 * desc : 申请售后成功 表ID与服务记录
 */
public class ApplyServiceRecordAdapter2 extends BaseQuickAdapter<ServiceRecord, BaseViewHolder> {

    /**
     * Hides the base adapter's own context field. Only the three-argument constructor assigns it,
     * and it serves both as the intent's source and to start the activity.
     */
    private Context mContext;

    public ApplyServiceRecordAdapter2(int layoutResId, List<ServiceRecord> data) {
        super(layoutResId, data);
    }


    public ApplyServiceRecordAdapter2(int layoutResId, List<ServiceRecord> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ServiceRecord item) {
        final TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        TextView tv_describe = helper.itemView.findViewById(R.id.tv_describe);
        tv_title.setText(item.getProblem_str());
        tv_time.setText(item.getCtime());
        tv_describe.setText("描述:  " + item.getContent());
        helper.itemView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ApplyServiceDetailsActivity2.class);
                // The detail screen receives the record's id under the key "ID".
                intent.putExtra("ID",item.getId());
                mContext.startActivity(intent);
            }
        });
    }

}

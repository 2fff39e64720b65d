/*
 * Lists service requests with problem text, creation time and description. Tapping a row's click
 * area opens ApplyServiceDetailsActivity with the record's id under "ID". The row click uses the
 * context given to the three-argument constructor.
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
import com.torvarix.gingerpower.model.ServiceRecord;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceDetailsActivity;

import java.util.List;

public class ApplyServiceRecordAdapter extends BaseQuickAdapter<ServiceRecord,BaseViewHolder> {
    /**
     * This field shadows the base adapter's mContext. Only the three-argument constructor assigns
     * it, and the row click passes it to the Intent.
     */
    private Context mContext;



    public ApplyServiceRecordAdapter(int layoutResId, @Nullable List<ServiceRecord> data) {
        super(layoutResId, data);
    }

    public ApplyServiceRecordAdapter(int layoutResId, @Nullable List<ServiceRecord> data,Context context) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceRecord item) {
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        TextView tv_describe = helper.itemView.findViewById(R.id.tv_describe);

        tv_title.setText(item.getProblem_str());
        tv_time.setText(item.getCtime());
        // The description is shown after a fixed Chinese "描述:" label.
        tv_describe.setText("描述:  "+item.getContent());
        helper.itemView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ApplyServiceDetailsActivity.class);
                // The details screen receives the record through the "ID" extra key.
                intent.putExtra("ID",item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}

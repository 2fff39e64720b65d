/*
 * Shows upgrade records: the target level name and a status text coloured by status code. Tapping
 * the status opens the record's detail screen with its id.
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
import com.torvarix.gingerpower.model.UpgradeRecord;
import com.torvarix.gingerpower.ui.activity.store.train.ShopUpgradeRecordDetailsActivity;

import java.util.List;

//升级记录列表
public class UpgradeRecordAdapter extends BaseQuickAdapter<UpgradeRecord, BaseViewHolder> {
    /**
     * Set only by the three-argument constructor; the colour lookups and the click intent use it.
     */
    private Context mContext;
    public UpgradeRecordAdapter(int layoutResId, @Nullable List<UpgradeRecord> data) {
        super(layoutResId, data);
    }

    public UpgradeRecordAdapter(int layoutResId, @Nullable List<UpgradeRecord> data,Context mcontext) {
        super(layoutResId, data);
        this.mContext = mcontext;
    }

    @Override
    protected void convert(BaseViewHolder helper, UpgradeRecord item) {
        TextView tv_jibie = helper.itemView.findViewById(R.id.tv_jibie);
        TextView tv_status = helper.itemView.findViewById(R.id.tv_status);
        tv_jibie.setText(item.getAfterLevelname());
        tv_status.setText(item.getStatus_str());

        // Calls equals on the status, so it must be non-null. "2" turns the text red, while "1"
        // and every other code use the main colour.
        if(item.getStatus().equals("1")){
            tv_status.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else if(item.getStatus().equals("2")){
            tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            tv_status.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopUpgradeRecordDetailsActivity.class);
                // The detail screen receives the record id under the "ID" extra.
                intent.putExtra("ID", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}

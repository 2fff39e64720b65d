/*
 * Fills each audit-record row with its company name, phone number and time, all taken straight
 * from the item.
 */
package com.torvarix.gingerpower.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AuditRecordsModel;

import java.util.List;

public class AuditRecordsAdapter extends BaseQuickAdapter<AuditRecordsModel.AuditRecord, BaseViewHolder> {

    private int index;

    public AuditRecordsAdapter(int layoutResId, List<AuditRecordsModel.AuditRecord> data, int index) {
        super(layoutResId, data);
        this.index = index;
    }

    /**
     * Sets each of the three text views by id through the holder, with no formatting or
     * empty-value handling.
     */
    @Override
    protected void convert(BaseViewHolder helper, AuditRecordsModel.AuditRecord item) {
        helper.setText(R.id.item_company_name, item.getCompanyName());
        helper.setText(R.id.item_tel, item.getTel());
        helper.setText(R.id.item_time, item.getTime());
    }
}

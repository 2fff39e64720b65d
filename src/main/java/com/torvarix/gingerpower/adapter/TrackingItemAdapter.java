/*
 * Binds each logistics trace entry to a row of three text fields: the entry's barcode, then the
 * type string and the large barcode, both read from its nested type object.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Tracelist;

import java.util.List;

//物流列表
public class TrackingItemAdapter extends BaseQuickAdapter<Tracelist, BaseViewHolder> {
    private Context mContext;
    public TrackingItemAdapter(int layoutResId, @Nullable List<Tracelist> data) {
        super(layoutResId, data);
    }

    public TrackingItemAdapter(int layoutResId, @Nullable List<Tracelist> data,Context mcontext) {
        super(layoutResId, data);
        this.mContext = mcontext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Tracelist item) {
        TextView tv_01 = helper.itemView.findViewById(R.id.tv_01);
        TextView tv_02 = helper.itemView.findViewById(R.id.tv_02);
        TextView tv_03 = helper.itemView.findViewById(R.id.tv_03);
        tv_01.setText(item.getBarcode());
        // Both of the last two fields read through getType(), so every entry must carry a non-null
        // type.
        tv_02.setText(item.getType().getTypestr());
        tv_03.setText(item.getType().getBigBarcode());
    }
}

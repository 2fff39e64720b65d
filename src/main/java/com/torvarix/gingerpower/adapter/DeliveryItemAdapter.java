/*
 * Binds each DeliveryItem to a row of three TextViews: goods name, number and unit. convert reads
 * only the item, so both constructors bind rows the same way. Callers can register a
 * RefreshDataListener, which is kept in the public Listener field.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.DeliveryItem;

import java.util.List;

public class DeliveryItemAdapter extends BaseQuickAdapter<DeliveryItem, BaseViewHolder> {
    private List<DeliveryItem> data;
    private Context mContext;

    public RefreshDataListener Listener;

    /**
     * Leaves mContext and data unset. convert reads neither, so the row output is the same as with
     * the three-argument constructor.
     */
    public DeliveryItemAdapter(int layoutResId, @Nullable List<DeliveryItem> data) {
        super(layoutResId, data);
    }

    public DeliveryItemAdapter(int layoutResId, @Nullable List<DeliveryItem>
            data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeliveryItem item) {

        TextView tv_title01 = helper.itemView.findViewById(R.id.tv_title01);
        TextView tv_title02 = helper.itemView.findViewById(R.id.tv_title02);
        TextView tv_title03 = helper.itemView.findViewById(R.id.tv_title03);

        tv_title01.setText(item.getGoods_name());
        // The number is passed straight to setText, with no formatting or parsing.
        tv_title02.setText(item.getNumber());
        tv_title03.setText(item.getUnit());

    }

    public void setRefreshDataListener(RefreshDataListener listener){
        Listener = listener;
    }

    /**
     * Callback that takes a row position; setRefreshDataListener stores it in Listener.
     */
    public interface RefreshDataListener{
        void refresh(int position);
    }
}

/*
 * Shows a list of bar code strings, each row with the code and a delete icon. Tapping the icon
 * removes the string at that row's position from barCodes and redraws the list. With the
 * three-argument constructor, barCodes refers to the same list that is handed to the superclass
 * for display.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;

import java.util.ArrayList;
import java.util.List;

public class ProductBarCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list of its own. Only the three-argument constructor replaces it with the
     * list passed in.
     */
    private List<String> barCodes = new ArrayList<>();

    public ProductBarCodeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public ProductBarCodeAdapter(int layoutResId, @Nullable List<String> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.barCodes = data;
    }
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Read when the row is bound and captured by the click listener below, which removes the
        // entry at this index.
        int position = holder.getAdapterPosition();
        TextView tv_bar_code = holder.itemView.findViewById(R.id.tv_bar_code);
        tv_bar_code.setText(item);
        ImageView iv_delect = holder.itemView.findViewById(R.id.iv_delect);
        iv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barCodes.remove(position);
                notifyDataSetChanged();
            }
        });
    }
}

/*
 * Lists delivery entries in a ListView, each row showing a carrier text, its delivery number and a
 * checkbox. A parallel list of Boolean flags, one per entry and in the same order, records which
 * boxes are ticked. setmList rebuilds the flags as all false, and getSelect exposes them so a
 * caller can read the ticked entries by index. A tap flips the flag at that row's position and
 * redraws the list.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<AfterSaleSubmitModel.DataBean.DeliveryListBean> mList;

    public List<AfterSaleSubmitModel.DataBean.DeliveryListBean> getmList() {
        return mList;
    }

    /**
     * Adds one unchecked flag per entry. Flags from a previous list are dropped first.
     */
    public void setmList(List<AfterSaleSubmitModel.DataBean.DeliveryListBean> mList) {
        this.mList = mList;
        getSelect().clear();
        if (mList != null)
            for (int i = 0; i < mList.size(); i++) {
                getSelect().add(false);
            }
        notifyDataSetChanged();
    }

    public ProblemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Tick flags kept in step with mList by index. getView reads selected.get(position), so this
     * list needs at least as many entries as mList. Setting mList through setmList keeps the two
     * sizes equal.
     */
    private final List<Boolean> selected = new ArrayList<>();

    public List<Boolean> getSelect() {
        return selected;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here and the ListView adds
            // it itself.
            convertView = inflater.inflate(R.layout.item_after_sale_problem, null);
            viewHolder.mCheckBox = convertView.findViewById(R.id.mCheckBox);
            viewHolder.tv_delivery = convertView.findViewById(R.id.tv_delivery);
            viewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv_delivery.setText(mList.get(position).getSndStyle());
        viewHolder.tv_order_number.setText("(单号:" + mList.get(position).getDelivery_sn() + ")");
        // The flag sets the checked state on every bind, so a recycled row never shows the
        // previous entry's tick.
        viewHolder.mCheckBox.setChecked(selected.get(position));
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so position is always the entry this row
                // currently shows. Example: tapping row 2 while its flag is false sets the flag at
                // index 2 to true and redraws the list.
                selected.set(position, !selected.get(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    class ViewHolder {
        private CheckBox mCheckBox;
        private TextView tv_delivery;
        private TextView tv_order_number;
    }
}

/*
 * Shows records in a ListView, one row per RecordBean with its product name, bar code and time
 * text. The list is given to the constructor. The notifyDataSetChanged(List) overload appends new
 * records to that list and redraws, so later batches appear after the earlier rows.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.RecordBean;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<RecordBean> mList;

    public RecordAdapter(Context mContext, List<RecordBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mList!=null)
        return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Each row view is built once, and its text views are kept in a holder stored in the
            // tag. Recycled views reuse that holder instead of looking the views up again.
            convertView=inflater.inflate(R.layout.item_record,null);
            viewHolder.tv_name=convertView.findViewById(R.id.tv_name);
            viewHolder.tv_code=convertView.findViewById(R.id.tv_code);
            viewHolder.tv_date=convertView.findViewById(R.id.tv_date);
            viewHolder.tv_see=convertView.findViewById(R.id.tv_see);
            convertView.setTag(viewHolder);
        }else viewHolder= (ViewHolder) convertView.getTag();
        viewHolder.tv_name.setText(mList.get(position).getProductname());
        viewHolder.tv_code.setText(mList.get(position).getBarcode());
        viewHolder.tv_date.setText(mList.get(position).getCtime());
        return convertView;
    }

    /**
     * Overloads the base method by appending to the existing list instead of replacing it, then
     * calls the no-argument version to redraw. Example: a list of 10 records plus 5 new ones gives
     * getCount 15.
     */
    public void notifyDataSetChanged(List<RecordBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView tv_name;
        private TextView tv_code;
        private TextView tv_date;
        private TextView tv_see;
    }
}

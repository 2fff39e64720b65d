/*
 * Shows a list of key/value pairs, one row per PersonInfoNewModel.keyValue, writing the key and
 * the value into two text views of the given row layout. BaseQuickAdapter inflates each row and
 * calls convert with its item.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PersonInfoNewModel;

import java.util.List;

public class PersonInfoAdapter extends BaseQuickAdapter<PersonInfoNewModel.keyValue, BaseViewHolder> {


    private Context mContext;
    private List<PersonInfoNewModel.keyValue> data;

    public PersonInfoAdapter(int layoutResId, @Nullable List<PersonInfoNewModel.keyValue> data) {
        super(layoutResId, data);
    }

    /**
     * This form also keeps the context and the list in fields. convert uses only the item it is
     * handed.
     */
    public PersonInfoAdapter(int layoutResId, @Nullable List<PersonInfoNewModel.keyValue> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonInfoNewModel.keyValue varlues) {
        // The row layout must contain tv_key and tv_value, or findViewById returns null and
        // setText fails.
        TextView tv_key = helper.itemView.findViewById(R.id.tv_key);
        TextView tv_value = helper.itemView.findViewById(R.id.tv_value);
        tv_key.setText(varlues.getKey());
        tv_value.setText(varlues.getValue());
    }


}

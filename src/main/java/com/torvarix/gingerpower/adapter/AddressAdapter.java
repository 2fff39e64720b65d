/*
 * Renders saved delivery addresses and, in editing mode, lets the user pick one. Tapping a row's
 * content area or its check box records the position, packs the address fields into a result
 * Intent with code 101 and finishes the host activity. The edit icon opens the address manager for
 * that address with request code 102. The check state comes from the tapped position once one
 * exists, and before that from matching each item's id against address_id. Callers therefore set
 * isEditing and address_id before the rows are bound.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AddressBean;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressManagerActivity;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    /**
     * Editing mode shows the check boxes and makes row taps return a result; when it is false,
     * rows only offer the edit icon.
     */
    private boolean isEditing;
    /**
     * Id of the address preselected by the caller; it decides the initial check only while no row
     * has been tapped.
     */
    private String address_id;
    private Activity mContext;

    public AddressAdapter(int layoutResId, @Nullable List<AddressBean> data, Activity context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }


    /**
     * Layout position chosen by a tap; -1 means nothing has been tapped yet on this screen.
     */
    private int selected = -1;

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_name, item.getConsignee());
        // Masks the middle digits: "12345678901" becomes "123" + "****" + "8901"; the mobile
        // string must have at least 7 characters for both substrings.
        helper.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "****" + item.getMobile().substring(7, item.getMobile().length()));
        helper.setText(R.id.tv_address_details, item.getRegion_name() + item.getAddress());
        TextView textView = helper.itemView.findViewById(R.id.tv_default);
        // Only the exact string "1" shows the default tag; any other value hides it.
        textView.setVisibility(item.getIsdefault().equals("1") ? View.VISIBLE : View.GONE);
        CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
        LinearLayout ll_content = helper.itemView.findViewById(R.id.ll_content);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps act only in editing mode. The check box below has no such test, but it
                // is GONE outside editing, so it cannot be tapped.
                if (isEditing) {
                    setSelection(helper.getLayoutPosition());
                    Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                    intent.putExtra("address_id", item.getId());
                    intent.putExtra("name", item.getConsignee());
                    intent.putExtra("phone", item.getMobile());
                    intent.putExtra("address", item.getRegion_name() + item.getAddress());
                    intent.putExtra("default", item.getIsdefault());
                    // Result code 101 hands the chosen address back to the activity that started
                    // this screen; finish() then closes it.
                    mContext.setResult(101, intent);
                    mContext.finish();
                }

            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(helper.getLayoutPosition());
                Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                intent.putExtra("address_id", item.getId());
                intent.putExtra("name", item.getConsignee());
                intent.putExtra("phone", item.getMobile());
                intent.putExtra("address", item.getRegion_name() + item.getAddress());
                intent.putExtra("default", item.getIsdefault());
                mContext.setResult(101, intent);
                mContext.finish();
            }
        });
        if (isEditing) {
            mCheckBox.setVisibility(View.VISIBLE);
            // With no tap yet, the initial check comes from address_id. An empty id on either side
            // leaves the box unchecked, which also keeps equals from being called on a missing
            // address_id.
            if (selected == -1) {
                if (StringUtils.isEmpty(item.getId()) || StringUtils.isEmpty(address_id)) {
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(isEditing && address_id.equals(item.getId()));
                }

            } else {
                //选中选择的那个item
                mCheckBox.setChecked(selected == helper.getLayoutPosition());
            }
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        ImageView mImg_edit = helper.itemView.findViewById(R.id.img_edit);
        mImg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                intent.putExtra("address", item);
                intent.putExtra("is_del", true);
                // Request code 102 lets the host activity tell this return apart from the others
                // it receives.
                mContext.startActivityForResult(intent, 102);
            }
        });
    }

    //更新选中项
    public void setSelection(int position) {
        // Rebinds every row so that only the box at this position ends up checked.
        this.selected = position;
        notifyDataSetChanged();
    }
}

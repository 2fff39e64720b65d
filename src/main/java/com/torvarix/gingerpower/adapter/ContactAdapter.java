/*
 * Binds branch-store members for picking team members: name, round avatar, and one of two
 * checkboxes. A member whose can_be_inteam is "0" gets the alternate box instead of the selectable
 * one. Tapping the selectable box flips the member's select flag and reports the member to the
 * registered ContactAdapterSelect. Each bind restores the checked state from that flag.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<BranchStoreModel.DataBean.ListBean, BaseViewHolder> {

    private ContactAdapterSelect ContactAdapterSelect = null;

    public ContactAdapter(int layoutResId, @Nullable List<BranchStoreModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper,  final BranchStoreModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        CircleImageView img_avatar = helper.itemView.findViewById(R.id.img_avatar);
        // mContext here comes from BaseQuickAdapter, as this class declares no context of its own.
        Glide.with(mContext).load(item.getHeadimgurl()).apply(new GRequestOptions(1)).into(img_avatar);

        CheckBox mCheckBox =  helper.getView(R.id.mCheckBox);
        CheckBox mCheckBox_cancle =   helper.getView(R.id.mCheckBox_cancle);
        // Only the exact string "0" shows the alternate box; any other value shows the selectable
        // checkbox. A null value would throw on equals.
        if (item.getCan_be_inteam().equals("0")) {
            mCheckBox_cancle.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
        } else {
            mCheckBox_cancle.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
        }

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's select flag changes only when a listener is registered, so with
                // none the tap leaves the model untouched.
                if (ContactAdapterSelect != null) {
                    if (item.isSelect())
                        item.setSelect(false);
                    else
                        item.setSelect(true);

                    // Passes the same item object whose flag was just flipped, so the listener
                    // sees the new selection state.
                    ContactAdapterSelect.onSelceted(item);
                }
            }
        });

        // Sets the checked state on every bind, because recycled rows would otherwise keep another
        // member's tick.
        if (item.isSelect()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    public void setContactAdapterSelect(ContactAdapterSelect ContactAdapterSelect) {
        this.ContactAdapterSelect = ContactAdapterSelect;
    }


    /**
     * Receives each member whose selection was toggled through the selectable checkbox.
     */
    public interface ContactAdapterSelect {
        void onSelceted(BranchStoreModel.DataBean.ListBean listBean);
    }
}

/*
 * Shows one circular avatar per branch-store list entry, with each image loaded by Glide from the
 * entry's headimgurl. The list is held by reference. addListBean appends one entry, addAllListBean
 * swaps in a new list, and both call notifyDataSetChanged so the view redraws. Tapping an avatar
 * clears that entry's select flag and hands the entry to the listener from
 * setContactAdapterSelect, if one is set.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAddAdapter extends BaseAdapter{
    Context mContext = null;
    /**
     * Typed as ContactAdapter's listener interface, not the one declared at the bottom of this
     * class. Callers of setContactAdapterSelect must pass that type.
     */
    private ContactAdapter.ContactAdapterSelect ContactAdapterSelect = null;
    /**
     * Created lazily in getView the first time a row has to be inflated.
     */
    LayoutInflater layoutInflater = null;
    List<BranchStoreModel.DataBean.ListBean> addBeans = new ArrayList<BranchStoreModel.DataBean.ListBean>();

    /**
     * The caller's list is kept, not copied, so the caller's later edits appear after
     * RefreshAdapter.
     */
    public MyAddAdapter(List<BranchStoreModel.DataBean.ListBean> addBeans, Context mContext) {
        this.mContext = mContext;
        this.addBeans = addBeans;
    }

    public void RefreshAdapter() {
        notifyDataSetChanged();
    }

    public void addListBean(BranchStoreModel.DataBean.ListBean mBranchStoreModel) {
        addBeans.add(mBranchStoreModel);
        notifyDataSetChanged();
    }

    /**
     * Replaces the held reference; the previous list is no longer read.
     */
    public void addAllListBean(List<BranchStoreModel.DataBean.ListBean> addBeans) {
        this.addBeans = addBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return addBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id changes when entries are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise the recycled view
        // is rebound.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.img_item, null);
        }
        CircleImageView iv_imgView = convertView.findViewById(R.id.iv_sales_img);
        Glide.with(mContext).load(addBeans.get(position).getHeadimgurl()).into(iv_imgView);

        // A fresh listener is set on every bind, so a recycled view's click acts on the position
        // it now shows.
        iv_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. The flag is cleared before the callback,
                // so the listener receives the entry already unselected.
                if (ContactAdapterSelect != null) {
                    addBeans.get(position).setSelect(false);
                    ContactAdapterSelect.onSelceted(addBeans.get(position));
                }
            }
        });

        return convertView;

    }

    public void setContactAdapterSelect(ContactAdapter.ContactAdapterSelect ContactAdapterSelect) {
        this.ContactAdapterSelect = ContactAdapterSelect;
    }
    public interface ContactAdapterSelect {
        void onSelceted(BranchStoreModel.DataBean.ListBean dataListBean);
    }
}

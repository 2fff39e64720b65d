/*
 * Shows picture-category tabs by name. The tab whose select flag is 1 gets the main colour and
 * all_coupon_bg01; every other tab gets new_text_color01 and all_coupon_bg02. The index, activity
 * and refresh-listener fields are only stored; convert reads none of them.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.PictureTitle;

import java.util.List;

public class AllTitlePictureAdapter extends BaseQuickAdapter<PictureTitle, BaseViewHolder> {


    private int index;

    public AllTitlePictureAdapter(int layoutResId, @Nullable List<PictureTitle> data) {
        super(layoutResId, data);
    }

    public AllTitlePictureAdapter(@Nullable List<PictureTitle> data) {
        super(data);
    }

    public AllTitlePictureAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Stored by setFragmentActivity but not read anywhere in this class.
     */
    FragmentActivity fragmentActivity;

    public void setFragmentActivity(FragmentActivity activity) {
        this.fragmentActivity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, PictureTitle item) {
        TextView mTv_title = helper.itemView.findViewById(R.id.tv_title);
        mTv_title.setText(item.getName());
        // Selection lives in each PictureTitle item rather than in the adapter, so switching tabs
        // means updating those values and rebinding.
        if (item.getSelect() == 1) {
            mTv_title.setTextColor(mContext.getResources().getColor(R.color.main_color));
            mTv_title.setBackgroundResource(R.drawable.all_coupon_bg01);
        } else {
            mTv_title.setBackgroundResource(R.drawable.all_coupon_bg02);
            mTv_title.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }


    }


    public void setIndex(int index) {
        this.index = index;
    }


    public interface RefreshDataListener {
        void refresh();
    }

    /**
     * Public and set through setRefreshDataListener; no code in this class invokes it.
     */
    public RefreshDataListener Listener;

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }


}

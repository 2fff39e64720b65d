/*
 * Shows category tabs as text labels in the form "name(number)". The tab whose select flag is 1
 * gets the main colour and all_coupon_bg01; every other tab gets new_text_color01 and
 * all_coupon_bg02. The index, activity and refresh-listener fields are only stored; convert reads
 * none of them.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.CategoryData;

import java.util.List;

public class AllTitleCouponAdapter extends BaseQuickAdapter<CategoryData, BaseViewHolder> {


    private int index;
    FragmentActivity fragmentActivity;

    public AllTitleCouponAdapter(int layoutResId, @Nullable List<CategoryData> data) {
        super(layoutResId, data);

    }

    public AllTitleCouponAdapter(@Nullable List<CategoryData> data) {
        super(data);
    }

    public AllTitleCouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.fragmentActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryData item) {
        TextView mTv_title = helper.itemView.findViewById(R.id.tv_title);
        // A category named Tea with number 5 shows as "Tea(5)".
        mTv_title.setText(item.getName() + "(" + item.getNumber() + ")");
        // The adapter keeps no selection of its own; each item's select value alone decides its
        // look, so changing tabs means updating those values and notifying the adapter.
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
     * Public and set through setRefreshDataListener; no code in this class calls refresh().
     */
    public RefreshDataListener Listener;

    public void setRefreshDataListener(RefreshDataListener listener) {
        Listener = listener;
    }


}

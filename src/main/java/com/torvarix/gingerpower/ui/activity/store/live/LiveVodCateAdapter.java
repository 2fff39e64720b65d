/*
 * Binds each LiveCategoryTypeBean to a tv_title text view and styles it as selected or unselected.
 * The other members only store values and are not read by the binding.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AllTitleCouponAdapter;

import java.util.List;

public class LiveVodCateAdapter extends BaseQuickAdapter<LiveCategoryTypeBean, BaseViewHolder> {
    private int index;
    /**
     * Typed as AllTitleCouponAdapter.RefreshDataListener, not the RefreshDataListener interface
     * nested in this class.
     */
    public AllTitleCouponAdapter.RefreshDataListener Listener;
    FragmentActivity fragmentActivity;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public LiveVodCateAdapter(int layoutResId, @Nullable List<LiveCategoryTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCategoryTypeBean item) {

        final TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        tv_title.setText(item.getText());
        // Only getSelect() equal to 1 gets the selected colour and background; any other value
        // gets the unselected pair. Both branches set text colour and background, so a recycled
        // row never keeps the previous item's style.
        if (item.getSelect() == 1) {
            tv_title.setTextColor(mContext.getResources().getColor(R.color.main_color));
            tv_title.setBackgroundResource(R.drawable.all_coupon_bg01);
        } else {
            tv_title.setBackgroundResource(R.drawable.all_coupon_bg02);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
        }



    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRefreshDataListener(AllTitleCouponAdapter.RefreshDataListener listener) {
        Listener = listener;
    }

    /**
     * Separate from the listener type that setRefreshDataListener accepts.
     */
    public interface RefreshDataListener {
        void refresh();
    }
}

/*
 * Binds one commission summary row per product. Each row shows the picture (loaded with Glide),
 * the product name and SKU text, settled and unsettled counts, and settled and unsettled amounts
 * prefixed with a yuan sign. The divider under the last row is hidden. Callers can store a status,
 * a push value, a type string and a refresh listener through setters.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.MyCountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.CommsionDetail;

import java.util.List;

public class CommisionAdapter extends BaseQuickAdapter<CommsionDetail, BaseViewHolder> {
    private List<CommsionDetail> mData;
    private Context mContext;
    private String type = "";

    public RefreshDataListener Listener;
    int statusFlag;
    int push;
    /**
     * Held for a countdown view; convert does not touch it.
     */
    private MyCountdownView mCountDownView;
    private boolean isFirst = false;

    public CommisionAdapter(int layoutResId, @Nullable List<CommsionDetail> data) {
        super(layoutResId, data);
    }

    public CommisionAdapter(int layoutResId, @Nullable List<CommsionDetail> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    public void setStatus(int staurs) {
        statusFlag = staurs;
    }

    public void setPush(int staurs) {
        push = staurs;
    }

    public void setType(String  type) {
        this.type = type;
    }

    /**
     * Treats an activity as gone if it is null or finishing. On API 17 and above it also counts as
     * gone once destroyed, since isDestroyed exists only from that level.
     */
    public boolean isDestory(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else
            return false;
    }


    @Override
    protected void convert(BaseViewHolder helper, CommsionDetail item) {
        ImageView img = helper.itemView.findViewById(R.id.img);
        // Uses the constructor's context when one was given; otherwise falls back to the row
        // view's own context.
        Context context = mContext != null ? mContext : helper.itemView.getContext();
        // Skips the Glide load only when the context is an Activity that isDestory reports as
        // gone; any non-Activity context always loads.
        if (!(context instanceof Activity) || !isDestory((Activity) context)) {
            Glide.with(context).load(item.getPic()).into(img);
        }
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
        tv_title.setText(item.getGoods_name());
        tv_content.setText(item.getSku_str());
        TextView tv_title_money01 =helper.itemView.findViewById(R.id.tv_title_money01);
        TextView tv_title_money02 =helper.itemView.findViewById(R.id.tv_title_money02);
        TextView tv_title_money03 =helper.itemView.findViewById(R.id.tv_title_money03);
        TextView tv_title_money04 =helper.itemView.findViewById(R.id.tv_title_money04);
        tv_title_money01.setText(item.getSettled_number());
        tv_title_money02.setText(item.getUnsettled_number());
        // Only the two amount fields get the "¥ " prefix; the counts above are shown as returned.
        tv_title_money03.setText("¥ "+item.getSettled_commision());
        tv_title_money04.setText("¥ "+item.getUnsettled_commision());
        View view_line = helper.itemView.findViewById(R.id.view_line);
        // Hides the separator on the final position only, e.g. position 2 of a 3-item list.
        if (getData().size() - 1 == helper.getAdapterPosition()) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 自定义一个接口，参数根据业务来定义刷新的UI操作
     */
    public interface RefreshDataListener {
        public void refresh();
    }

    public void setRefreshDataListener(RefreshDataListener mListener) {
        this.Listener = mListener;
    }

}

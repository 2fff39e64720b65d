/*
 * Binds trace entries into a vertical timeline of status text, time, a dot icon, and a 1 px
 * connector line sized from the measured text heights. The row at layout position 0 gets a 15dp
 * location icon, text_color, and new ll_line params. Other rows get an 8dp circle and the
 * highlight color. Their ll_line params are restored from the originals saved in the view's tag on
 * its first bind.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LogisticsInfoModel;
import com.torvarix.gingerpower.utils.ScreenUtils;

import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfoModel.DataBean.TraceBean, BaseViewHolder>{

    public LogisticsInfoAdapter(int layoutResId, @Nullable List<LogisticsInfoModel.DataBean.TraceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticsInfoModel.DataBean.TraceBean item) {
        TextView tv_content=helper.itemView.findViewById(R.id.tv_content);
        tv_content.setText(item.getStatus());
        TextView tv_date=helper.itemView.findViewById(R.id.tv_date);
        ImageView img=helper.itemView.findViewById(R.id.img);
        tv_date.setText(item.getTime());
        // measure(0,0) passes UNSPECIFIED specs, so the text is measured with no width limit and
        // the height does not include wrapping at the row's real width.
        tv_content.measure(0,0);
        int contentHeight=tv_content.getMeasuredHeight();
        tv_date.measure(0,0);
        int dateHeight=tv_date.getMeasuredHeight();
        View line= helper.itemView.findViewById(R.id.line);
        LinearLayout ll_line=helper.itemView.findViewById(R.id.ll_line);
        // Saves the layout's original params only once per view, before row 0 can replace them, so
        // recycled rows can restore them.
        if(ll_line.getTag(R.id.ll_line)==null){
            ll_line.setTag(R.id.ll_line, ll_line.getLayoutParams());
        }
        // The line is 1 px wide. Its height is the two measured pixel heights minus 20dp. For
        // example, heights of 40 and 30 give 70 - dip2px(20).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, (contentHeight+dateHeight)-ScreenUtils.dip2px(20,mContext));
        line.setLayoutParams(params);
        // Position 0 is the first row in the list, and only that row gets the larger location
        // icon.
        if(helper.getLayoutPosition()==0){
            tv_content.setTextColor(mContext.getResources().getColor(R.color.text_color));
            img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_location));
            img.measure(0,0);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenUtils.dip2px(15,mContext), ScreenUtils.dip2px(15,mContext));
            img.setLayoutParams(params2);
            // Only the first row replaces ll_line's params and adds an 11dp left margin. Other
            // rows get back the params ll_line had from the layout.
            params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.leftMargin=ScreenUtils.dip2px(11,mContext);
            ll_line.setLayoutParams(params2);
        }else{
            img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_bg_sp));
            tv_content.setTextColor(mContext.getResources().getColor(R.color.text_high_light_color));
            img.measure(0,0);
            // Non-first rows use an 8dp square for the dot.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ScreenUtils.dip2px(8,mContext), ScreenUtils.dip2px(8,mContext));
            img.setLayoutParams(params3);
            // Restores the params saved in the tag, undoing any change a previous bind as row 0
            // made to this recycled view.
            ll_line.setLayoutParams((ViewGroup.LayoutParams) ll_line.getTag(R.id.ll_line));
        }
    }
}

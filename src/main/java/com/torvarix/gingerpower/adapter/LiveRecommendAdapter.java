/*
 * Binds LiveRecommenList items into recommended-course rows, setting the price and a pay label,
 * and choosing visibility from vodStatus. Only taps on ll_content are handled. A "read" status
 * opens LiveWebViewActivity in a new task with the read URL, id and share data. Any other status
 * posts a ShowEditTextEvents(4, id) on the default EventBus for a subscriber to handle.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LiveRecommenList;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.ui.activity.store.live.LiveWebViewActivity;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播播放推荐
 */
public class LiveRecommendAdapter extends BaseQuickAdapter<LiveRecommenList, BaseViewHolder> {
    public LiveRecommendAdapter(int layoutResId, @Nullable List<LiveRecommenList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveRecommenList item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_nickname, item.getAuthor() + "  " + item.getAuthor_title());
        Glide.with(mContext).load(item.getCover()).into((RoundCornerImageView) helper.getView(R.id.img));
        helper.setText(R.id.tv_num, item.getStudynum() + "人已学习");
        helper.setText(R.id.tv_time,item.getDuration());
        final ImageView img_vod_tag=helper.itemView.findViewById(R.id.img_vod_tag);
        final TextView tv_time=helper.itemView.findViewById(R.id.tv_time);
        final TextView tv_pay=helper.itemView.findViewById(R.id.tv_pay);
        final View ll_content=helper.itemView.findViewById(R.id.ll_content);
        // A null or empty price is shown as free. A non-numeric price throws from Double.valueOf.
        if(!TextUtils.isEmpty(item.getPrice()) && Double.valueOf(item.getPrice())>0){
            helper.setText(R.id.tv_price, "¥" + item.getPrice());
            // The vodStatus chain below overwrites this label for its four known statuses. For
            // example, a price of "19.9" with status "study" ends up showing "学习".
            helper.setText(R.id.tv_pay,"付费");
        }else{
            helper.setText(R.id.tv_price, "免费");
        }
        // Must be non-null, because equals is called on it for the label and again inside the
        // click listener.
        final String vodStatus=item.getVodStatus();
        // Reset on each bind because "read" rows hide the duration and tag, and rows are recycled.
        tv_time.setVisibility(View.VISIBLE);
        img_vod_tag.setVisibility(View.VISIBLE);
        if(vodStatus.equals("tryread")){
            tv_pay.setText("试看");
        }else if(vodStatus.equals("vodpay")){
            tv_pay.setText("付费");
        }else if(vodStatus.equals("study")){
            tv_pay.setText("学习");
        }else if(vodStatus.equals("read")){
            tv_pay.setText("阅读");
            tv_time.setVisibility(View.GONE);
            img_vod_tag.setVisibility(View.GONE);
        }
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vodStatus.equals("read")){
                    Intent intent=new Intent(mContext,LiveWebViewActivity.class);
                    intent.putExtra("TITLE","晨光讲堂");
                    intent.putExtra("type",4);
                    intent.putExtra("URL",item.getRead_url());
                    intent.putExtra("vod_id",item.getId());
                    intent.putExtra("shareData",item.getShareData());
                    // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    // Instead of starting an activity, the id is handed to whichever EventBus
                    // subscriber receives ShowEditTextEvents.
                    EventBus.getDefault().post(new ShowEditTextEvents(4,item.getId()));
                }
            }
        });
    }
}

/*
 * Binds LiveVodListBean items into course rows showing the title, author line, cover, study count,
 * duration, price, and an action label chosen from vodStatus. The row body ll_content and tv_pay
 * route taps the same way. A "read" status opens LiveWebViewActivity with the read URL, id and
 * share data. Any other status opens LivePlayActivity with just the vod id. All Glide loads and
 * activity starts use the context passed to the constructor.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.LiveVodListBean;
import com.torvarix.gingerpower.ui.activity.store.live.LivePlayActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveWebViewActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.RoundCornerImageView;

import java.util.List;

/**
 * 直播课程
 */
public class LiveGoodsAdapter extends BaseQuickAdapter<LiveVodListBean, BaseViewHolder> {
    /**
     * Hides the base adapter's mContext, so every use of mContext in this class means the
     * constructor's context.
     */
    private Context mContext;
    public LiveGoodsAdapter(int layoutResId, @Nullable List<LiveVodListBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveVodListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // Author and title are joined by two spaces. A null getter shows as the text "null".
        helper.setText(R.id.tv_nickname, item.getAuthor() + "  " + item.getAuthor_title());
        Glide.with(mContext).load(item.getCover()).into((RoundCornerImageView) helper.getView(R.id.img));
        helper.setText(R.id.tv_num, item.getStudynum() + "人已学习");
        final TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        tv_time.setText(item.getDuration());
        final TextView tv_price = helper.itemView.findViewById(R.id.tv_price);
        final TextView tv_pay = helper.itemView.findViewById(R.id.tv_pay);
        final ImageView img_vod_tag=helper.itemView.findViewById(R.id.img_vod_tag);
        String price=item.getPrice();
        // An empty price clears tv_price. A non-empty price must parse as a number. A
        // value of zero or below shows 免费.
        if(!StringUtils.isEmpty(price)) {
            if (Double.valueOf(price) > 0) {
                // Shows the raw string after "¥", so "9.90" appears as "¥9.90" without
                // reformatting.
                tv_price.setText("¥" + item.getPrice());
            } else {
                tv_price.setText("免费");
            }
        }else{
            tv_price.setText("");
        }
        // vodStatus must be non-null, because equals is called on it below.
        final String vodStatus=item.getVodStatus();
        // Reset to visible on each bind because "read" rows hide these views and rows are
        // recycled.
        tv_time.setVisibility(View.VISIBLE);
        img_vod_tag.setVisibility(View.VISIBLE);
        // A status outside these four leaves tv_pay's text unchanged.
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
        // Uses the same routing as the tv_pay listener below, so a tap on either view opens the
        // same screen.
        helper.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vodStatus.equals("read")) {
                    Intent intent=new Intent(mContext,LiveWebViewActivity.class);
                    intent.putExtra("TITLE","晨光讲堂");
                    // The type value 4 and the title are passed along with the read URL for the
                    // "read" case.
                    intent.putExtra("type",4);
                    intent.putExtra("URL",item.getRead_url());
                    intent.putExtra("vod_id",item.getId());
                    intent.putExtra("shareData",item.getShareData());
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LivePlayActivity.class);
                    intent.putExtra("vod_id",item.getId());
                    mContext.startActivity(intent);
                }
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vodStatus.equals("read")) {
                    Intent intent=new Intent(mContext,LiveWebViewActivity.class);
                    intent.putExtra("TITLE","晨光讲堂");
                    intent.putExtra("type",4);
                    intent.putExtra("URL",item.getRead_url());
                    intent.putExtra("vod_id",item.getId());
                    intent.putExtra("shareData",item.getShareData());
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LivePlayActivity.class);
                    intent.putExtra("vod_id",item.getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}

/*
 * Binds live-broadcast list rows: convert fills each row from a LiveBroadGoodsModel and uses its
 * live status string to choose which of the enter, pay and subscribe buttons show. Taps lead to a
 * web details screen, a pay screen, a subscribe request or playback, and every click handler first
 * drops rapid repeat taps through StringUtils.isFastClick. Playback stores the play URL, fetches
 * the live list asynchronously, then opens an audience or playback screen for the entry whose
 * group id equals the item's room suffix. A successful subscribe changes only the button label,
 * and later taps read that label.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveBroadGoodsModel;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoListMgr;
import com.tencent.qcloud.xiaozhibo.playback.TCPlaybackActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Row views are looked up on every bind, and each click listener captures that bind's item, so a
 * recycled row always acts on the model it currently shows.
 */
public class LivePalyGoodsAdapter extends BaseQuickAdapter<LiveBroadGoodsModel, BaseViewHolder> {


    public LivePalyGoodsAdapter(int layoutResId, @Nullable List<LiveBroadGoodsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveBroadGoodsModel item) {

        TextView title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
        TextView tv_status = helper.itemView.findViewById(R.id.tv_status);
        TextView tv_price = helper.itemView.findViewById(R.id.tv_price);
        TextView tv_in_live = helper.itemView.findViewById(R.id.tv_in_live);
        TextView tv_pay_live = helper.itemView.findViewById(R.id.tv_pay_live);
        final TextView tv_yuyue_live = helper.itemView.findViewById(R.id.tv_yuyue_live);
        ImageView isLiving = helper.itemView.findViewById(R.id.img_status);
        View ll_content = helper.itemView.findViewById(R.id.ll_content);

        title.setText(item.getName());
        tv_content.setText(item.getSubtitle());
        tv_status.setText(item.getBegintime_str());
        ImageView img = helper.itemView.findViewById(R.id.img);

        Glide.with(mContext).load(item.getCover()).into(img);
        // This replaces the begin-time text set just above, so the row shows the living status
        // unless a status branch below writes the formatted begin time.
        tv_status.setText(item.getLiving_status());
        String price = item.getPrice();

        // An empty price clears the text. A value above zero shows with
        // a yuan sign, for example "9.9" becomes "¥9.9", and zero or below shows as free.
        if(!StringUtils.isEmpty(price)){
            if (Double.valueOf(price)>0){
                tv_price.setText("¥"+item.getPrice());
            }else{
                tv_price.setText("免费");
            }
        }else{
            tv_price.setText("");
        }

        final String currentIsLiving = item.getIsLiving();
        final String needpay = item.getNeedpay();
        final String is_paid = item.getIs_paid();
        final String subscribed = item.getSubscribed();
        final String live_status = item.getLiveStatus();


        // Each recognised status sets its own visibility for the enter, pay and subscribe buttons,
        // for example "in_show_room" shows only the enter button with the green dot. An
        // unrecognised status changes none of these views.
        if (live_status.equals("in_show_room")) {//直播中
            tv_in_live.setVisibility(View.VISIBLE);
            tv_pay_live.setVisibility(View.GONE);
            tv_yuyue_live.setVisibility(View.GONE);
            isLiving.setBackgroundResource(R.drawable.circle_green_living);
        }else if (live_status.equals("show_break")) {
            tv_pay_live.setVisibility(View.GONE);
            tv_yuyue_live.setVisibility(View.GONE);
            tv_in_live.setVisibility(View.VISIBLE);
            tv_in_live.setBackgroundResource(R.drawable.common_btn_solid_gray_sp);
            tv_in_live.setTextColor(mContext.getResources().getColor(R.color.white));
            isLiving.setBackgroundResource(R.drawable.circle_gray_lived);
        }else if (live_status.equals("can_subscribe")) {//未付款未预约免费的未开播的
            tv_yuyue_live.setVisibility(View.VISIBLE);
            tv_yuyue_live.setText("预约");
            tv_pay_live.setVisibility(View.VISIBLE);
            tv_in_live.setVisibility(View.GONE);
            tv_status.setText(item.getBegintime_str_formate());
            isLiving.setBackgroundResource(R.drawable.ic_live_clock);
            tv_yuyue_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
        }else if (live_status.equals("subscribed")) {//预约了直播显示查看详情
            tv_yuyue_live.setVisibility(View.VISIBLE);
            tv_yuyue_live.setText("已预约");
            tv_status.setText(item.getBegintime_str_formate());
            isLiving.setBackgroundResource(R.drawable.ic_live_clock);
            tv_in_live.setVisibility(View.GONE);
            tv_pay_live.setVisibility(View.GONE);
            tv_yuyue_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
        }else if (live_status.equals("notstartlive_pay")) {
            tv_yuyue_live.setVisibility(View.GONE);
            tv_in_live.setVisibility(View.GONE);
            tv_pay_live.setVisibility(View.VISIBLE);
            tv_pay_live.setText("付费");
            tv_status.setText(item.getBegintime_str_formate());
            isLiving.setBackgroundResource(R.drawable.ic_live_clock);
            tv_pay_live.setBackgroundResource(R.drawable.common_btn_frame_green_sp);
        }else if (live_status.equals("startlive_pay")) {
            tv_yuyue_live.setVisibility(View.GONE);
            tv_in_live.setVisibility(View.GONE);
            tv_pay_live.setVisibility(View.VISIBLE);
            tv_pay_live.setText("付费");
            tv_pay_live.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_pay_live.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
            isLiving.setBackgroundResource(R.drawable.circle_gray_lived);
            if (currentIsLiving.equals("1")){
                isLiving.setBackgroundResource(R.drawable.circle_green_living);
            }else{
                isLiving.setBackgroundResource(R.drawable.circle_gray_lived);
            }
        }

         String start_live = item.getStart_live();

        /**
         * 付钱
         */
        tv_pay_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                // Only a live with needpay "1" reacts to the pay button, and any other value
                // ignores the tap. The details screen gets type 3 together with the price.
                if (needpay.equals("1")) {
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("URL", item.getIndexLive_pay_detail_url());
                    intent.putExtra("TITLE", item.getIndexLive_pay_detail_title());
                    intent.putExtra("live_id", item.getId());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("type", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        tv_yuyue_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                // The checks run in this order: an unpaid paid live opens the pay screen first,
                // then an already-subscribed row opens details, and only what remains sends a
                // subscribe request.
                if (needpay.equals("1") && is_paid.equals("0")) {
                    Intent intent = new Intent(mContext, LivePayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("live_id", item.getId());
                    mContext.startActivity(intent);
                } else {
                    // The label is checked along with the status because the item's status is not
                    // updated after a successful request. Without this check, a second tap would
                    // subscribe again.
                    if (live_status.equals("subscribed") || tv_yuyue_live.getText().toString().equals("已预约")) {
                        Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                        intent.putExtra("URL", item.getIndexLive_pay_detail_url());
                        intent.putExtra("TITLE", item.getIndexLive_pay_detail_title());
                        intent.putExtra("live_id", item.getId());
                        intent.putExtra("is_paid", item.getIs_paid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // Only the label changes on success, and a later tap that finds the
                        // subscribed label opens the details page.
                        YuYueLive(item.getId(), tv_yuyue_live);
                    }
                }
            }
        });

        // Tapping anywhere on the row content always opens the details screen, whatever the
        // status, and passes both is_paid and price.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                intent.putExtra("URL", item.getIndexLive_pay_detail_url());
                intent.putExtra("TITLE", item.getIndexLive_pay_detail_title());
                intent.putExtra("live_id", item.getId());
                intent.putExtra("is_paid", item.getIs_paid());
                intent.putExtra("price", item.getPrice());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
     }
        });

        tv_in_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastClick()) {
                    return;
                }

                // Playback needs both start_live and isLiving to be "1". For example, start_live
                // "1" with isLiving "0" opens the details screen instead. The study record is
                // posted right away, without waiting for the list fetch inside startPlay.
                if (item.getStart_live().equals("1")&&item.getIsLiving().equals("1")) {
                    startPlay(item.getIm_room_suffix(), item.getPlay_url());
                    study("live", item.getId(), item.getStudy());
                }else{
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("URL", item.getIndexLive_pay_detail_url());
                    intent.putExtra("TITLE", item.getIndexLive_pay_detail_title());
                    intent.putExtra("live_id", item.getId());
                    intent.putExtra("price", item.getPrice());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

    }
    /**
     * The play URL is saved under "mixedPlayUrl" before the fetch. The listener takes the first
     * entry whose groupId equals im_room_suffix and ignores retCode, so if no entry matches, no
     * screen opens.
     */
    public void startPlay(final String im_room_suffix, String playUrl) {
        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl", playUrl);
        TCVideoListMgr.getInstance().fetchLiveList(mContext, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> arrayList, boolean noMoreData) {
                L.e("URL", arrayList.toString());
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).groupId.equals(im_room_suffix)) {
                        startLivePlay(arrayList.get(i));
                        break;
                    }
                }
            }
        });
    }

    /**
     * A live entry opens the audience screen with playUrl. Any other entry opens the playback
     * screen and uses hlsPlayUrl when it is non-empty, falling back to playUrl.
     */
    public void startLivePlay(TCVideoInfo videoInfo) {
        Intent intent = null;

        if (videoInfo.livePlay) {
            intent = new Intent(mContext, TCAudienceActivity.class);
            intent.putExtra("play_url", videoInfo.playUrl);
        } else { //点播
            intent = new Intent(mContext, TCPlaybackActivity.class);
            intent.putExtra("play_url", TextUtils.isEmpty(videoInfo.hlsPlayUrl) ? videoInfo.playUrl : videoInfo.hlsPlayUrl);
        }
        // Null ids become empty strings, and an empty nickname falls back to the user id as the
        // displayed name. Like and viewer counts are sent as strings, for example 12 becomes "12".
        intent.putExtra("pusher_id", videoInfo.userId != null ? videoInfo.userId : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(videoInfo.nickname) ? videoInfo.userId : videoInfo.nickname);
        intent.putExtra("pusher_avatar", videoInfo.avatar);
        intent.putExtra("heart_count", videoInfo.likeCount + "");
        intent.putExtra("member_count", videoInfo.viewerCount + "");
        intent.putExtra("group_id", videoInfo.groupId);
        intent.putExtra("play_type", videoInfo.livePlay);

        intent.putExtra("file_id", videoInfo.fileId != null ? videoInfo.fileId : "");
        intent.putExtra("cover_pic", videoInfo.frontCover);
        intent.putExtra("timestamp", videoInfo.createTime);
        intent.putExtra("room_title", videoInfo.title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * 预约直播接口
     */
    private void YuYueLive(String id, final TextView tv_yuyue_live) {



        // Posts live_id to "Live/subscribeLive". An empty response body does nothing. A status of
        // "1" relabels the given button, and any other status shows the server's message as a
        // toast.
        PostRequest postRequest = OkHttpUtils.post("Live/subscribeLive");
        postRequest.params("live_id", id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultBean resultBean = Gsons.Builder().fromJson(s, ResultBean.class);
                    if (resultBean.getStatus().equals("1")) {
                        tv_yuyue_live.setText("已预约");
                    } else {
                        Toasts.show(resultBean.getMsg());
                    }
                }

            }

        });
    }

    /**
     * A study record is sent only when the item's study value is 0. The callback ignores the
     * response and leaves the item's study value unchanged, so every later qualifying tap sends
     * the request again.
     */
    private void study(String type, String id, int study) {

        if (study == 0) {


            PostRequest postRequest = OkHttpUtils.post("Live/addLiveStudy/");

            postRequest.params("id", id)
                    .params("type", type)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        }
                    });

        }



    }

}

/*
 * Binds KeCheng course entries into list rows, showing either a live-session layout or an
 * on-demand layout depending on the type string set through setType: "live" selects the first and
 * "vod" the second, and any other value touches neither. For each bound item, convert reads its
 * detail object to choose which status label, icon and text are visible. It also wires click
 * handlers that open LiveWebViewActivity, WebViewActivity or LivePlayActivity, or look up a
 * running room through TCVideoListMgr before launching a player. Deleting a row and subscribing to
 * a session post to the server through OkHttpUtils. On a success status the row is removed from
 * the list, or ZhiboUserActivity is asked to refresh.
 */
package com.torvarix.gingerpower.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.MyCountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.SwipeLayout;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.KeCheng;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LivePlayActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveWebViewActivity;
import com.torvarix.gingerpower.ui.activity.zhibo.ZhiboUserActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoListMgr;
import com.tencent.qcloud.xiaozhibo.playback.TCPlaybackActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ZhiBoKeChengAdapter extends BaseQuickAdapter<KeCheng, BaseViewHolder> {
    /**
     * Starts empty, which matches neither "live" nor "vod", so until setType is called convert
     * only sets up the delete button on each row.
     */
    private String type ="";
    /**
     * A value of 1 hides the delete button on every row; any other value, including the default 0,
     * shows it.
     */
    int statusFlag;
    private Context mContext;
    /**
     * Holds the same list reference the three-argument constructor hands to the base class, so a
     * removal in delete_item changes the data the adapter counts. The two-argument constructor
     * leaves this and mContext unset, and the deletion and click paths need both.
     */
    private List<KeCheng>mData;
    int push;
    /**
     * startPlay returns at once while this is true. The live-list callback sets it to true on
     * entry and back to false before it returns.
     */
    private boolean isFirst=false;
    private MyCountdownView mCountDownView;

    public ZhiBoKeChengAdapter(int layoutResId, @Nullable List<KeCheng> data) {
        super(layoutResId, data);

    }
    /**
     * The context must be an Activity, because convert casts it to Activity to check its lifecycle
     * before loading images.
     */
    public ZhiBoKeChengAdapter(int layoutResId,
                               @Nullable List<KeCheng> data, Context context) {
        super(layoutResId, data);
        this.mContext =context;
        this.mData = data;
    }

    public void setStatus(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setPush(int push) {
        this.push =push;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Posts the row id to Live/delStudyClass. When the parsed status is 1, it drops the entry at
     * postion from mData and notifies the removal so the row animates out. Otherwise it shows the
     * server message. An empty response body does nothing, and errors only fall through to the
     * base callback.
     */
    private void delete_item(String id,int postion) {
        OkHttpUtils.post("Live/delStudyClass").params("id",id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(json)){
                    L.e("URL",json);
                    // The result is parsed as ResultModel, whose status is compared as an int,
                    // unlike YuYueLive, which compares ResultBean's status as the string "1".
                    ResultModel resultBean = Gsons.Builder().fromJson(json,ResultModel.class);
                    if(resultBean.getStatus()==1){
                        // The list removal and notifyItemRemoved use the same index, which keeps
                        // the adapter's item count and the displayed rows in step.
                        mData.remove(postion);
                        notifyItemRemoved(postion);
                    }else{
                        Toasts.show(resultBean.getMsg());
                    }
                }
            }
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }
    /**
     * Returns true for a null Activity, one that is finishing, or, from API 17 on, one already
     * destroyed. isDestroyed only exists from JELLY_BEAN_MR1, so older devices rely on isFinishing
     * alone. convert uses this to skip Glide loads, since Glide rejects loads for a destroyed
     * Activity.
     */
    public boolean isDestory(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
}
    /**
     * Set through setRefreshDataListener; refresh() is the single callback the interface defines.
     */
    public RefreshDataListener Listener;
    public interface RefreshDataListener {
        void refresh();
    }
    /**
     * Runs for every row bound or rebound. Row views are recycled, so each branch sets the
     * visibility of its own views explicitly rather than relying on what a previous item left
     * behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, KeCheng item) {
        LinearLayout vod_layout =  helper.itemView.findViewById(R.id.ll_vod);
        LinearLayout live_layout =  helper.itemView.findViewById(R.id.ll_live);
        ImageButton delete =  helper.itemView.findViewById(R.id.ib_delete);
        SwipeLayout swipeLayout = helper.itemView.findViewById(R.id.mSwipeLayout);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type.equals("live");
                // The position is read when the button is clicked, not at bind time, so it
                // reflects rows removed since this row was bound.
                int position = helper.getAdapterPosition();
                delete_item(item.getId(),position);
            }
        });
        if(statusFlag==1){
            delete.setVisibility(View.GONE);
        }else{
            delete.setVisibility(View.VISIBLE);
        }
        // Live rows show ll_live and hide ll_vod. Their content comes from item.getDetail(), and
        // getLiveStatus() decides which single action label is shown.
        if(type.equals("live")){
            live_layout.setVisibility(View.VISIBLE);
            vod_layout.setVisibility(View.GONE);
            ImageView imageView=  helper.itemView.findViewById(R.id.iv_zhibo_type);
            ImageView imageView02=  helper.itemView.findViewById(R.id.img);
            ImageView itemIv=  helper.itemView.findViewById(R.id.iv_zhibo_itme);

            TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
            TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
            TextView tv_date = helper.itemView.findViewById(R.id.tv_date);
            TextView tv_zhibo_staring = helper.itemView.findViewById(R.id.tv_zhibo_staring);
            TextView tv_fufei_guankan = helper.itemView.findViewById(R.id.tv_fufei_guankan);
            TextView tv_yuyue_zhibo = helper.itemView.findViewById(R.id.tv_yuyue_zhibo);
            TextView tv_yiyueyue = helper.itemView.findViewById(R.id.tv_yiyueyue);
            TextView tv_huikan = helper.itemView.findViewById(R.id.tv_huikan);
            TextView tv_no_huikan = helper.itemView.findViewById(R.id.tv_no_huikan);
            // The cast needs mContext to be an Activity. The cover is only loaded while that
            // Activity is alive.
            if(!isDestory((Activity) mContext)){
                Glide.with(mContext).load(item.getDetail().getCover()).into(imageView02);
            }
            tv_title.setText(item.getDetail().getName());
            tv_content.setText(item.getDetail().getSubtitle());
            // All six action labels are hidden first, so a recycled row cannot keep a label from
            // its previous item. The status chain below then shows at most one.
            tv_zhibo_staring.setVisibility(View.GONE);
            tv_yuyue_zhibo.setVisibility(View.GONE);
            tv_yiyueyue.setVisibility(View.GONE);
            tv_huikan.setVisibility(View.GONE);
            tv_no_huikan.setVisibility(View.GONE);
            tv_fufei_guankan.setVisibility(View.GONE);
            // By default the date line shows the living status text. The subscribed,
            // notstartlive_pay and can_subscribe branches overwrite it with the formatted begin
            // time.
            tv_date.setText(item.getDetail().getLiving_status());
            String liveStatus = item.getDetail().getLiveStatus();
            // Example: liveStatus "see_playback" shows only tv_huikan and sets the circle_bg_sp
            // icon. A status matching none of these branches shows no label and leaves itemIv with
            // whatever image the recycled row held.
            if(liveStatus.equals("in_show_room")){//进入直播间
                tv_zhibo_staring.setVisibility(View.VISIBLE);
                itemIv.setImageResource(R.drawable.circle_main_clolor_sp);
            }else if(liveStatus.equals("subscribed")){//已预订
                tv_yiyueyue.setVisibility(View.VISIBLE);
                tv_date.setText(""+item.getDetail().getBegintime_str_formate());
                itemIv.setImageResource(R.drawable.img_naozhong);
            }else if(liveStatus.equals("see_playback")){//观看回放
                tv_huikan.setVisibility(View.VISIBLE);
                itemIv.setImageResource(R.drawable.circle_bg_sp);
            }else if(liveStatus.equals("playback_not_exist")){//回放不存在
                tv_no_huikan.setVisibility(View.VISIBLE);
                itemIv.setImageResource(R.drawable.circle_bg_sp);
            }else if(liveStatus.equals("notstartlive_pay")){//未开直播，付费观看
                tv_date.setText(""+item.getDetail().getBegintime_str_formate());
                tv_fufei_guankan.setVisibility(View.VISIBLE);
                tv_fufei_guankan.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tv_fufei_guankan.setBackgroundResource(R.drawable.common_btn_solid_green_sp02);
                itemIv.setImageResource(R.drawable.img_naozhong);
            }else if(liveStatus.equals("startlive_pay")){//已开直播，付费观看
                tv_fufei_guankan.setTextColor(mContext.getResources().getColor(R.color.white_double));
                tv_fufei_guankan.setVisibility(View.VISIBLE);
                tv_fufei_guankan.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
                // The icon is chosen by comparing the living status text to a fixed label. That
                // label also remains the date text, since this branch does not replace it.
                if (item.getDetail().getLiving_status().equals("直播中")) {
                    itemIv.setImageResource(R.drawable.circle_main_clolor_sp);
                } else {
                    itemIv.setImageResource(R.drawable.circle_bg_sp);
                }
            }else if(liveStatus.equals("can_subscribe")){//可以预订
                tv_yuyue_zhibo.setVisibility(View.VISIBLE);
                tv_date.setText(""+item.getDetail().getBegintime_str_formate());
                itemIv.setImageResource(R.drawable.img_naozhong);
            }
            // Listeners are attached on every bind, including for labels hidden above. A GONE view
            // receives no clicks, so only the visible label's handler can fire.
            tv_yuyue_zhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subscription uses the item's own live_id rather than the detail id that the
                    // other handlers pass.
                    YuYueLive(item.getLive_id());
                }
            });
            tv_fufei_guankan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick returns early on a rapid repeat tap, so a double tap does not
                    // open the screen twice.
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    // This handler passes no is_paid extra, while the playback labels below pass
                    // "1". The row-level handler passes "0" or "1" depending on whether the status
                    // is a paid one.
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("URL",item.getDetail().getUcenterLiveDetail_url());
                    intent.putExtra("TITLE",item.getDetail().getUcenterLiveDetail_title());
                    intent.putExtra("ucenter",1);
                    intent.putExtra("live_id",item.getDetail().getId());
                    intent.putExtra("price",item.getDetail().getPrice());
                    mContext.startActivity(intent);
                }
            });
            tv_huikan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("ucenter",1);
                    intent.putExtra("URL",item.getDetail().getUcenterLiveDetail_url());
                    intent.putExtra("TITLE",item.getDetail().getUcenterLiveDetail_title());
                    intent.putExtra("live_id",item.getDetail().getId());
                    intent.putExtra("is_paid","1");
                    intent.putExtra("price",item.getDetail().getPrice());
                    mContext.startActivity(intent);
                }
            });
            tv_no_huikan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                    intent.putExtra("ucenter",1);
                    intent.putExtra("URL",item.getDetail().getUcenterLiveDetail_url());
                    intent.putExtra("TITLE",item.getDetail().getUcenterLiveDetail_title());
                    intent.putExtra("live_id",item.getDetail().getId());
                    intent.putExtra("is_paid","1");
                    intent.putExtra("price",item.getDetail().getPrice());
                    mContext.startActivity(intent);
                }
            });
            tv_zhibo_staring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    // Looks up the running room by its group suffix and opens a player, then calls
                    // study with the row's type, id and study value.
                    startPlay(item.getDetail().getIm_room_suffix(), item.getDetail().getPlay_url(),item.getDetail().getId());
                    study(type, item.getDetail().getId(), item.getDetail().getStudy());
                }
            });


            live_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    // Both paid statuses open the detail page with is_paid "0". Every other
                    // status, including one not matched by the chain above, opens it with is_paid
                    // "1".
                    if(liveStatus.equals("notstartlive_pay") || liveStatus.equals("startlive_pay")){//付费
                        Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                        intent.putExtra("URL",item.getDetail().getUcenterLiveDetail_url());
                        intent.putExtra("TITLE",item.getDetail().getUcenterLiveDetail_title());
                        intent.putExtra("live_id",item.getDetail().getId());
                        intent.putExtra("is_paid","0");
                        intent.putExtra("ucenter",1);
                        intent.putExtra("price",item.getDetail().getPrice());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LiveWebViewActivity.class);
                        intent.putExtra("ucenter",1);
                        intent.putExtra("URL",item.getDetail().getUcenterLiveDetail_url());
                        intent.putExtra("TITLE",item.getDetail().getUcenterLiveDetail_title());
                        intent.putExtra("live_id",item.getDetail().getId());
                        intent.putExtra("is_paid","1");
                        intent.putExtra("price",item.getDetail().getPrice());
                        mContext.startActivity(intent);
                    }
                }
            });
        }else if(type.equals("vod")){
            // On-demand rows read the status once. Both click handlers below close over this
            // value, so it is the status from the latest bind.
            String vodStatus = item.getDetail().getVodStatus();
            vod_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    // A "read" status opens a web page from read_url. Any other status opens
                    // LivePlayActivity with the detail id as vod_id and then calls study.
                    if(vodStatus.equals("read")){
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL",item.getDetail().getRead_url());
                        intent.putExtra("title",item.getDetail().getRead_h5_title());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LivePlayActivity.class);
                        intent.putExtra("vod_id",item.getDetail().getId());
                        mContext.startActivity(intent);
                        study(type, item.getDetail().getId(), item.getDetail().getStudy());
                    }
                }
            });

            live_layout.setVisibility(View.GONE);
            vod_layout.setVisibility(View.VISIBLE);
            ImageView imageView02=  helper.itemView.findViewById(R.id.img02);
            TextView tv_title02 = helper.itemView.findViewById(R.id.tv_title02);
            TextView tv_content02 = helper.itemView.findViewById(R.id.tv_content02);
            TextView tv_study_persion = helper.itemView.findViewById(R.id.tv_study_persion);
            TextView tv_yixuexi = helper.itemView.findViewById(R.id.tv_yixuexi);
            TextView tv_jixu_study = helper.itemView.findViewById(R.id.tv_jixu_study);
            TextView tv_video_time = helper.itemView.findViewById(R.id.tv_video_time);
            ImageView iv_shiping = helper.itemView.findViewById(R.id.iv_shiping);

            if(!isDestory((Activity) mContext)){
                Glide.with(mContext).load(item.getDetail().getCover()).into(imageView02);
            }
            tv_title02.setText(item.getDetail().getName());
            tv_content02.setText(item.getDetail().getAuthor()+"  "+item.getDetail().getAuthor_title());
            tv_study_persion.setText(item.getDetail().getStudynum().trim() +"人学习");
            tv_video_time.setText(item.getDetail().getDuration());

            // The action label is reset to hidden, and the duration and video icon to visible, so
            // recycled rows start from the same state before the status chain below.
            tv_jixu_study.setVisibility(View.GONE);
            tv_video_time.setVisibility(View.VISIBLE);
            iv_shiping.setVisibility(View.VISIBLE);
            // Each known status shows the label with its own text. An unknown status leaves the
            // label hidden.
            if(vodStatus.equals("continue_study")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("继续学习");
            }else if(vodStatus.equals("restudy")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("重新学习");
            }else if(vodStatus.equals("study")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("学习");
            }else if(vodStatus.equals("vodpay")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("付费");
            }else if(vodStatus.equals("tryread")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("试看");
            }else if(vodStatus.equals("read")){
                tv_jixu_study.setVisibility(View.VISIBLE);
                tv_jixu_study.setText("阅读");
                // INVISIBLE rather than GONE keeps the space these views take, so the row layout
                // does not shift for "read" items.
                tv_video_time.setVisibility(View.INVISIBLE);
                iv_shiping.setVisibility(View.INVISIBLE);
            }
            if(vodStatus.equals("read")){
                tv_yixuexi.setText("免费");
            }else{
                try {
                    // The progress string is treated as a fraction of 1. Example: "0.4567" becomes
                    // 45.67 after multiplying by 100, rounds half-up to two decimals and shows as
                    // 45.67%. "1" or more shows the finished text instead. A non-numeric string
                    // throws NumberFormatException, and the catch block shows that string
                    // unchanged.
                    float percent_f = Float.valueOf(item.getPercent());
                    if (percent_f < 1f) {
                        percent_f = percent_f * 100;
                        BigDecimal b_percent = new BigDecimal(percent_f);
                        b_percent = b_percent.setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_yixuexi.setText("已观看"+b_percent.floatValue()+"%");
                    } else {
                        tv_yixuexi.setText("已学完");
                    }
                } catch (NumberFormatException e) {
                    tv_yixuexi.setText(item.getPercent());
                }
            }
            // Performs the same navigation as the row click above, so tapping either the label or
            // the row opens the same screen.
            tv_jixu_study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isFastClick()) {
                        return;
                    }
                    if(vodStatus.equals("read")){
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL",item.getDetail().getRead_url());
                        intent.putExtra("title",item.getDetail().getRead_h5_title());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LivePlayActivity.class);
                        intent.putExtra("vod_id",item.getDetail().getId());
                        mContext.startActivity(intent);
                        study(type, item.getDetail().getId(), item.getDetail().getStudy());
                    }
                }
            });
        }


    }

    private void study(String type, String id, int study) {

    }

    /**
     * Posts live_id to Live/subscribeLive. When the status string is "1", it asks the current
     * ZhiboUserActivity instance to refresh, skipping this when getInstance returns null.
     * Otherwise it shows the server message. Empty responses are ignored.
     */
    private void YuYueLive(String id) {
        OkHttpUtils.post("Live/subscribeLive").params("live_id",id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(json)){
                    ResultBean resultBean = Gsons.Builder().fromJson(json, ResultBean.class);
                    if(resultBean.getStatus().equals("1")){
                        if (ZhiboUserActivity.getInstance() != null)
                            ZhiboUserActivity.getInstance().refresh();
                    }else{
                        Toasts.show(resultBean.getMsg());
                    }


                }
            }
        });
    }

    /**
     * Replaces any listener set earlier; only one is held at a time.
     */
    public void setRefreshDataListener(RefreshDataListener listener) {
        this.Listener = listener;
    }

    /**
     * 开始播放
     */
    public void startPlay(String group_id, String playUrl,String liveID) {
        // Before fetching, playUrl is saved to shared preferences under "mixedPlayUrl". The fetch
        // then lists the live rooms and launches the first one whose groupId equals group_id. If
        // no room matches, nothing opens.
        if(isFirst){
            return;
        }
        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl", playUrl);
        TCVideoListMgr.getInstance().fetchLiveList(mContext, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> Videos, boolean isEnd) {
                isFirst =true;
                for (int x = 0; x < Videos.size(); x++) {
                    // Example: with group_id "abc" and rooms whose groupIds are "x" then "abc",
                    // the first pass continues and the second launches that room and leaves the
                    // loop.
                    if (Videos.get(x).groupId.equals(group_id)) {
                        startLivePlay(Videos.get(x), liveID);
                        isFirst =false;
                        break;
                    }else{
                        isFirst =false;
                        continue;
                    }
                }
                isFirst =false;
            }
        });
    }


    /**
     * 视频播放
     */
    public void startLivePlay(TCVideoInfo mVideoInfo, String liveID) {
        // A room with livePlay set opens TCAudienceActivity with playUrl. Otherwise it opens
        // TCPlaybackActivity, preferring hlsPlayUrl and falling back to playUrl when the HLS
        // address is empty.
        Intent intent = null;
        if (mVideoInfo.livePlay) {  //直播
            intent = new Intent(mContext, TCAudienceActivity.class);
            intent.putExtra("play_url", mVideoInfo.playUrl);
        } else {                    //点播
            intent = new Intent(mContext, TCPlaybackActivity.class);
            intent.putExtra("play_url", TextUtils.isEmpty(mVideoInfo.hlsPlayUrl) ? mVideoInfo.playUrl : mVideoInfo.hlsPlayUrl);
        }
        // A null userId or fileId is sent as an empty string. An empty nickname falls back to the
        // userId for the displayed name.
        intent.putExtra("pusher_id", mVideoInfo.userId != null ? mVideoInfo.userId : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(mVideoInfo.nickname) ? mVideoInfo.userId : mVideoInfo.nickname);
        intent.putExtra("pusher_avatar", mVideoInfo.avatar);
        // The like and viewer counts are sent as strings, built by appending an empty string.
        intent.putExtra("heart_count", mVideoInfo.likeCount+"");
        intent.putExtra("member_count", mVideoInfo.viewerCount+"");
        intent.putExtra("group_id", mVideoInfo.groupId);
        intent.putExtra("play_type", mVideoInfo.livePlay);
        intent.putExtra("file_id", mVideoInfo.fileId != null ? mVideoInfo.fileId : "");
        intent.putExtra("cover_pic", mVideoInfo.frontCover);
        intent.putExtra("timestamp", mVideoInfo.createTime);
        intent.putExtra("room_title", mVideoInfo.title);
        intent.putExtra("liveID", liveID);
        // The Intent is started from mContext, which is an Activity, so no new-task flag is added.
        mContext.startActivity(intent);
    }


}

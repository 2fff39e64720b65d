/*
 * Shows the outcome of paying for a live or recorded session. onCreate reads vod_id, live_id,
 * notice_sn and price from the launching intent, shows the price and posts EventBus events that
 * depend on which id is present. It then calls LoadData, which asks the server for the pay-done
 * status of notice_sn. That response fills live_status, im_room_suffix and play_url and relabels
 * the two buttons. onClick reads those fields: tv_p either closes the screen or, for the
 * "in_show_room" status, finds the matching room through startPlay and opens a player via
 * startLivePlay. The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LivePayResultModel;
import com.torvarix.gingerpower.model.LiveVodPayEvent;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.zhibo.ZhiboUserActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoListMgr;
import com.tencent.qcloud.xiaozhibo.playback.TCPlaybackActivity;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivePayResultActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private TextView tv_b, tv_p, tv_money;
    /**
     * All three come from the intent extras and stay null when an extra is absent or the intent is
     * null.
     */
    private String vod_id, notice_sn,price;
    private String live_id;
    /**
     * Stay null until a LoadData response with status "1" arrives. onClick reads them, so taps
     * made before that response do nothing for live purchases.
     */
    private String live_status,im_room_suffix,play_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pay_result);
        // Registering requires at least one @Subscribe method in this class; the empty showEdit
        // below provides it.
        EventBus.getDefault().register(this);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);
        Intent intent = getIntent();
        if (intent != null) {
            vod_id = intent.getStringExtra("vod_id");
            live_id = intent.getStringExtra("live_id");
            notice_sn = intent.getStringExtra("notice_sn");
            price=intent.getStringExtra("price");
        }

       tv_money.setText("付款金额:"+price);
        // The vod_id and live_id checks are independent, so an intent carrying both ids posts both
        // events. With a vod_id present, only tv_p remains to be tapped.
        if (!StringUtils.isEmpty(vod_id)) {
            EventBus.getDefault().post(new ShowEditTextEvents(2));
            tv_b.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(live_id)) {
            EventBus.getDefault().post(new LiveVodPayEvent(6));
        }
        LoadData();
    }
    private void LoadData() {
        HttpParams params = new HttpParams();
        params.put("notice_sn", notice_sn);
        // notice_sn goes out as is; a null extra is passed straight to HttpParams.
        PostRequest mRequest =OkHttpUtils.post("live/getLivePayDoneStatus").params(params);
        mRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isSuccess, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    Gson gson=Gsons.Builder();
                    LivePayResultModel mModel=gson.fromJson(s,LivePayResultModel.class);
                    // Only a status of "1" updates the fields. Any other reply leaves the buttons
                    // with their layout text and live_status null.
                    if (mModel.getStatus().equals("1")){
                        live_status=mModel.getData().getNagpage();
                        im_room_suffix=mModel.getData().getLivedata().getIm_room_suffix();
                        play_url=mModel.getData().getLivedata().getPlay_url();
                        // Only these two nagpage values relabel the buttons. Any other value is
                        // kept in live_status, but onClick ignores it.
                        if (live_status.equals("back_to_university")){
                            tv_b.setText("返回首页");
                            tv_p.setText("返回云橙商学院");
                        }
                        if (live_status.equals("in_show_room")){
                            tv_b.setText("返回首页");
                            tv_p.setText("进入直播间");
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons first close the ZhiboUserActivity instance, if one exists, before acting.
        switch (v.getId()){
            case R.id.tv_b:
                if (ZhiboUserActivity.getInstance() != null) {
                    ZhiboUserActivity.getInstance().finish();
                }
                // These three events go out only for a live purchase. For a vod purchase tv_b
                // simply closes this screen.
                if (!StringUtils.isEmpty(live_id)){
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new LiveVodPayEvent(3));
                    EventBus.getDefault().post(new MainUIEvent(2002));
                }
                finish();
                break;
            case R.id.tv_p:
                if (ZhiboUserActivity.getInstance() != null) {
                    ZhiboUserActivity.getInstance().finish();
                }
                // vod_id takes precedence over live_id. With neither id set, or with live_status
                // not yet known, the tap changes nothing and the activity stays open.
                if (!StringUtils.isEmpty(vod_id)) {
                    EventBus.getDefault().post(new ShowEditTextEvents(2));
                    finish();
                }else if (!StringUtils.isEmpty(live_id)){
                        // live_status stays null until the pay status request has answered
                        if ("back_to_university".equals(live_status)) {
                            EventBus.getDefault().post(new LiveVodPayEvent(4));
                            finish();
                        } else  if ("in_show_room".equals(live_status)) {
                            // The player launch and the study record both happen before finish(),
                            // and they use the room suffix and URL returned by LoadData.
                            startPlay(im_room_suffix,play_url);
                            study(live_id);
                            EventBus.getDefault().post(new LiveVodPayEvent(4));
                            finish();
                        }
                }
                break;
        }
    }
    private void study(String live_id) {
        // Records the live session as studied. The response body is ignored, so a failed request
        // goes unnoticed here.
        PostRequest mRequest = OkHttpUtils.post("Live/addLiveStudy/").params("id", live_id).params("type","live");
        mRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });
    }

    /**
     * Receives every LiveVodPayEvent, including the ones this activity posts itself, and does
     * nothing with them.
     */
    @Subscribe
    public void showEdit(LiveVodPayEvent mEvents){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void startPlay(String room_suffix,String play_url) {
        // The raw play_url is kept in shared preferences under "mixedPlayUrl" before the room
        // lookup, whether or not a room is later found.
        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl",play_url);
        TCVideoListMgr.getInstance().fetchLiveList(this, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errorCode, ArrayList<TCVideoInfo> videoList, boolean isEndOfPage) {
                L.e("URL", videoList.toString());
                // Picks the first entry whose groupId equals the room suffix. If no entry matches,
                // no player is opened. errorCode is not examined.
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).groupId.equals(room_suffix)) {
                        startLivePlay(videoList.get(i));
                        break;
                    }
                }
            }
        });
    }
    public void startLivePlay(TCVideoInfo videoInfo) {
        Intent intent;
        // Live streams open the audience screen with playUrl. Recordings open the playback screen
        // and prefer hlsPlayUrl, falling back to playUrl when it is empty.
        if (videoInfo.livePlay) {
            intent = new Intent(this, TCAudienceActivity.class);
            intent.putExtra("play_url", videoInfo.playUrl);
        } else {
            intent = new Intent(this, TCPlaybackActivity.class);
            intent.putExtra("play_url", TextUtils.isEmpty(videoInfo.hlsPlayUrl)?videoInfo.playUrl:videoInfo.hlsPlayUrl);
        }

        // A null userId or fileId is sent as "". An empty nickname falls back to userId as the
        // display name.
        intent.putExtra("pusher_id", videoInfo.userId == null ? "" : videoInfo.userId);
        intent.putExtra("pusher_name", TextUtils.isEmpty(videoInfo.nickname) ? videoInfo.userId : videoInfo.nickname);
        intent.putExtra("pusher_avatar", videoInfo.avatar);
        // The counts are sent as strings, for example likeCount 12 becomes "12". play_type carries
        // the livePlay boolean itself.
        intent.putExtra("heart_count", "" + videoInfo.likeCount);
        intent.putExtra("member_count", "" + videoInfo.viewerCount);
        intent.putExtra("group_id", videoInfo.groupId);
        intent.putExtra("play_type", videoInfo.livePlay);
        intent.putExtra("file_id", videoInfo.fileId == null ? "" : videoInfo.fileId);
        intent.putExtra("cover_pic", videoInfo.frontCover);
        intent.putExtra("timestamp", videoInfo.createTime);
        intent.putExtra("room_title",videoInfo.title);
        startActivity(intent);
    }
}

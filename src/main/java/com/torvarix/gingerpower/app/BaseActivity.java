/*
 * An abstract base activity that every screen can extend to share setup and helpers. onCreate
 * locks the screen to portrait, styles the status bar through ImmersionBar, registers the activity
 * in JlApplication's activity list and creates a Glide RequestManager bound to this activity;
 * onDestroy removes the activity from that list again. The helpers cover a loading dialog, an
 * inflated empty-state view, bank logos and a night-mode log. Live playback is started by fetching
 * the live list and matching a room's group id. Further helpers share a mini program card through
 * the WX open SDK, fetch an IM signature and log in through TCUserMgr, show a real-name dialog and
 * post a logout request.
 */
package com.torvarix.gingerpower.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Realname;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultLoginIM;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.WarningDialog;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoListMgr;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    // titlebar
    protected Titlebar mTitleBar;

    //RequestManager
    protected RequestManager mRequestManager;

    /**
     * Set in onCreate, and its being non-null is also the condition onDestroy checks before
     * removing this activity from the application's list.
     */
    protected ImmersionBar mImmersionBar;
    //空数据
    protected RelativeLayout nodata;
    //空数据提示
    protected TextView txtNotData;
    protected Button btn_p, btn_n;
    protected ImageView iv_no_network;
    protected ImageView iv_error;
    protected RecyclerView mRecyclerView;

    protected RelativeLayout mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass must run first, before the window is styled or the activity is registered
        // anywhere.
        super.onCreate(savedInstanceState);
        // Fixes every subclass to portrait, so a rotation does not recreate the activity in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The status bar gets dark icons on the status_bar_colors background, and init() applies
        // both settings.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.status_bar_colors)
                .init();
        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // between these two calls.
        JlApplication.getInstance().addActivity(this);
        // Glide requests made through mRequestManager follow this activity's lifecycle, so they
        // pause, resume and clear along with it.
        mRequestManager = Glide.with(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mImmersionBar is assigned in onCreate, so the removal runs only when onCreate got at
        // least that far.
        if (mImmersionBar != null) {
            JlApplication.getInstance().removeActivity(this);
        }
    }

    /**
     * Runs on the main thread for each StoreInfoEvent posted to an EventBus this activity is
     * registered with. Only status 2037 finishes the activity; a null event or any other status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent mStoreInfoEvent) {

        if (mStoreInfoEvent != null) {

            if (mStoreInfoEvent.getStatus() == 2037) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the MobclickAgent.onPause call in onPause, because the time
        // between the two calls is what gets recorded for this activity.
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds only the dialog from the most recent showLoading call.
     */
    private android.app.AlertDialog loadingDialog;

    /** Shows the blocking progress dialog with the message. */
    public void showLoading(String msg) {
        // Each call creates a new dialog and overwrites the field, so dismissLoading can close
        // only the latest one.
        loadingDialog = com.torvarix.gingerpower.loading.LoadingDialog.getDialog(this, msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Null until showLoading has run, so calling dismissLoading first does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * An empty default, so subclasses can pass this activity as a click listener and override
     * onClick only when they handle clicks.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sets the background of imageView to one bank drawable per id from 9 to 21. For example, 12
     * gives ic_aboc_bank, while any other id leaves the current background unchanged.
     */
    protected void SelectBankLogo(int bank_id, ImageView imageView) {
        switch (bank_id) {
            case 9:
                imageView.setBackgroundResource(R.drawable.ic_icbc_bank);
                break;
            case 10:
                imageView.setBackgroundResource(R.drawable.ic_ccb_bank);
                break;
            case 11:
                imageView.setBackgroundResource(R.drawable.ic_cmb_bank);
                break;
            case 12:
                imageView.setBackgroundResource(R.drawable.ic_aboc_bank);
                break;
            case 13:
                imageView.setBackgroundResource(R.drawable.ic_bc_bank);
                break;
            case 14:
                imageView.setBackgroundResource(R.drawable.ic_zhongxin_bank);
                break;
            case 15:
                imageView.setBackgroundResource(R.drawable.ic_pufa_bank);
                break;
            case 16:
                imageView.setBackgroundResource(R.drawable.ic_cmbc_bank);
                break;
            case 17:
                imageView.setBackgroundResource(R.drawable.ic_pabc_bank);
                break;
            case 18:
                imageView.setBackgroundResource(R.drawable.ic_boc_bank);
                break;
            case 19:
                imageView.setBackgroundResource(R.drawable.ic_psbc_bank);
                break;
            case 20:
                imageView.setBackgroundResource(R.drawable.ic_cib_bank);
                break;
            case 21:
                imageView.setBackgroundResource(R.drawable.ic_huaxia_bank);
                break;

        }

    }

    /*** 取得空背景和说明 */
    protected View getEmptyView(int img, String msg) {
        // Inflated with a null root, so the layout params of the root are not applied until the
        // caller adds the view to a parent, for example as an adapter's empty view.
        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        ImageView img_empty = emptyView.findViewById(R.id.img_empty);
        // img must be a drawable resource id, because it is used as a background resource and not
        // as a bitmap.
        img_empty.setBackgroundResource(img);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText(msg);
        return emptyView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The mask keeps only the night bits of uiMode, and the method just logs whether night
        // mode turned on or off. This callback reaches the activity only for changes it declares
        // it handles itself.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                Log.e("=======", "=====关闭夜间模式====");
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                Log.e("=======", "=====开启夜间模式====");
                break;
        }
    }

    /**
     * Stores mixedPlayURL in shared preferences under "mixedPlayUrl" before the asynchronous list
     * fetch, so it is already saved when playback starts.
     */
    public void startPlay(String im_room_suffix, String mixedPlayURL, String liveID) {

        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl", mixedPlayURL);
        TCVideoListMgr.getInstance().fetchLiveList(BaseActivity.this, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errCode, ArrayList<TCVideoInfo> videoList, boolean isEnd) {
                // Stops at the first entry whose groupId equals im_room_suffix. For example, if
                // the third of five entries matches, only that one is played. When nothing
                // matches, nothing is started.
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).groupId.equals(im_room_suffix)) {
                        startLivePlay(videoList.get(i), liveID);
                        break;
                    }
                }

            }
        });

    }

    /**
     * Copies the fields of one TCVideoInfo into extras for TCAudienceActivity, together with
     * liveID.
     */
    public void startLivePlay(TCVideoInfo info, String liveID) {
        Intent intent = new Intent(BaseActivity.this, TCAudienceActivity.class);
        intent.putExtra("play_url", info.playUrl);
        // A null userId becomes an empty string, and an empty nickname falls back to userId as the
        // displayed pusher name.
        intent.putExtra("pusher_id", info.userId == null ? "" : info.userId);
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.nickname) ? info.userId : info.nickname);
        intent.putExtra("pusher_avatar", info.avatar);
        // The like and viewer counts are sent as strings ("" + 7 gives "7"), so the receiver has
        // to read them as strings and not as ints.
        intent.putExtra("heart_count", "" + info.likeCount);
        intent.putExtra("member_count", "" + info.viewerCount);
        intent.putExtra("group_id", info.groupId);
        intent.putExtra("play_type", info.livePlay);
        intent.putExtra("file_id", info.fileId == null ? "" : info.fileId);
        intent.putExtra("cover_pic", info.frontCover);
        intent.putExtra("timestamp", info.createTime);
        intent.putExtra("room_title", info.title);
        intent.putExtra("liveID", liveID);

        startActivity(intent);
    }

    private void listener() {
        MLVBLiveRoom.sharedInstance(this).setListener(new IMLVBLiveRoomListener() {
            /**
             * @param code 错误码
             * @param errMsg 错误信息
             * @param extraInfo 额外数据
             */
            //错误回调
            @Override
            public void onError(int code, String errMsg, Bundle extraInfo) {

            }

            /**
             * @param code  警告码
             * @param warningMsg  警告信息
             * @param extraInfo   额外数据
             */
            @Override
            public void onWarning(int code, String warningMsg, Bundle extraInfo) {

            }

            /**
             * @param message 调试信息
             */
            @Override
            public void onDebugLog(String message) {

            }

            /**
             * @param roomID 房间ID
             * @param userID 用户ID
             * @param userName 用户昵称
             * @param userAvatar 用户头像
             * @param message 文字消息
             */
            @Override
            public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

            }

            /**
             * @param roomID 房间ID
             * @param userID 用户ID
             * @param userName 用户昵称
             * @param userAvatar 用户头像
             * @param cmd 自定义命令
             * @param message 文本消息
             */
            @Override
            public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

            }

            /**
             * @param roomID 房间ID
             */
            //房间解散通知
            @Override
            public void onRoomDestroy(String roomID) {

            }

            //通知：新的观众进入房间
            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {

            }

            //通知：观众离开房间
            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }

            /**
             * @param anchorInfo {@link AnchorInfo 主播信息}
             */
            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {

            }

            /**
             * @param anchorInfo {@link AnchorInfo 主播信息}
             */
            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {

            }

            /**
             * @param anchorInfo {@link AnchorInfo 主播信息}
             */
            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {

            }

            /**
             * @param anchorInfo {@link AnchorInfo 主播信息}
             */
            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {

            }

            /**
             * @param anchorInfo {@link AnchorInfo 主播信息}
             * @param reason  原因
             */
            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

            }
        });
    }


    /**
     * Returns true for a null, finishing or destroyed activity. isDestroyed exists only from API
     * 17 (JELLY_BEAN_MR1) on, so on older devices only the finishing state is checked. Useful
     * before an async callback touches the views.
     */
    public boolean isDestory(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    public void shareXCX() {
        // Builds a mini program share message and sends it to a chat session through the WX API.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        // MINIPTOGRAM_TYPE_RELEASE selects the release build of the mini program.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/Home/LivePage";            //小程序页面路径；
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc

        new BitmapFactory();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
        // The thumbnail is scaled to 90x90 with filtering. The scaled copy is recycled inside
        // bmpToByteArray, and the full-size source is recycled once the bytes exist.
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 90, 90, true);
        msg.thumbData = bmpToByteArray(bmp, true);  // 小程序消息封面图片
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current milliseconds. With type
        // "miniProgram" and 12345 ms it is "miniProgram12345", which lets a response be told apart
        // from other requests.
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // WXSceneSession sends the card to a single chat rather than to another scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Encodes bmp as PNG into memory and returns the bytes. PNG is lossless, so the quality value
     * 100 has no effect. With needRecycle true the bitmap is recycled after it has been
     * compressed, so the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream releases nothing. Any exception is printed, and the
            // bytes, already copied, are returned anyway.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null type gives only the milliseconds, for example "12345".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void loginIM() {
        // Without a network connection no request is made and only a toast is shown.
        if ((NetworkUtils.isNetworkAvailable(this))) {
            OkHttpUtils
                    .post("Live/getSign")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // An empty response body is ignored without any message.
                            if (!StringUtils.isEmpty(s)) {
                                L.e("URL", "登录IM");
                                TResultLoginIM mTResultLoginIM = new Gson().fromJson(s, TResultLoginIM.class);
                                // Only status 1 continues. The avatar and nickname are set on
                                // TCUserMgr before login, so they are in place when the IM session
                                // starts.
                                if (mTResultLoginIM.getStatus() == 1) {
                                    String userid = mTResultLoginIM.getData().getUserid();
                                    String usersig = mTResultLoginIM.getData().getSign();
                                    TCUserMgr.getInstance().setAvatar(mTResultLoginIM.getData().getHeadimgurl(), null);
                                    TCUserMgr.getInstance().setNickName(mTResultLoginIM.getData().getUsername(), null);
                                    // The userid and signature returned by Live/getSign are handed
                                    // to TCUserMgr to log in.
                                    login(userid, usersig);
                                }
                            }
                        }

                    });
        } else {
            ToastUtils.show("请检查网络");
        }

    }

    /**
     * Logs in through TCUserMgr. A failure is logged with its code and shown to the user as a
     * toast, while success needs no further action here.
     */
    private void login(String id, String usersig) {

        TCUserMgr.getInstance().login(id, usersig, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {


            }

            @Override
            public void onFailure(int code, final String msg) {

                L.e("url", msg + " " + code);
                ToastUtils.show("" + msg);
            }
        });
    }

    /**
     * Shows a centred WarningDialog filled with mRealname only when mRealname is non-null and
     * getNeed() returns 1. Any other value shows nothing, and any exception raised while showing
     * the dialog is printed and swallowed.
     */
    public void isShiMing(Context mContext, Realname mRealname) {
        try{
            if (mRealname != null && mRealname.getNeed() == 1) {//实名认证 提示框
                WarningDialog mWarningDialog = new WarningDialog(mContext);
                mWarningDialog.show(Gravity.CENTER);
                // The data is applied after show(), on the dialog that is already visible.
                mWarningDialog.setData(mRealname);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void loginOut() {
        // Posts to Login/logout with no parameters. The response is only checked for emptiness,
        // and no local login state is changed here.
        OkHttpUtils
                .post("Login/logout")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        StringUtils.isEmpty(s);
                    }
                });
    }
}

/*
 * Provides an abstract activity base that locks portrait orientation, applies a dark-font status
 * bar, adds each instance to the application's activity list on create and removes it on destroy,
 * and reports resume and pause to the analytics agent. Subclasses also get shared helpers: an
 * empty-state view builder, a logo chooser keyed by a numeric code, entry into a live room found
 * by its group id, a mini-program share to WeChat, and an IM login. The live path runs startPlay,
 * then the list-fetch callback, then startLivePlay. The IM path runs loginIM, then the server
 * callback, then the private login.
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
 * Implements View.OnClickListener with an empty onClick, so a subclass can pass this as a click
 * listener and override only the clicks it handles.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener {

    protected Titlebar mTitleBar;

    /**
     * These shared view references are not assigned anywhere in this class; a subclass that uses
     * them must bind them first, or they stay null.
     */
    protected ImageView iv_no_network, iv_error;
    protected TextView txtNotData;
    protected Button btn_n, btn_p;
    protected RelativeLayout nodata, mLoading;

    protected ImmersionBar mImmersionBar;

    protected RecyclerView mRecyclerView;
    protected RequestManager mRequestManager; //Glide管理图片加载生命周期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The bar instance is kept in a field because onDestroy tests it before removing this
        // activity from the application's list.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.status_bar_colors)
                .init();  //所有子类都将继承这些相同的属性
        // This registration pairs with removeActivity in onDestroy; a subclass that overrides
        // onCreate without calling super never joins the list.
        JlApplication.getInstance().addActivity(this);
        mRequestManager = Glide.with(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always assigns mImmersionBar, so any activity that got through onCreate is
        // removed here.
        if (mImmersionBar != null) {
            JlApplication.getInstance().removeActivity(BaseActivity2.this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics timing depends on onResume and onPause being called in pairs, so subclasses
        // that override either must call super.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Inflates the shared empty-state layout with no parent, sets the given drawable id as the
     * image background and the message as text, and returns the root for the caller to attach.
     * Because no parent is passed, the layout params of the root are not applied until a container
     * adds it.
     */
    protected View getEmptyView(int id, String msg) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        ImageView img_empty = ll.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(id);
        TextView tv_empty = ll.findViewById(R.id.tv_empty);
        tv_empty.setText(msg);
        return ll;
    }

    /**
     * Codes 9 through 21 each set one logo drawable as the view's background; any other code
     * leaves the view as it was, so a reused ImageView keeps its earlier logo.
     */
    protected void SelectBankLogo(int bank_code, ImageView img) {
        switch (bank_code) {
            case 9:
                img.setBackgroundResource(R.drawable.ic_icbc_bank);
                break;
            case 10:
                img.setBackgroundResource(R.drawable.ic_ccb_bank);
                break;
            case 11:
                img.setBackgroundResource(R.drawable.ic_cmb_bank);
                break;
            case 12:
                img.setBackgroundResource(R.drawable.ic_aboc_bank);
                break;
            case 13:
                img.setBackgroundResource(R.drawable.ic_bc_bank);
                break;
            case 14:
                img.setBackgroundResource(R.drawable.ic_zhongxin_bank);
                break;
            case 15:
                img.setBackgroundResource(R.drawable.ic_pufa_bank);
                break;
            case 16:
                img.setBackgroundResource(R.drawable.ic_cmbc_bank);
                break;
            case 17:
                img.setBackgroundResource(R.drawable.ic_pabc_bank);
                break;
            case 18:
                img.setBackgroundResource(R.drawable.ic_boc_bank);
                break;
            case 19:
                img.setBackgroundResource(R.drawable.ic_psbc_bank);
                break;
            case 20:
                img.setBackgroundResource(R.drawable.ic_cib_bank);
                break;
            case 21:
                img.setBackgroundResource(R.drawable.ic_huaxia_bank);
                break;
        }
    }

    /**
     * startPlay 进入直播观看界面
     *
     * @param im_room_suffix IM直播间ID后缀
     * @param playUrl        拉流地址
     */
    public void startPlay(final String im_room_suffix, String playUrl) {
        // The URL is saved under mixedPlayUrl before the fetch, because the intent built later
        // takes its play URL from the matching list entry, not from this argument.
        JlApplication.getInstance().saveSharedPreferences("mixedPlayUrl", playUrl);
        // The live list is fetched asynchronously; the first entry whose groupId equals
        // im_room_suffix is opened and the loop stops, and with no match nothing opens and nothing
        // is shown.
        TCVideoListMgr.getInstance().fetchLiveList(this, new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int result, final ArrayList<TCVideoInfo> data, boolean isEnd) {
                for (int i = 0; i < data.size(); i++) {
                    //如果roomid一样,则找到此房间
                    if (data.get(i).groupId.equals(im_room_suffix)) {
                        startLivePlay(data.get(i));
                        break;
                    }
                }
            }
        });
    }


    /**
     * startPlay 进入直播观看界面
     *
     */
    public void startLivePlay(TCVideoInfo room) {
        // Copies the room into the extras the audience screen reads. Counts are sent as strings,
        // and null pusher or file ids become empty strings. The pusher name falls back to userId
        // when nickname is empty, e.g. nickname "" and userId "u1" give pusher_name "u1".
        Intent intent = new Intent(this, TCAudienceActivity.class);
        intent.putExtra("play_url", room.playUrl);
        intent.putExtra("pusher_id", room.userId != null ? room.userId : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(room.nickname) ? room.userId : room.nickname);
        intent.putExtra("pusher_avatar", room.avatar);
        intent.putExtra("heart_count", room.likeCount + "");
        intent.putExtra("member_count", room.viewerCount + "");
        intent.putExtra("group_id", room.groupId);
        intent.putExtra("play_type", room.livePlay);
        intent.putExtra("file_id", room.fileId != null ? room.fileId : "");
        intent.putExtra("cover_pic", room.frontCover);
        intent.putExtra("timestamp", room.createTime);
        intent.putExtra("room_title", room.title);
        startActivity(intent);
    }


    //确保对应的房间状态回调，可被监听到
    private void listener() {
        // Installs a listener on the shared room instance whose callbacks all do nothing, so room
        // events arrive but are ignored.
        MLVBLiveRoom.sharedInstance(this).setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errorCode, String errorInfo, Bundle extraInfo) {

            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }

            @Override
            public void onRoomDestroy(String roomID) {

            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {

            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {

            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

            }

            @Override
            public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

            }

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {

            }
        });
    }


    /**
     * 配置更改(夜间模式切换)
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masking keeps only the night bits of uiMode, so the switch matches regardless of the
        // other mode bits. Android calls this only for changes the activity declares it handles in
        // the manifest; otherwise the activity is recreated. The branches only log and reload
        // nothing.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:// 日间模式
                Log.e("=======", "=====关闭夜间模式====");
                break;
            case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                Log.e("=======", "=====开启夜间模式====");
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED: // 未知模式  使用除以上两种其他模式
                break;

        }
    }


    /**
     * 判断当前界面是否被销毁,请在使用该Activity实例前调用!
     *
     * @param mActivity
     *            mActivity的实例
     * @return true如果Activity已被销毁
     */
    public  boolean isDestory(Activity mActivity) {
        // android4.2 以前的版本Activity不包含isDestroyed()方法
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }


    /**
     * 微信
     */
    public void shareXCX(){
        // A new API handle is created on each call. The request below goes to a chat session and
        // targets the release build of the mini program at the given page path.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/Home/LivePage";            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        BitmapFactory bitmapFactory = new BitmapFactory();
        Bitmap bitmap = bitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
        // The thumbnail is scaled to 90 by 90 with filtering. bmpToByteArray recycles the scaled
        // copy, and the source is recycled right after, so neither bitmap can be used again.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the type followed by the current milliseconds, e.g. at 1234 ms it is
        // "miniProgram1234".
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);  //调用api接口，发送数据到微信
    }
    /**
     * Compresses the bitmap as PNG, where the quality value 100 has no effect because PNG is
     * lossless, and returns the bytes. When needRecycle is true the bitmap is recycled after
     * compression, so the caller must not touch it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
            // out, so the result is returned whatever happens here.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String buildTransaction(final String type) {
        // A null type gives only the milliseconds; otherwise they are appended to type. Two calls
        // within the same millisecond return the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }




    /**
     * 用户登录IM
     */
    public void loginIM(){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            //界面中显示网络错误
            ToastUtils.show("请检查网络");
            return;
        }else {
            // Asks the server for an IM signature. An empty response, or a status other than 1,
            // ends silently; with status 1, avatar and nickname are stored in the live user
            // manager before login starts.
            OkHttpUtils.post("Live/getSign").execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response res) {
                    if (!StringUtils.isEmpty(response)) {
                        L.e("URL", "登录IM" + response);
                        TResultLoginIM bean = new Gson().fromJson(response, TResultLoginIM.class);
                        if(bean.getStatus()==1){
                            // This path uses the userid field as the IM user name.
                            String username=bean.getData().getUserid();
                            String sign=bean.getData().getSign();
                            TCUserMgr.getInstance().setAvatar(bean.getData().getHeadimgurl(), null);
                            TCUserMgr.getInstance().setNickName(bean.getData().getUsername(), null);
                            login(username,sign);
                        }
                    }
                }
            });
        }



    }

    /**
     * Success is ignored. Failure logs code and message and shows the message as a toast; a null
     * msg appears as "null" because of the string concatenation.
     */
    private void login(String username,String sign) {
        TCUserMgr.getInstance().login(username, sign, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure(int code, final String msg) {
                L.e("url",msg+" "+code);
                ToastUtils.show(""+msg);
            }
        });
    }


    /**
     * 是否实名认证弹窗
     * @param mContext
     * @param realname
     */
    public void isShiMing(Context mContext, Realname realname) {
        // The dialog opens only when realname is non-null and need equals 1; any other value shows
        // nothing. Data is set after show, and any exception from building or showing the dialog
        // is caught and printed.
        try {
            if (realname != null) {
                if (realname.getNeed() == 1) {
                    WarningDialog warningDialog = new WarningDialog(mContext);
                    warningDialog.show(Gravity.CENTER);
                    warningDialog.setData(realname);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * 退出登录
     */
    public void loginOut() {

        // Posts to the logout endpoint; the response is only checked for emptiness, so no local
        // state changes in this method.
        OkHttpUtils.post("Login/logout")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response res) {
                        if (!StringUtils.isEmpty(response)) {

                        }
                    }
                });

    }
    /**
     * Delivered on the main thread, but only while a subclass has registered the instance with
     * EventBus; this class does not register it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent model) {
    }
}

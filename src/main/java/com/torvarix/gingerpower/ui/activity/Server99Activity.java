/*
 * Shows a centered, full-width notice that the account was signed out elsewhere, and turns closing
 * it into a full logout. The overridden finish closes other screens that expose a static instance,
 * posts a MainUIEvent, stops push services, clears the NIM SDK caches and session, asks the server
 * to log out, and signs out of the Tencent IM SDK and TCUserMgr. Only a successful server reply
 * clears the saved token and sends the user to LoginActivity.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Server99Activity extends Activity {

    private TextView tv_title;
    private TextView tv_content;
    private Button btn_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server99);
        // Centers the window, and resize sets its width to match the screen and its height to wrap
        // the content, so the screen appears like a dialog.
        getWindow().setGravity(Gravity.CENTER);
        resize();
        tv_title = findViewById(R.id.title);
        tv_title.setText("下线通知");
        tv_content = findViewById(R.id.message);
        tv_content.setText("你的帐号被踢出下线，请注意帐号信息安全");
        btn_p = findViewById(R.id.btn_p);
        // The button only calls finish. All logout work lives in the finish override, so it also
        // runs whenever finish is reached by any other path.
        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_p.setText("去登录");
    }

    private void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Each getInstance returns null when that screen is not alive, hence the check before
        // finishing it.
        if (ShiMingRenZhengActivity.getInstance() != null) {
            ShiMingRenZhengActivity.getInstance().finish();
        }
        if (WebViewActivity.getInstance() != null) {
            WebViewActivity.getInstance().finish();
        }
        if (TCCameraAnchorActivity.getInstance() != null) {
            TCCameraAnchorActivity.getInstance().finish();
        }
        if (TCAudienceActivity.getInstance() != null) {
            TCAudienceActivity.getInstance().finish();
        }
        // Posts code 2036 to MainUIEvent subscribers before the sessions below are torn down.
        EventBus.getDefault().post(new MainUIEvent(2036));
        MiPushClient.clearNotification(this);
        PushManager.getInstance().stopService(this);
        LogOut();
        loginOutIm();
    }

    /**
     * Both V2 callbacks are empty, so a failed logout goes unreported, and TCUserMgr logs out
     * right away without waiting for the V2 result.
     */
    private void loginOutIm() {
        // 登出 V2 的 sdk
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });

        // 退出登录
        TCUserMgr.getInstance().logout();
    }

    /**
     * Local NIM cleanup and NIM logout run first and do not depend on the server. The HTTP logout
     * follows, and only its reply decides whether the user is taken to the login screen.
     */
    private void LogOut() {
        clearSDKDirCache();
        NIMClient.getService(LuceneService.class).clearCache();
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        NIMClient.getService(AuthService.class).logout();

        OkHttpUtils.post("Login/logout")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body, or a status other than 1, leaves the saved token and open
                        // screens untouched, even though the NIM and IM logouts have already
                        // happened.
                        if(!StringUtils.isEmpty(s)) {
                            ResultModel result_model = new Gson().fromJson(s, ResultModel.class);
                            if(result_model.getStatus() == 1) {
                                EventBus.getDefault().post(new MainUIEvent(1001));
                                // The token is cleared and SP_SHOW_SHOP is reset to "0" before
                                // LoginActivity starts, and the login screen is started before
                                // removeAllActivity runs.
                                SPUtils.getInstance().put(Constants.SP_USER_TOKEN,"");
                                SPUtils.getInstance().put(Constants.SP_SHOW_SHOP,"0");
                                startActivity(new Intent(Server99Activity.this, LoginActivity.class));
                                JlApplication.getInstance().removeAllActivity();
                            }
                        }
                    }
                });
    }


    /**
     * Clears five NIM cache folders: audio, thumbnails, images, video and other. The result
     * callback is empty, so a failure goes unnoticed.
     */
    private void clearSDKDirCache() {
        List<DirCacheFileType> types = new ArrayList<>();
        types.add(DirCacheFileType.AUDIO);
        types.add(DirCacheFileType.THUMB);
        types.add(DirCacheFileType.IMAGE);
        types.add(DirCacheFileType.VIDEO);
        types.add(DirCacheFileType.OTHER);
        NIMClient.getService(MiscService.class).clearDirCache(types, 0, 0).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
            }
        });
    }

}

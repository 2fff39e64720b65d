package com.tencent.qcloud.xiaozhibo.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent live demo module's user manager (com.tencent.qcloud.xiaozhibo.login).
 * It keeps the live user (id, signature, nickname, avatar, cover) in memory and logs in through the
 * IM stand-in (V2TIMManager); there is no live-room server here. Callbacks come on the main thread.
 */
public class TCUserMgr {

    private static final TCUserMgr INSTANCE = new TCUserMgr();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String userId;
    private String userSig;
    private String nickname;
    private String avatar;
    private String coverPic;

    private TCUserMgr() {
    }

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    /** Logs the live user in; the id and signature are kept for autoLogin when it succeeds. */
    public void login(final String userId, final String userSig, final TCHTTPMgr.Callback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            fail(callback, -1, "用户名或签名为空");
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFailure(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                TCUserMgr.this.userId = userId;
                TCUserMgr.this.userSig = userSig;
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("userId", userId);
                    } catch (JSONException e) {
                        // put with a String key and value does not throw
                    }
                    callback.onSuccess(data);
                }
            }
        });
    }

    /** Logs in again with the kept id and signature. */
    public void autoLogin(TCHTTPMgr.Callback callback) {
        if (!hasUser()) {
            fail(callback, -1, "没有登录信息");
            return;
        }
        login(userId, userSig, callback);
    }

    /** Whether an id and signature are kept from an earlier login. */
    public boolean hasUser() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig);
    }

    /** Forgets the user and logs out of the IM stand-in. */
    public void logout() {
        userId = null;
        userSig = null;
        nickname = null;
        avatar = null;
        coverPic = null;
        V2TIMManager.getInstance().logout(null);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setNickName(String nickName, TCHTTPMgr.Callback callback) {
        this.nickname = nickName;
        succeed(callback);
    }

    public void setAvatar(String avatar, TCHTTPMgr.Callback callback) {
        this.avatar = avatar;
        succeed(callback);
    }

    public void setCoverPic(String coverPic, TCHTTPMgr.Callback callback) {
        this.coverPic = coverPic;
        succeed(callback);
    }

    private void succeed(final TCHTTPMgr.Callback callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new JSONObject());
            }
        });
    }

    private void fail(final TCHTTPMgr.Callback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}

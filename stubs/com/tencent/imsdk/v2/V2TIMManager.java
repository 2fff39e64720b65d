package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMManager). There is no IM server here:
 * the stand-in remembers who logged in (any non-empty user id and signature) and answers on the main
 * thread.
 */
public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs in; an empty user id or signature is refused with code 6017 (invalid parameters). */
    public void login(final String userID, final String userSig, final V2TIMCallback callback) {
        final boolean ok = userID != null && userID.length() > 0 && userSig != null && userSig.length() > 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loginUser = userID;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError(6017, "invalid userID or userSig");
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        loginUser = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The user logged in, or null. */
    public String getLoginUser() {
        return loginUser;
    }
}

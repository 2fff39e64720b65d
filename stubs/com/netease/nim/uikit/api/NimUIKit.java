package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for the NetEase IM UI kit's entry point (com.netease.nim.uikit.api.NimUIKit); everything
 * is done by NimUIKitImpl over the in-memory IM (see NIMClient).
 */
public class NimUIKit {

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        return NimUIKitImpl.login(loginInfo, callback);
    }

    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKitImpl.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String tid) {
        NimUIKitImpl.startTeamSession(context, tid);
    }

    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        NimUIKitImpl.startContactSelector(context, option, requestCode);
    }
}

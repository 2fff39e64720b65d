package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.AuthService). The stand-in IM takes
 * any non-empty account and token and refuses the rest with 302.
 */
public interface AuthService {

    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}

package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the answer to an IM request.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    /** code: 302 or 404 = wrong account or token, 415 = not logged in, others = service errors. */
    void onFailed(int code);

    void onException(Throwable exception);
}

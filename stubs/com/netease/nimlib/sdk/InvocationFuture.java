package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the pending answer of an IM request;
 * the callback is called on the main thread.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}

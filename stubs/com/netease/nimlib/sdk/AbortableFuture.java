package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a pending answer that can be abandoned;
 * after abort() the callback is not called.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {

    boolean abort();
}

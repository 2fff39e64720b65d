package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): receives IM events (called on the main
 * thread).
 */
public interface Observer<T> extends Serializable {

    void onEvent(T t);
}

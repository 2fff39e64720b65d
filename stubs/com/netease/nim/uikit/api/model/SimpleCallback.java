package com.netease.nim.uikit.api.model;

/**
 * Stand-in for the NetEase IM UI kit (com.netease.nim.uikit): a one-method answer (success, the
 * result or null, and the IM code).
 */
public interface SimpleCallback<T> {

    void onResult(boolean success, T result, int code);
}

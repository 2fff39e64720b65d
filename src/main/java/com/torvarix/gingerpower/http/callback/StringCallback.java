package com.torvarix.gingerpower.http.callback;

import android.support.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives a request's answer on the main thread.
 */
public abstract class StringCallback {

    /** The body of a successful answer. */
    public abstract void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response);

    /** A connection that failed (response null) or an answer with an error status. */
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }
}

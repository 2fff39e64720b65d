/*
 * Mutable holder for one cached answer, generic in the type of its data. The key, data and expiry
 * can only be set here, and the response headers are the one part that can be read back.
 */
package com.torvarix.gingerpower.http.cache;

import com.torvarix.gingerpower.http.model.HttpHeaders;

/**
 * A cached answer: its key, data, expiry and response headers.
 */
public class CacheEntity<T> {

    private String key;
    private T data;
    private long localExpire;
    private HttpHeaders responseHeaders;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setLocalExpire(long localExpire) {
        this.localExpire = localExpire;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}

/*
 * Builds one HTTP call and delivers its outcome: a subclass turns the collected path, parameters
 * and headers into an okhttp Request in generateRequest, and execute sends it asynchronously and
 * hands the result to a StringCallback. Each setter returns this object typed as the subclass R,
 * so calls chain, as in new GetRequest(path).params("id", 1).execute(cb), and all of them must
 * come before execute.
 */
package com.torvarix.gingerpower.http.request;

import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.URLs;
import com.torvarix.gingerpower.http.cache.CacheMode;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpHeaders;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.utils.HeaderParser;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: its path, parameters and headers. The saved login token goes in the
 * access-token header unless the caller removes it.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    public BaseRequest(String url) {
        this.url = url;
        // The token is read once, at construction, so a login that happens later does not reach a
        // request already built.
        String token = SPUtils.getInstance().getString(Constants.SP_USER_TOKEN);
        if (!StringUtils.isEmpty(token)) {
            headers.put(URLs.Header_K, token);
        }
        // cacheMode is always NO_CACHE at this point, because the field initialiser runs before
        // this line and nothing has changed it yet.
        HeaderParser.addDefaultHeaders(this, null, cacheMode);
    }

    public R params(HttpParams params) {
        this.params.put(params);
        // The cast is unchecked but holds when each subclass names itself as R, as GetRequest and
        // PostRequest do.
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, double value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    protected Request.Builder builder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** The okhttp request this one becomes. */
    protected abstract Request generateRequest();

    /**
     * Sends the request. The callback runs on the main thread: onResponse with the body of a
     * successful answer, onError for a failed connection or an error status.
     */
    public void execute(final StringCallback callback) {
        // Built on the calling thread, so an address okhttp cannot parse throws here, before
        // anything is enqueued.
        final Request request = generateRequest();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // No response exists on a connection failure, so the callback gets null
                        // for it.
                        callback.onError(false, call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String body = null;
                Exception error = null;
                try {
                    // The body is read here on okhttp's thread because string() blocks; an absent
                    // body counts as the empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closing in finally releases the connection even when reading fails; the
                    // callback therefore gets a response whose body is already used, so only its
                    // status and headers can be read.
                    response.close();
                }
                final String s = body;
                final Exception e = error;
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read goes to onError with the exception; an error status such
                        // as 404 goes there with the response and a null exception.
                        if (e != null || !response.isSuccessful()) {
                            callback.onError(false, call, response, e);
                        } else {
                            callback.onResponse(false, s, request, response);
                        }
                    }
                });
            }
        });
    }
}

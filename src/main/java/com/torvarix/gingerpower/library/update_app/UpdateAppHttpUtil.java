/*
 * Does the updater's network work through the app's OkHttp client: asyncGet fetches a text body,
 * and download streams a file to disk on OkHttp's background thread. Results, progress and errors
 * are posted back through OkHttpUtils.getDelivery(). A download posts its progress reports first,
 * then onResponse or onError.
 */
package com.torvarix.gingerpower.library.update_app;

import android.support.annotation.Nullable;

import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network work of the updater, through the app's http layer: the version check, and the APK
 * download with its progress. Callbacks come on the main thread.
 */
public class UpdateAppHttpUtil {

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(long downloaded, long total);

        void onResponse(File file);

        void onError(String error);
    }

    /** GET of url, answered with the body text. */
    void asyncGet(String url, final Callback callback) {
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                callback.onResponse(s);
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The message is the exception text when there is an exception. Otherwise it is
                // "HTTP" plus the status code, or "HTTP error" when there is no response either.
                callback.onError(e != null ? e.getMessage() : "HTTP " + (response != null ? response.code() : "error"));
            }
        });
    }

    /**
     * Downloads url into target. The returned call can be cancelled; a cancelled or failed
     * download deletes the partial file and reports onError.
     */
    Call download(String url, final File target, final FileCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // The call is created before enqueue and returned, so the caller can cancel it.
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures and a call cancelled before any response arrives.
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed on every path, including the early return on a failed status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail("HTTP " + response.code());
                        return;
                    }
                    // This is -1 when the server sends no length, which selects the fallback in
                    // the percent formula.
                    final long total = body.contentLength();
                    long downloaded = 0;
                    long lastPosted = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            // At most one progress report per percent.
                            long percent = total > 0 ? downloaded * 100 / total : downloaded / (100 * 1024);
                            // lastPosted starts at -1, so the first chunk always reports. With
                            // total 1,000,000 and 25,000 bytes read, percent is 2. With no known
                            // length it counts 102,400-byte blocks, so 250,000 bytes gives 2.
                            if (percent != lastPosted) {
                                lastPosted = percent;
                                // This copies the count for the posted Runnable, since downloaded
                                // keeps changing in the loop.
                                final long done = downloaded;
                                OkHttpUtils.getDelivery().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(done, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted only after the inner try has closed both streams, so the file is
                    // complete when onResponse sees it.
                    OkHttpUtils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(target);
                        }
                    });
                } catch (IOException e) {
                    // Catches read and write failures, such as a call cancelled mid-stream.
                    fail(e.getMessage());
                }
            }

            private void fail(final String error) {
                // The partial file is removed before the error is posted. The delete result is
                // ignored, and on an HTTP failure the file may not exist yet.
                target.delete();
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        });
        return call;
    }
}

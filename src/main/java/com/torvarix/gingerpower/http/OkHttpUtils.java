package com.torvarix.gingerpower.http;

import android.os.Handler;
import android.os.Looper;

import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.request.GetRequest;
import com.torvarix.gingerpower.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the http layer: a request goes to the API base address (the "BASE_URL"
 * preference) plus the caller's relative path.
 */
public class OkHttpUtils {

    private static OkHttpClient client;
    private static Handler delivery;

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Handler of the main thread, where callbacks run. */
    public static synchronized Handler getDelivery() {
        if (delivery == null || delivery.getLooper() != Looper.getMainLooper()) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    /** A full address is kept; a relative path goes under the saved base address. */
    public static String fullUrl(String url) {
        String trimmed = url.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        return JlApplication.getInstance().getSelectIPSharedPreferences() + trimmed;
    }
}

/*
 * Runs the HttpDataHleper network calls on ThreadPoolManager's shared fixed pool rather than the
 * caller's thread, and reports back through ResultCallback on that pool thread. Before its
 * callback runs, the license check stores the raw response in SharedPrefs under a brand/model key
 * and then has SdkCheckResultApplier apply it.
 */
package com.priberio.decode.network;

import com.priberio.decode.configuration.Constants;
import com.priberio.decode.network.pojo.Product;
import com.priberio.decode.utils.SharedPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequests {
    private static final String EMPTY = "";

    /**
     * onResult is always called. It receives the response's "code" field, or null when the
     * response is null or empty, lacks a code, or fails to parse. On a parse error onError runs
     * first and is then followed by onResult.
     */
    public static void checkSdkAsync(final String packageName, final String priberioKey, final ResultCallback callback) {
        ThreadPoolManager.getInstance().getFixedPool().submit(new Runnable() {
            @Override
            public void run() {
                String code = null;
                try {
                    // lets the IOException handler below compile
                    if (false) {
                        throw (IOException) null;
                    }
                    String result = HttpDataHleper.sdkCheck(packageName, priberioKey);
                    // An empty or null response skips caching and applying, so earlier stored
                    // settings stay in effect.
                    if (result != null && result.length() != 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("code")) {
                                code = jsonObject.getString("code");
                            }
                            // applyResult reads the same brand/model key, so the two key
                            // expressions must stay identical.
                            SharedPrefs.putString(Constants.mContext, Constants.brand + "_" + Constants.model + "sdk_check_result", result);
                            SdkCheckResultApplier.getInstance().applyResult();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
                callback.onResult(code);
            }
        });
    }


    /**
     * Passes the server reply or the error text of sendCodeInformation directly to onResult;
     * onError is never called here.
     */
    public static void sendProductAsync(final Product product, final ResultCallback callback) {
        ThreadPoolManager.getInstance().getFixedPool().submit(new Runnable() {
            @Override
            public void run() {
                callback.onResult(HttpDataHleper.sendCodeInformation(product));
            }
        });
    }


    /**
     * Both methods are called on a pool thread, so any UI work must be posted to the main thread.
     */
    public interface ResultCallback {
        void onError(Exception e);

        void onResult(String result);
    }
}

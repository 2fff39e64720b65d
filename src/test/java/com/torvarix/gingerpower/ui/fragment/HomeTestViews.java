package com.torvarix.gingerpower.ui.fragment;

import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Playing the H5 pages of the web screens in tests.
 */
public final class HomeTestViews {

    private HomeTestViews() {
    }

    /**
     * Plays an H5 page calling the app's bridge handler with {action: base64(action JSON)}, as
     * the pages do: it queues the message and tells the app, which fetches the queue.
     */
    public static void pageCalls(WebView webView, String handler, JSONObject action) throws Exception {
        JSONObject data = new JSONObject();
        data.put("action", Base64.encodeToString(action.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        String queue = "[" + message + "]";
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }
}

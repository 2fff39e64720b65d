/*
 * Exercises the VIP web page's JavaScript bridge client. Each test opens the page's activity with
 * a URL and title and takes the WVJBWebViewClient from the WebView's shadow. It then marks the
 * page finished before trading messages. pageSends plays the page sending one message through the
 * queue handshake, and sentToPage decodes the last message the client pushed into the page.
 * Together they cover page-to-app handler calls, the default handler's reply, messages queued
 * before load, app-to-page calls answered through callbacks, and a jump that closes the activity.
 */
package com.torvarix.gingerpower.views;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.VipWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WebView runs no JavaScript here: the tests play the page's part of the bridge. The page queues
 * its messages and loads the bridge's queue URL; the client then asks for the queue with
 * _fetchQueue() and the page answers with the queue's JSON.
 */
public class WVJBWebViewClientTest extends ShopTestBase {

    /**
     * Both the intent's url extra and every onPageFinished call use this address.
     */
    private static final String PAGE = "http://h5.service.example/vip";

    private VipWebViewActivity activity;
    private WebView webView;
    private WVJBWebViewClient client;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipWebViewActivity.class)
                .putExtra("url", PAGE).putExtra("TITLE", "会员");
        activity = Robolectric.buildActivity(VipWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.mWebView);
        client = (WVJBWebViewClient) shadowOf(webView).getWebViewClient();
    }

    @Test
    public void aPageCallOpensTheOrderConfirmation() throws Exception {
        client.onPageFinished(webView, PAGE);
        // The skus string 11.12 is split at the dot into skus_m entries skus[0]=11 and skus[1]=12.
        // The whole string and openvip are passed as plain extras.
        JSONObject call = new JSONObject().put("handlerName", "orderConfirm").put("callbackId", "cb_1")
                .put("data", action("{\"skus\":\"11.12\",\"openvip\":\"1\"}"));
        pageSends(call);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11.12", next.getStringExtra("skus"));
        assertEquals("1", next.getStringExtra("openvip"));
        Map<?, ?> skus = (Map<?, ?>) next.getSerializableExtra("skus_m");
        assertEquals("11", skus.get("skus[0]"));
        assertEquals("12", skus.get("skus[1]"));
    }

    @Test
    public void theDefaultHandlerAnswersThroughThePagesCallback() throws Exception {
        client.onPageFinished(webView, PAGE);
        // A message with no handlerName goes to the default handler, which replies with the page's
        // callbackId cb_7 as responseId.
        pageSends(new JSONObject().put("data", "hello").put("callbackId", "cb_7"));
        JSONObject answer = sentToPage(shadowOf(webView));
        assertEquals("cb_7", answer.getString("responseId"));
        assertEquals("Response for message from ObjC!", answer.getString("responseData"));
    }

    @Test
    public void messagesWaitForThePageThenItsAnswerReachesTheApp() throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // Nothing has been pushed to the page before it finishes loading; String.valueOf covers a
        // null last script.
        assertFalse(String.valueOf(shadow.getLastEvaluatedJavascript()).contains("_handleMessageFromObjC"));
        client.onPageFinished(webView, PAGE);
        // the app's two calls made before the page loaded go out now, in order
        JSONObject call = sentToPage(shadow);
        assertEquals("testJavascriptHandler", call.getString("handlerName"));
        assertEquals("before ready", call.getJSONObject("data").getString("foo"));

        // A one-slot array lets the lambda store the answer, since a lambda can only capture
        // effectively final locals.
        final Object[] answer = new Object[1];
        // callHandler tags the outgoing message with a callbackId. The page answers with that id
        // as responseId, and the client hands responseData pong to the lambda.
        client.callHandler("pageHandler", "ping", data -> answer[0] = data);
        JSONObject ping = sentToPage(shadow);
        pageSends(new JSONObject().put("responseId", ping.getString("callbackId")).put("responseData", "pong"));
        assertEquals("pong", answer[0]);
    }

    @Test
    public void jumpToIndexLeavesThePage() throws Exception {
        client.onPageFinished(webView, PAGE);
        pageSends(new JSONObject().put("handlerName", "jump").put("data", action("{\"target\":\"index\"}")));
        // jump with target index finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** The page queues message and loads the queue URL; the client fetches the queue. */
    private void pageSends(JSONObject message) throws Exception {
        // The client must claim the queue URL (true) and then evaluate _fetchQueue(). The queue it
        // gets back is a one-element JSON array.
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        String queue = new JSONArray().put(message).toString();
        // evaluateJavascript hands back the script's string result JSON-quoted
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }

    /** The last message the client handed to the page's bridge. */
    private static JSONObject sentToPage(ShadowWebView shadow) throws Exception {
        // Strips the _handleMessageFromObjC( prefix and the last two characters, leaving a JSON
        // string literal. JSONTokener unquotes it into the message text, which is then parsed as
        // an object. A script without the prefix fails with the script as the message.
        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC(";
        assertTrue(script, script.startsWith(prefix));
        String quoted = script.substring(prefix.length(), script.length() - 2);
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    /** The page's data: {action: base64(JSON)}. */
    private static JSONObject action(String json) throws Exception {
        // NO_WRAP keeps the base64 on one line, so no newline lands inside the JSON string.
        return new JSONObject().put("action",
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}

/*
 * Carries JSON messages both ways between Java and a WebView page. Outgoing calls go from send or
 * callHandler to sendData, which registers any response callback under a java_cb_ id. queueMessage
 * then holds the message in startupMessageQueue until injectBridge first runs; after that,
 * dispatchMessage evaluates each message straight into the page. Incoming traffic starts at
 * shouldOverrideUrlLoading or the notifyQueue interface method. flushMessageQueue fetches the
 * page's queue, and processQueueMessage routes each entry either to a waiting response callback or
 * to a handler. executeJavascript moves every script evaluation onto the main thread.
 */
package com.torvarix.gingerpower.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JavaScript bridge between the app and its H5 pages (the WebViewJavascriptBridge protocol).
 * <p>
 * The client injects a small script that defines window.WebViewJavascriptBridge with send,
 * registerHandler and callHandler. A page sends by queueing a message and telling the app,
 * through the WebViewJavascriptBridgeInterface object or by loading
 * wvjbscheme://__WVJB_QUEUE_MESSAGE__, which the client intercepts. The client then fetches the
 * queue (WebViewJavascriptBridge._fetchQueue()) and hands each message to the handler registered
 * under its handlerName, or to the default handler given to the constructor. The H5 pages send data of
 * the form {action: base64(JSON)}, which the handlers decode. A handler answers through the
 * WVJBResponseCallback it gets, which calls the page's callback. The app calls page handlers with
 * callHandler and sends to the page's default handler with send; messages sent before the script
 * is in the page wait in a queue until the page has loaded.
 * <p>
 * Handlers run on the main thread. Subclasses overriding onPageFinished or
 * shouldOverrideUrlLoading must call super.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Injected after every finished page and on each bridge-loaded request; the early return on an
     * existing window.WebViewJavascriptBridge keeps a second injection from wiping the page's
     * queue, handlers and callbacks. doSend stores a callback under a cb_ id, stamps that id on
     * the message and then notifies Java, through the interface object when it exists and
     * otherwise by pointing the hidden iframe at the queue URL. dispatch handles each incoming
     * message asynchronously. A message with a responseId resolves and deletes the stored
     * callback. A message with a callbackId gets a reply function. The handler is either the one
     * named in the message or the one given to init.
     */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var SCHEME='" + WVJBConstants.SCHEME + "',QUEUE='" + WVJBConstants.MESSAGE + "';"
            + "var sendQueue=[],handlers={},callbacks={},uid=1,frame;"
            + "function doSend(msg,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}"
            + "sendQueue.push(msg);var n=window." + WVJBConstants.INTERFACE + ";"
            + "if(n&&n.notifyQueue){n.notifyQueue();}else{frame.src=SCHEME+'://'+QUEUE;}}"
            + "function send(data,cb){doSend({data:data},cb);}"
            + "function registerHandler(name,h){handlers[name]=h;}"
            + "function callHandler(name,data,cb){if(arguments.length==2&&typeof data=='function'){cb=data;data=null;}"
            + "doSend({handlerName:name,data:data},cb);}"
            + "function init(h){if(bridge._messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
            + "bridge._messageHandler=h;}"
            + "function fetchQueue(){var s=JSON.stringify(sendQueue);sendQueue=[];return s;}"
            + "function dispatch(json){setTimeout(function(){var msg=JSON.parse(json);var cb;"
            + "if(msg.responseId){cb=callbacks[msg.responseId];if(!cb){return;}cb(msg.responseData);delete callbacks[msg.responseId];return;}"
            + "if(msg.callbackId){var rid=msg.callbackId;cb=function(d){doSend({responseId:rid,responseData:d});};}"
            + "var h=msg.handlerName?handlers[msg.handlerName]:bridge._messageHandler;"
            + "if(!h){console.log('WebViewJavascriptBridge: no handler for',msg);return;}"
            + "try{h(msg.data,cb);}catch(e){console.log('WebViewJavascriptBridge: handler threw',e);}});}"
            + "var bridge={init:init,send:send,registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:fetchQueue,_handleMessageFromObjC:dispatch};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](bridge);}}"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "ev.bridge=bridge;document.dispatchEvent(ev);"
            + "})();";

    protected final WebView webView;

    /**
     * Used for incoming messages without a handlerName; may be null, and then such messages are
     * logged and dropped.
     */
    private final WVJBHandler messageHandler;
    /**
     * Keyed by handlerName; registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Callbacks waiting for the page's answer, keyed by the java_cb_ id sent as callbackId; each
     * is removed when its responseId arrives, so a second answer with the same id is ignored.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private long uniqueId = 0;
    private boolean logging = false;
    /** Messages waiting for the first page load; null once that has happened. */
    private List<WVJBMessage> startupMessageQueue = new ArrayList<>();

    /**
     * Posts to the main thread: executeJavascript uses it when called from another thread, and the
     * JavascriptInterface methods, which the WebView calls on its own background thread, always
     * use it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only below KITKAT: callbacks waiting for script results that come back through
     * onResultForScript, keyed by the scriptCallbackId counter.
     */
    private final Map<String, JavascriptCallback> scriptCallbacks = new HashMap<>();
    private long scriptCallbackId = 0;

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        // The bridge script needs JavaScript, and the interface object is how the page notifies
        // the app of queued messages and returns script results on older systems.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new ScriptResultInterface(), WVJBConstants.INTERFACE);
    }

    public void enableLogging() {
        logging = true;
    }

    /**
     * Sends data to the page's default handler (the one given to WebViewJavascriptBridge.init).
     */
    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * Calls the page handler registered as handlerName; responseCallback receives its answer.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    /**
     * Handles the page's messages sent with callHandler(handlerName, ...).
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Null or empty names and null handlers are ignored without a log.
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL with the bridge scheme is consumed by returning true, so the WebView never
        // navigates to it; BRIDGE_LOADED is checked before MESSAGE. Any other URL loads normally.
        if (url != null && url.startsWith(WVJBConstants.SCHEME)) {
            if (url.contains(WVJBConstants.BRIDGE_LOADED)) {
                injectBridge();
            } else if (url.contains(WVJBConstants.MESSAGE)) {
                flushMessageQueue();
            } else {
                log("unknown bridge command", url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each finished load re-injects the script; the first one also releases the startup queue.
        injectBridge();
    }

    private void injectBridge() {
        executeJavascript(BRIDGE_SCRIPT, null);
        if (startupMessageQueue != null) {
            List<WVJBMessage> queue = startupMessageQueue;
            // The field is set to null before dispatching, so queueMessage sends directly from
            // then on and the startup queue is drained only once.
            startupMessageQueue = null;
            for (WVJBMessage message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        // A message needs data or a handler name: send(null) is dropped without registering its
        // callback, while callHandler with a name and null data still goes out.
        if (data == null && (handlerName == null || handlerName.length() == 0)) {
            return;
        }
        WVJBMessage message = new WVJBMessage();
        message.data = data;
        message.handlerName = handlerName;
        if (responseCallback != null) {
            // Pre-incremented, so the first id is java_cb_1, the next java_cb_2.
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.callbackId = callbackId;
        }
        queueMessage(message);
    }

    private void queueMessage(WVJBMessage message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(WVJBMessage message) {
        String json = messageToJson(message).toString();
        log("SEND", json);
        // JSONObject.quote turns the JSON text into a JavaScript string literal, so quotes and
        // newlines in the data cannot break the evaluated call; the page's dispatch parses it back
        // with JSON.parse.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(json) + ");", null);
    }

    /**
     * Fetches the page's queued messages and handles each one.
     */
    private void flushMessageQueue() {
        executeJavascript("WebViewJavascriptBridge._fetchQueue();", new JavascriptCallback() {
            @Override
            public void onReceiveValue(String messageQueueString) {
                // Null means the script gave no value; an empty page queue comes back as [], which
                // parses to no messages.
                if (messageQueueString == null || messageQueueString.length() == 0) {
                    return;
                }
                processQueueMessage(messageQueueString);
            }
        });
    }

    private void processQueueMessage(String messageQueueString) {
        try {
            // A malformed entry aborts the rest of the batch through the JSONException below;
            // entries before it have already been handled.
            JSONArray messages = new JSONArray(messageQueueString);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject jo = messages.getJSONObject(i);
                log("RCVD", jo.toString());
                WVJBMessage message = jsonToMessage(jo);
                // A responseId marks the page's answer to an earlier Java message; it is matched
                // at most once against responseCallbacks and never reaches a handler.
                if (message.responseId != null) {
                    WVJBResponseCallback responseCallback = responseCallbacks.remove(message.responseId);
                    if (responseCallback != null) {
                        responseCallback.callback(message.responseData);
                    }
                    continue;
                }
                WVJBResponseCallback responseCallback = null;
                if (message.callbackId != null) {
                    // CallbackJs sends the handler's answer back with the page's callbackId as its
                    // responseId.
                    responseCallback = new CallbackJs(message.callbackId);
                }
                // A named message only uses the handler registered under that name, never the
                // default handler, even when none is registered.
                WVJBHandler handler = message.handlerName != null
                        ? messageHandlers.get(message.handlerName) : messageHandler;
                if (handler == null) {
                    log("no handler for message", jo.toString());
                    continue;
                }
                if (responseCallback == null) {
                    // Handlers may always answer; an answer to a message without a callback
                    // goes nowhere.
                    responseCallback = new WVJBResponseCallback() {
                        @Override
                        public void callback(Object data) {
                        }
                    };
                }
                handler.request(message.data, responseCallback);
            }
        } catch (JSONException e) {
            log("bad message queue", messageQueueString + " " + e);
        }
    }

    private static JSONObject messageToJson(WVJBMessage message) {
        JSONObject jo = new JSONObject();
        try {
            // Only non-null fields are written, so the page sees missing keys rather than nulls.
            if (message.callbackId != null) jo.put("callbackId", message.callbackId);
            if (message.data != null) jo.put("data", message.data);
            if (message.handlerName != null) jo.put("handlerName", message.handlerName);
            if (message.responseId != null) jo.put("responseId", message.responseId);
            if (message.responseData != null) jo.put("responseData", message.responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private static WVJBMessage jsonToMessage(JSONObject jo) {
        WVJBMessage message = new WVJBMessage();
        // Checking has and isNull makes both a missing key and a JSON null come out as Java null,
        // which the null checks in processQueueMessage rely on.
        message.callbackId = jo.has("callbackId") && !jo.isNull("callbackId") ? jo.optString("callbackId") : null;
        message.data = jo.has("data") && !jo.isNull("data") ? jo.opt("data") : null;
        message.handlerName = jo.has("handlerName") && !jo.isNull("handlerName") ? jo.optString("handlerName") : null;
        message.responseId = jo.has("responseId") && !jo.isNull("responseId") ? jo.optString("responseId") : null;
        message.responseData = jo.has("responseData") && !jo.isNull("responseData") ? jo.opt("responseData") : null;
        return message;
    }

    /**
     * Runs script in the page on the main thread; callback, when given, receives the script's
     * string result.
     */
    private void executeJavascript(final String script, final JavascriptCallback callback) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // From KITKAT on, evaluateJavascript returns the value directly. Before that, a
                // script whose result is needed becomes an argument to onResultForScript with a
                // numeric id, with its trailing semicolon stripped, e.g.
                // WebViewJavascriptBridge._fetchQueue(); becomes
                // window.INTERFACE.onResultForScript(1,WebViewJavascriptBridge._fetchQueue()).
                // Scripts without a callback are simply loaded as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (callback != null) {
                                callback.onReceiveValue(unquote(value));
                            }
                        }
                    });
                } else if (callback != null) {
                    String id = String.valueOf(++scriptCallbackId);
                    scriptCallbacks.put(id, callback);
                    webView.loadUrl("javascript:window." + WVJBConstants.INTERFACE
                            + ".onResultForScript(" + id + "," + script.replaceAll(";\\s*$", "") + ")");
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        };
        // Runs inline when already on the main thread, keeping the caller's order; calls from
        // other threads are posted and run later in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * evaluateJavascript returns the result as JSON; a string result comes quoted.
     */
    private static String unquote(String value) {
        // Both a null and the literal null result mean no value. A string result such as "[]"
        // (with quotes) is parsed to the bare string []; non-string JSON such as 42 is passed on
        // as its text.
        if (value == null || "null".equals(value)) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            return parsed instanceof String ? (String) parsed : value;
        } catch (JSONException e) {
            return value;
        }
    }

    private void log(String action, String text) {
        if (logging) {
            Log.i(WVJBConstants.TAG, action + ": " + text);
        }
    }

    /**
     * Called from the page: notifyQueue when it has queued messages (the iframe URL is the
     * fallback), onResultForScript with script results on systems without evaluateJavascript.
     */
    private class ScriptResultInterface {
        @JavascriptInterface
        public void notifyQueue() {
            // Interface calls arrive on a WebView background thread, so the flush is posted to the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    flushMessageQueue();
                }
            });
        }

        @JavascriptInterface
        public void onResultForScript(final String callbackId, final String result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed on use, so each id delivers its result at most once.
                    JavascriptCallback callback = scriptCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onReceiveValue(result);
                    }
                }
            });
        }
    }

    private interface JavascriptCallback {
        void onReceiveValue(String value);
    }

    /**
     * Answers a page message that asked for a response.
     */
    private class CallbackJs implements WVJBResponseCallback {
        private final String callbackIdJs;

        CallbackJs(String callbackIdJs) {
            this.callbackIdJs = callbackIdJs;
        }

        @Override
        public void callback(Object data) {
            WVJBMessage message = new WVJBMessage();
            // The answer goes out as a new message with only responseId and responseData, which
            // the page's dispatch resolves to the callback it stored.
            message.responseId = callbackIdJs;
            message.responseData = data;
            dispatchMessage(message);
        }
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }
}

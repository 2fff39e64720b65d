/*
 * Hosts the web page named by the URL intent extra in a WebView and bridges it to native code
 * through a WVJBWebViewClient subclass. The page calls the getRedbag or getAllRegbag handler with
 * a JSON message whose action field is Base64-encoded JSON. The handler decodes it, extracts the
 * coupon and agent ids, and fires a Coupon request. A reply with status "1" reloads the page and
 * toasts the server message. The activity also implements IWebPageView so MyWebChromeClient can
 * drive the progress bar and WebView visibility.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.WVJBWebViewClient;
import com.torvarix.gingerpower.views.webview.config.IWebPageView;
import com.torvarix.gingerpower.views.webview.config.MyWebChromeClient;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class RedBagWebviewActivity extends BaseActivity implements View.OnClickListener, IWebPageView {
    private ProgressBar mProgressBar;
    private WebView webView;
    private String title;
    private String url;
    private WVJBWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_web_view);
        mProgressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        // Both extras are read before initView, which loads url straight away; a null or empty
        // title keeps whatever text titleText already has.
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        initView();
        TextView titleText = findViewById(R.id.titleText);
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        }
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the progress bar up front and enables JavaScript, which the page needs in order to
     * call the bridge handlers.
     */
    private void initView() {
        mProgressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        // Constructing MyWebViewClient registers the handlers the page can call, and enableLogging
        // is invoked again inside that constructor.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        // 辅助做页面处理操作
        // This replaces the plain WebChromeClient set earlier, because a WebView keeps only the
        // last chrome client set.
        webView.setWebChromeClient(new MyWebChromeClient(this));
    }

    /**
     * Back moves one step back in the page history when there is one and consumes the key. With no
     * history the activity finishes and the event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge client whose constructor installs a default handler that answers with a fixed string,
     * then registers the two named handlers the page uses.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    callback.callback("Response for message from ObjC!");
                }
            });
            enableLogging();
            // Expects data to be a JSON object with an action string. The Base64-decoded action is
            // JSON holding coupon_id and from_agent_id. The JS callback is answered straight away,
            // before the network request completes, so the page sees the outcome only through the
            // later reload.
            registerHandler("getRedbag", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    L.e("URL", data.toString());
                    JSONObject jsonObjs = (JSONObject) JSON.parse(data.toString());
                    jsonObjs.getString("type");
                    String action = jsonObjs.getString("action");
                    L.e("URL", action);
                    // Base64.DEFAULT decodes the standard alphabet, and the bytes become a String
                    // in the platform default charset.
                    String actions = new String(Base64.decode(action, Base64.DEFAULT));
                    L.e("URL", actions);
                    JSONObject json = (JSONObject) JSON.parse(actions.toString());
                    String couponId = json.getString("coupon_id");
                    String fromAgentId = json.getString("from_agent_id");
                    getRedbag(couponId, fromAgentId);
                    jsCallback.callback("Response from testObjcCallback!");
                }
            });
            // Same decoding as getRedbag, except the inner JSON only needs from_agent_id, which
            // drives the claim-all request.
            registerHandler("getAllRegbag", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    L.e("URL", data.toString());
                    JSONObject jsonObjs = (JSONObject) JSON.parse(data.toString());
                    jsonObjs.getString("type");
                    String action = jsonObjs.getString("action");
                    L.e("URL", action);
                    String actions = new String(Base64.decode(action, Base64.DEFAULT));
                    L.e("URL", actions);
                    JSONObject json = (JSONObject) JSON.parse(actions.toString());
                    String fromAgentId = json.getString("from_agent_id");
                    getAllRedbag(fromAgentId);
                    jsCallback.callback("Response from testObjcCallback!");
                }
            });
            // Sent during construction, before any page has loaded; both empty response callbacks
            // discard whatever the page answers.
            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                }
            });
            // org.json.JSONObject's constructor declares the checked JSONException, which is why
            // this fixed literal needs the catch.
            try {
                callHandler("testJavascriptHandler", new org.json.JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
                    @Override
                    public void callback(Object responseData) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Both overrides delegate unchanged, so URL and page-finish handling is the base bridge
         * client's.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * No click is handled here; the title back button has its own listener set in onCreate.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The full-screen video callbacks from IWebPageView do nothing in this activity.
     */
    @Override
    public void showVideoFullView() {
    }

    @Override
    public void fullViewAddView(View view) {
    }

    @Override
    public void hindVideoFullView() {
    }

    /**
     * 隐藏进度栏
     */
    @Override
    public void hindProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示webview
     */
    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏webview
     */
    @Override
    public void hindWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新进度栏
     *
     * @param newProgress
     */
    @Override
    public void startProgress(int newProgress) {
        // Re-shows the bar on every step, so a reload after hindProgressBar brings it back. For
        // example, 40 shows the bar at 40, and 100 hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {  //加载完毕进度条消失
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Claims one coupon for the given agent, and fastjson parses the reply. Only status "1"
     * reloads the page and toasts msg; any other status changes nothing, and errors go to the
     * StringCallback default.
     */
    private void getRedbag(String coupon_id, String from_agent_id) {
        OkHttpUtils.get("Coupon/getRedbag").params("coupon_id", coupon_id).params("from_agent_id", from_agent_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("url", s);
                if (!StringUtils.isEmpty(s)) {
                    JSONObject json = (JSONObject) JSON.parse(s);
                    String status = json.getString("status");
                    String msg = json.getString("msg");
                    if (status.equals("1")) {
                        webView.reload();
                        ToastUtils.show(msg);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * Claim-all counterpart of getRedbag; it sends only from_agent_id and handles the reply the
     * same way.
     */
    private void getAllRedbag(String from_agent_id) {
        OkHttpUtils.get("Coupon/getAllRegbag").params("from_agent_id", from_agent_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("url", s);
                if (!StringUtils.isEmpty(s)) {
                    JSONObject json = (JSONObject) JSON.parse(s);
                    String status = json.getString("status");
                    String msg = json.getString("msg");
                    if (status.equals("1")) {
                        webView.reload();
                        ToastUtils.show(msg);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * The image click hook is left empty, so the page's images get no native click handling here.
     */
    @Override
    public void addImageClickListener() {

    }
}

/*
 * Hosts a web page, whose URL and title come from intent extras, in a WebView with JavaScript
 * enabled and a bridge client that lets the page call named native handlers. The title-bar back
 * button and the hardware back key both step back through the WebView history before they finish
 * the activity. Each bridge handler parses the message as a WebPayModel, base64-decodes its action
 * field into JSON text, and then acts on it. orderConfirm opens OrderConfirmActivity with the sku
 * list, share shows a ShareDialog, and jump with target "index" posts a MainUIEvent and closes.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.WebPayModel;
import com.torvarix.gingerpower.utils.EncodeUtils;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.WVJBWebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员开通
 */
public class VipWebViewActivity extends BaseActivity {
    private WebView mWebView;
    private MyWebViewClient webViewClient;
    private String notice_sn;
    private String price;
    /**
     * Read from the "url" extra in onCreate and loaded by initView, so it must be set before
     * initView runs.
     */
    private String url;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setRightText("参与记录");
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Title-bar back goes one step back in web history while it can, and only finishes
                // the activity when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                Intent intent = new Intent(VipWebViewActivity.this, JoinRecordActivity.class);
                startActivity(intent);
            }
        });
        // The title text comes from the "TITLE" extra, with the same key casing the caller must
        // use.
        mTitleBar.setTitleText(getIntent().getStringExtra("TITLE"));
        mWebView = findViewById(R.id.mWebView);
         url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        // JavaScript must be enabled for the page's bridge calls to reach the registered handlers.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url);
        }

        // The bridge handlers are registered inside the client's constructor, so building the
        // client also sets up every named handler.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's lifecycle so the WebView resumes its own work along with the
        // activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    /**
     * Splits a dot-separated sku string into form-style indexed keys. For example, "12.34" becomes
     * {"skus[0]"="12", "skus[1]"="34"}. The dot is escaped because split takes a regex. Per
     * String.split, "" gives {"skus[0]"=""}, and trailing empty parts such as those in "1.2." are
     * dropped.
     */
    private Map<String, String> getSku_M(String sku) {
        Map<String, String> map = new HashMap<String, String>();
        String[] skus = sku.split("\\.");
        for (int i = 0; i < skus.length; i++) {
            map.put("skus[" + i + "]", skus[i]);
        }
        return map;
    }
    /**
     * 拦截物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) after a history step. When there is no history, the
        // activity finishes and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            // The default handler given to super answers through jsCallback with a fixed string.
            super(webView, new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });

            //会员开通
            this.registerHandler("openvip", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    // data.toString() is parsed as a WebPayModel, and its action is base64-decoded
                    // into a JSON string. Any JSONException, including a missing key, is printed
                    // and swallowed, so the page gets no reply.
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(webPayModel.getAction()));
                    try {
                        JSONObject actionJson = new JSONObject(param);
                        String paymentId = actionJson.getString("payment_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //支付方式提交
            this.registerHandler("orderConfirm", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(webPayModel.getAction()));
                    try {
                        JSONObject actionJson = new JSONObject(param);
                        // Both keys must be present, or getString throws and no screen opens.
                        String sku = actionJson.getString("skus");
                        String openvip = actionJson.getString("openvip");
                        Map<String, String> sku_M = getSku_M(sku);
                        Intent intent = new Intent(VipWebViewActivity.this, OrderConfirmActivity.class);
                        // The cast holds because getSku_M returns a HashMap; the raw sku string
                        // and openvip are passed along as well.
                        intent.putExtra("skus_m", (Serializable) sku_M);
                        intent.putExtra("skus", sku);
                        intent.putExtra("openvip", openvip);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            //分享
            this.registerHandler("share", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(webPayModel.getAction()));
                    try {
                        JSONObject actionJson = new JSONObject(param);
                        // All four keys (title, desc, imgUrlStr, webpageUrl) are read before show,
                        // so one missing key means no dialog appears.
                        ShareDialog dialog = new ShareDialog(VipWebViewActivity.this);
                        dialog.setTitle(actionJson.getString("title"));
                        dialog.setContent(actionJson.getString("desc"));
                        dialog.setImg_url(actionJson.getString("imgUrlStr"));
                        dialog.setLink_Str(actionJson.getString("webpageUrl"));
                        dialog.show(Gravity.BOTTOM);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //返回首页
            this.registerHandler("jump", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(webPayModel.getAction()));
                    try {
                        JSONObject actionJson = new JSONObject(param);
                        String target = actionJson.getString("target");
                        // Only the target "index" is acted on; the event is posted before finish,
                        // and any other target is ignored.
                        if(target.equals("index")){
                            EventBus.getDefault().post(new MainUIEvent(2002));
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Queued from the constructor, before any page has loaded; the reply callback ignores
            // whatever comes back.
            this.send("A string sent from ObjC before Webview has loaded.", new WVJBWebViewClient.WVJBResponseCallback() {

                @Override
                public void callback(Object data) {
                }
            });
            try {
                JSONObject data = new JSONObject("{\"foo\":\"before ready\" }");
                // Calls the page-side handler "testJavascriptHandler" with a small JSON object;
                // the reply is ignored.
                this.callHandler("testJavascriptHandler", data, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}

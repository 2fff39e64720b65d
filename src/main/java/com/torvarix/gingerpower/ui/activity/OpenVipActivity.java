/*
 * Hosts a web page for opening a VIP membership and lets that page drive payment and navigation
 * through a JavaScript bridge. onCreate loads the URL from the url_vip extra into a WebView with
 * JavaScript on. MyWebViewClient registers handlers named openvip, orderConfirm and jump, and each
 * one Base64-decodes an action string into a JSON object. openvip calls Pay, which posts the
 * payment id to the server and then, depending on the id, starts the Alipay flow on a background
 * thread or sends a WechatPayReq through PayAPI. The Alipay result comes back through mHandler,
 * which on success opens PayResultActivity using the price and notice_sn fields that Pay stored
 * from the server reply.
 */
package com.torvarix.gingerpower.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.model.WebPayModel;
import com.torvarix.gingerpower.utils.EncodeUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.WVJBWebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVipActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Message code that the Alipay thread puts on its result, so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private MyWebViewClient webViewClient;
    private String url;
    /**
     * price and notice_sn are set in Pay from the server reply and read later by mHandler or
     * WechatPay, so they always hold the values of the most recent payment request.
     */
    private String price;
    private String notice_sn;
    /**
     * Static reference set in onCreate to the newest instance and returned by getInstance, so
     * other code can reach the running screen.
     */
    static OpenVipActivity instance;

    public static OpenVipActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        instance = OpenVipActivity.this;

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mWebView = findViewById(R.id.mWebView);
        url = getIntent().getStringExtra("url_vip");
        initView();
    }

    private void initView() {
        // JavaScript must be on for the page scripts and the bridge messages to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url);
        }

        // Wraps the WebView in the bridge client with logging turned on and installs it as the
        // WebView's client, so page loads and bridge messages go through MyWebViewClient.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
    }

    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // The handler passed to super replies to each message it receives with a fixed string.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });
            // The action field of data is Base64 text of a JSON object, and its payment_id string
            // selects the payment method in Pay. A missing key or malformed JSON throws
            // JSONException, which is only logged, so no payment starts.
            this.registerHandler("openvip", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);

                    byte[] bytes = EncodeUtils.base64Decode(webPayModel.getAction());
                    String act = new String(bytes);
                    try {
                        JSONObject js = new JSONObject(act);
                        String id = js.getString("payment_id");
                        Pay(id);
                        // id 支： 1 微：4
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Decodes the same kind of action JSON and reads skus as a dot-separated string. It
            // then opens OrderConfirmActivity with both the raw string and the index-keyed map
            // built by getSku_M.
            this.registerHandler("orderConfirm", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);

                    byte[] bytes = EncodeUtils.base64Decode(webPayModel.getAction());
                    String act = new String(bytes);
                    try {
                        JSONObject js = new JSONObject(act);
                        String skus = js.getString("skus");
                        Map<String, String> sku_m = getSku_M(skus);
                        Intent intent = new Intent(OpenVipActivity.this, OrderConfirmActivity.class);
                        // getSku_M returns a HashMap, which is Serializable, so the cast succeeds
                        // and the map can travel as an extra.
                        intent.putExtra("skus_m", (Serializable) sku_m);
                        intent.putExtra("skus", skus);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only the target "index" is acted on: it posts MainUIEvent 2002 and closes this
            // screen. Any other target is ignored.
            this.registerHandler("jump", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    byte[] bytes = EncodeUtils.base64Decode(webPayModel.getAction());
                    String act = new String(bytes);
                    try {
                        JSONObject js = new JSONObject(act);
                        String target = js.getString("target");
                        if (target.equals("index")) {
                            EventBus.getDefault().post(new MainUIEvent(2002));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            this.send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                }
            });
            try {
                this.callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and consumes the key; when there is no
        // history left, the screen finishes.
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult wraps it to expose the
                    // result text and resultStatus.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toasts.show("支付成功");
                        Intent intent = new Intent(OpenVipActivity.this, PayResultActivity.class);
                        // price was set from the server's money field in Pay before AliPay ran,
                        // and it is passed on to PayResultActivity as a double along with the VIP
                        // flag and notice_sn.
                        intent.putExtra("price", Double.valueOf(price));
                        intent.putExtra("is_vip", true);
                        intent.putExtra("notice_sn", notice_sn);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toasts.show("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络连接出错
                        Toasts.show("网络链接异常");
                    } else {
                        // 其它支付错误
                        Toasts.show("支付失败");
                    }
                    break;
                }
            }
        }
    };


    /**
     * Splits on a literal dot, which must be escaped because split takes a regex, and keys each
     * piece by its index. For example, "12.34" gives skus[0]=12 and skus[1]=34. An empty string
     * gives one entry, skus[0], with an empty value.
     */
    private Map<String, String> getSku_M(String skus) {
        Map<String, String> map = new HashMap<>();
        String[] split = skus.split("\\.");
        int count = split.length;
        for (int i = 0; i < count; i++) {
            map.put("skus[" + i + "]", split[i]);
        }
        return map;
    }

    /**
     * Posts payment_id to agent/openvipPay and parses the reply according to the id: 1 reads an
     * AliPayBean, 4 reads a WeChatPayModel, and any other numeric id does nothing.
     * Integer.parseInt throws NumberFormatException for a non-numeric id.
     */
    private void Pay(final String id) {
        PostRequest request = OkHttpUtils.post("agent/openvipPay").params("payment_id", id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    switch (Integer.parseInt(id)) {
                        case 1:
                            AliPayBean aliPayBean = new Gson().fromJson(body, AliPayBean.class);
                            notice_sn = aliPayBean.getNotice_sn();
                            // Without an orderStr there is nothing to hand to the payment SDK, so
                            // the reply's msg is shown instead.
                            if (!StringUtils.isEmpty(aliPayBean.getOrderStr())) {
                                price = aliPayBean.getMoney();
                                AliPay(aliPayBean.getOrderStr());
                            } else {
                                Toasts.show(aliPayBean.msg);
                            }
                            break;
                        case 4:
                            // The WeChat reply carries a structured orderStr whose fields
                            // WechatPay copies into the request.
                            WeChatPayModel weChatPayModel = new Gson().fromJson(body, WeChatPayModel.class);
                            notice_sn = weChatPayModel.getNotice_sn();
                            if (!StringUtils.isNullOrEmpty(weChatPayModel)) {
                                price = weChatPayModel.getMoney();
                                WechatPay(weChatPayModel);
                            } else {
                                Toasts.show(weChatPayModel.msg);
                            }

                            break;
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
     * This path has no callback into this activity. The payment type 5, price and notice_sn are
     * therefore written to preferences before the request is sent, where they stay readable after
     * this screen is gone.
     */
    private void WechatPay(WeChatPayModel apiModel) {
        JlApplication.getInstance().saveSharedPreferences("TYPE", 5);
        JlApplication.getInstance().saveSharedPreferences("price", "" + price);
        SPUtils.getInstance().put("notice_sn", notice_sn);
        WechatPayReq wechatPayReq = new WechatPayReq.Builder()
                .with(this)
                // APP ID
                .setAppId(apiModel.getOrderStr().getAppid())
                // 商户号
                .setPartnerId(apiModel.getOrderStr().getPartnerid())
                // 预支付交易会话ID
                .setPrepayId(apiModel.getOrderStr().getPrepayid())
                // 随机字符串
                .setNonceStr(apiModel.getOrderStr().getNoncestr())
                // 时间戳
                .setTimeStamp(apiModel.getOrderStr().getTimestamp())
                // 签名
                .setSign(apiModel.getOrderStr().getSign())
                .create();
        // Hands the built request to PayAPI; the result is not routed through mHandler.
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    /**
     * payV2 blocks until the user finishes or leaves the payment screen, so it runs on a new
     * thread. Its result map is handed back to mHandler as an SDK_PAY_FLAG message.
     */
    private void AliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenVipActivity.this);
                // The second argument asks the SDK to show its loading indicator while the order
                // is processed.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

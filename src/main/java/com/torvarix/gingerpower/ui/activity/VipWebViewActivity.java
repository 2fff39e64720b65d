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
    private String url;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setRightText("参与记录");
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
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
        mTitleBar.setTitleText(getIntent().getStringExtra("TITLE"));
        mWebView = (WebView) findViewById(R.id.mWebView);
         url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url);
        }

        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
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

    private Map<String, String> getSku_M(String sku) {
        Map<String, String> map = new HashMap<String, String>();
        String[] ssT = sku.split("\\.");
        for (int i = 0; i < ssT.length; i++) {
            map.put("skus[" + i + "]", ssT[i]);
        }
        return map;
    }
    /**
     * 拦截物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
                    WebPayModel jsonObject = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(jsonObject.getAction()));
                    try {
                        JSONObject jsonObject1 = new JSONObject(param);
                        String sku = jsonObject1.getString("payment_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //支付方式提交
            this.registerHandler("orderConfirm", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    WebPayModel jsonObject = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(jsonObject.getAction()));
                    try {
                        JSONObject jsonObject1 = new JSONObject(param);
                        String sku = jsonObject1.getString("skus");
                        String openvip = jsonObject1.getString("openvip");
                        Map<String, String> sku_M = getSku_M(sku);
                        Intent intent1 = new Intent(VipWebViewActivity.this, OrderConfirmActivity.class);
                        intent1.putExtra("skus_m", (Serializable) sku_M);
                        intent1.putExtra("skus", sku);
                        intent1.putExtra("openvip", openvip);
                        startActivity(intent1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            //分享
            this.registerHandler("share", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    WebPayModel jsonObject = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(jsonObject.getAction()));
                    try {
                        JSONObject jsonObject1 = new JSONObject(param);
                        ShareDialog dialog = new ShareDialog(VipWebViewActivity.this);
                        dialog.setTitle(jsonObject1.getString("title"));
                        dialog.setContent(jsonObject1.getString("desc"));
                        dialog.setImg_url(jsonObject1.getString("imgUrlStr"));
                        dialog.setLink_Str(jsonObject1.getString("webpageUrl"));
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
                    WebPayModel jsonObject = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    String param = new String(EncodeUtils.base64Decode(jsonObject.getAction()));
                    try {
                        JSONObject jsonObject1 = new JSONObject(param);
                        String target = jsonObject1.getString("target");
                        if(target.equals("index")){
                            EventBus.getDefault().post(new MainUIEvent(2002));
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            this.send("A string sent from ObjC before Webview has loaded.", new WVJBWebViewClient.WVJBResponseCallback() {

                @Override
                public void callback(Object data) {
                }
            });
            try {
                JSONObject data = new JSONObject("{\"foo\":\"before ready\" }");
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

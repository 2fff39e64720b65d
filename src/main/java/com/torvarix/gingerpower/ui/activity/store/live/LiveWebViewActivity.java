/*
 * Shows a live broadcast's web page in a WebView and, based on the status the server reports for
 * that broadcast, one bottom action: pay, subscribe, enter the room, or watch the playback.
 * onCreate reads the intent extras, sets up the WebView with a JS bridge client and loads the URL.
 * The `type` extra then selects the mode: 2 shows only the page, 1 or 3 fetch live details through
 * LoadData, and 4 records study time. LoadData fills `data`, `live_status` and `shareData`, which
 * the enter-room click and the title bar's share button read later, so those actions rely on a
 * finished LoadData. EventBus is registered in onCreate and unregistered in onDestroy, so pay
 * events posted elsewhere can close this screen.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveVodPayEvent;
import com.torvarix.gingerpower.model.LiveWebviewModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ShareData;
import com.torvarix.gingerpower.model.WebPayModel;
import com.torvarix.gingerpower.utils.EncodeUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.WVJBWebViewClient;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mTitleBar, mLoading, nodata, iv_no_network, iv_error and txtNotData are assigned here but
 * declared in BaseActivity. BaseActivity also provides the onClick these views are wired to
 * through setOnClickListener(this).
 */
public class LiveWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private MyWebViewClient webViewClient;
    private LinearLayout ll_content;

    private static final int SDK_PAY_FLAG = 1;

    private String url;
    /**
     * Mode selector from the intent, defaulting to 1: 2 shows only the page, 1 and 3 load live
     * details, and 4 records study time for vod_id.
     */
    private int type;
    /**
     * Sent unchanged as the "ucenter" parameter of the live detail request; the default is 0.
     */
    private int ucenter;
    private Button btn_pay;
    private Double d_price;
    private String h5;
    private String is_paid, vod_id;
    /**
     * Set only by LoadData's success path; it stays null until a non-empty detail response
     * arrives.
     */
    private String live_status;
    private TextView tv_pay_live, tv_in_live, tv_yuyue_live;
    private String live_id, price;
    /**
     * Starts as the intent's serializable extra and is overwritten by the server's share data on
     * each successful LoadData, so the share dialog shows the latest value.
     */
    private ShareData shareData;
    /**
     * Parsed detail response, kept so later clicks can read the room suffix, play URL and playback
     * vod id.
     */
    private LiveWebviewModel data;
    private String notice_sn;
    private TextView tv_refresh_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_webview);
        EventBus.getDefault().register(this);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_pay_live = findViewById(R.id.tv_pay_live);
        tv_pay_live.setOnClickListener(this);
        tv_yuyue_live = findViewById(R.id.tv_yuyue_live);
        tv_yuyue_live.setOnClickListener(this);
        tv_in_live = findViewById(R.id.tv_in_live);
        tv_in_live.setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        ll_content = findViewById(R.id.ll_content);
        // The left title bar control closes the screen. The right control opens the share dialog
        // only when shareData is non-null, so with no extra and no finished LoadData it does
        // nothing.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                if (shareData != null) {
                    ShareDialog dialog = new ShareDialog(LiveWebViewActivity.this);
                    dialog.setTitle(shareData.getTitle());
                    dialog.setContent(shareData.getDesc());
                    dialog.setImg_url(shareData.getImgUrlStr());
                    dialog.setLink_Str(shareData.getWebpageUrl());
                    dialog.show(Gravity.BOTTOM);
                }
            }
        });
        mTitleBar.setTitleText(getIntent().getStringExtra("TITLE"));
        mWebView = findViewById(R.id.mWebView);
        url = getIntent().getStringExtra("URL");
        price = getIntent().getStringExtra("price");
        live_id = getIntent().getStringExtra("live_id");
        is_paid = getIntent().getStringExtra("is_paid");
        h5 = getIntent().getStringExtra("h5");
        // A missing "type" extra behaves like type 1 and triggers a detail fetch.
        type = getIntent().getIntExtra("type", 1);
        vod_id = getIntent().getStringExtra("vod_id");
        ucenter = getIntent().getIntExtra("ucenter", 0);
        // getSerializableExtra returns null when the extra is absent, which leaves sharing
        // disabled until LoadData supplies data.
        shareData = (ShareData) getIntent().getSerializableExtra("shareData");

        // initView must run before loadUrl so that JavaScript, the bridge client and the chrome
        // client already apply to the first page load.
        initView();
        mWebView.loadUrl(url);

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        // The retry button reloads both the page and the details. LoadData runs here whatever the
        // type, so a retry in type 2 or 4 also fetches details, while type 4 does not re-record
        // study time.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(LiveWebViewActivity.this)) {
                    ToastUtils.show("请检查网络");
                } else {
                    tv_refresh_data.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                    LoadData();
                }
            }
        });

        // When offline at start, no request is made: the content is hidden and the empty state
        // with the retry button is shown instead. The page load already started above still runs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("请检查网络");
            mLoading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            tv_refresh_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
            // Example: type 2 hides the loading view right away because no detail request follows.
            // Types 1 and 3 leave it visible until LoadData's callback hides it.
            if (type == 2) {
                ll_content.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                // Sharing is hidden for types 1, 2 and 3; type 4 keeps the right control, which
                // shares only the intent-supplied data.
                mTitleBar.hiddenRightCtv();
            } else if (type == 1 || type == 3) {
                ll_content.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                mTitleBar.hiddenRightCtv();
                LoadData();
            } else if (type == 4) {
                ll_content.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                addStudyTime();
            }
        }
    }

    /**
     * Reports the vod_id with type "vod" to live/addLiveStudy; the response body is not read.
     */
    private void addStudyTime() {
        PostRequest request = OkHttpUtils.post("live/addLiveStudy")
                .params("id", vod_id)
                .params("type", "vod");


        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });
    }

    /**
     * The branches reach LivePayActivity with live_id, enter the room, or subscribe. Which button
     * is visible is decided by LoadData.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent payIntent = new Intent(LiveWebViewActivity.this, LivePayActivity.class);
                payIntent.putExtra("live_id", live_id);
                startActivity(payIntent);
                break;
            case R.id.tv_pay_live:
                //进入到支付界面
                Intent intent = new Intent(LiveWebViewActivity.this, LivePayActivity.class);
                intent.putExtra("live_id", live_id);
                startActivity(intent);
                break;
            case R.id.tv_in_live:
                //判断显示的支付还是进入聊天室
                if (live_status.equals("in_show_room")) {
                    study("live", live_id);
                    // Study progress is posted first with type "live", then startPlay gets the IM
                    // room suffix, the play URL and the live id from the stored detail response.
                    startPlay(data.getData().getIm_room_suffix(), data.getData().getPlay_url(), live_id);
                }
                break;
            case R.id.tv_yuyue_live://预约
                YuYueLive(live_id);
                break;
        }
    }

    /**
     * WebView client that doubles as a JS bridge. The default handler answers any unnamed message
     * with a fixed string. The named handlers deserialize the payload into WebPayModel,
     * base64-decode its action field and parse the result as JSON.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(final WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });

            registerHandler("openvip", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // A malformed action JSON is caught and only printed; jsCallback is not
                    // called, so the page gets no reply.
                    WebPayModel model = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    byte[] action = EncodeUtils.base64Decode(model.getAction());
                    String action_str = new String(action);
                    try {
                        JSONObject jsonObject = new JSONObject(action_str);
                        final String payment_id = jsonObject.getString("payment_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            registerHandler("orderConfirm", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    WebPayModel model = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    byte[] action = EncodeUtils.base64Decode(model.getAction());
                    String action_str = new String(action);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(action_str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            registerHandler("jump", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // The "jump" handler acts only on target "index". It posts MainUIEvent(2002)
                    // and closes this screen. Any other target is ignored, and a missing "target"
                    // key throws JSONException, which is caught.
                    WebPayModel model = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                    byte[] action = EncodeUtils.base64Decode(model.getAction());
                    String action_str = new String(action);
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(action_str);
                        String target = jsonObject.getString("target");
                        if (target.equals("index")) {
                            EventBus.getDefault().post(new MainUIEvent(2002));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            // manually send a message to ObjC
            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            });

            // call a ObjC registered handler
            try {
                // Runs in the constructor, which initView calls before loadUrl, so the message and
                // the handler call are issued before any page exists. The replies go to empty
                // callbacks.
                callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both overrides only delegate, so the superclass's bridge handling of page loads and URL
         * interception is kept.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void initView() {
        // JavaScript must be on for the bridge handlers to receive calls. Wide viewport together
        // with overview mode scales the page to fit the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Creating the client here registers the bridge handlers before the client is attached and
        // before the first load.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * Posts ucenter and live_id to Live/getLiveDetail, then maps the returned live status to
     * exactly one visible action view.
     */
    private void LoadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("ucenter", ucenter);
        httpParams.put("live_id", live_id);
        PostRequest request = OkHttpUtils.post("Live/getLiveDetail")
                .params(httpParams);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                // An empty body only hides the loading view, and the action views keep their
                // layout defaults.
                if (!StringUtils.isEmpty(s)) {
                    L.e("--1--" + s);
                    data = Gsons.Builder().fromJson(s, LiveWebviewModel.class);
                    // This chain compares live_status directly, so it assumes the response always
                    // carries a status.
                    live_status = data.getData().getLiveStatus();

                    if (live_status.equals("in_show_room")) {
                        tv_in_live.setVisibility(View.VISIBLE);
                        tv_pay_live.setVisibility(View.GONE);
                        tv_yuyue_live.setVisibility(View.GONE);
                    } else if (live_status.equals("show_break")) {
                        tv_pay_live.setVisibility(View.GONE);
                        tv_yuyue_live.setVisibility(View.GONE);
                        tv_in_live.setVisibility(View.VISIBLE);
                        tv_in_live.setBackgroundResource(R.drawable.common_btn_solid_gray_sp);
                        tv_in_live.setTextColor(getResources().getColor(R.color.white));
                    } else if (live_status.equals("can_subscribe")) {
                        tv_yuyue_live.setVisibility(View.VISIBLE);
                        tv_yuyue_live.setText("预约直播");
                        tv_pay_live.setVisibility(View.GONE);
                        tv_in_live.setVisibility(View.GONE);
                    } else if (live_status.equals("subscribed")) {
                        tv_yuyue_live.setVisibility(View.VISIBLE);
                        tv_yuyue_live.setText("已预约");
                        tv_in_live.setVisibility(View.GONE);
                        tv_pay_live.setVisibility(View.GONE);
                    } else if (live_status.equals("notstartlive_pay")) {
                        tv_yuyue_live.setVisibility(View.GONE);
                        tv_in_live.setVisibility(View.GONE);
                        tv_pay_live.setVisibility(View.VISIBLE);
                        // The label is built as prefix + price + suffix; for example, a price of
                        // "9.9" gives a label containing "¥9.9". The unpaid states, before and
                        // after the start, share this label and the same green style.
                        tv_pay_live.setText("支付¥" + data.getData().getPrice() + "观看直播");
                        tv_pay_live.setTextColor(getResources().getColor(R.color.white));
                        tv_pay_live.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
                    } else if (live_status.equals("startlive_pay")) {
                        tv_yuyue_live.setVisibility(View.GONE);
                        tv_in_live.setVisibility(View.GONE);
                        tv_pay_live.setVisibility(View.VISIBLE);
                        tv_pay_live.setText("支付¥" + data.getData().getPrice() + "观看直播");
                        tv_pay_live.setTextColor(getResources().getColor(R.color.white));
                        tv_pay_live.setBackgroundResource(R.drawable.common_btn_solid_green_sp);
                    } else if (live_status.equals("see_playback")) {
                        tv_pay_live.setVisibility(View.GONE);
                        tv_pay_live.setVisibility(View.GONE);
                        tv_in_live.setVisibility(View.GONE);
                        findViewById(R.id.yes_huifang).setVisibility(View.VISIBLE);
                        findViewById(R.id.yes_huifang).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LiveWebViewActivity.this, LivePlayActivity.class);
                                intent.putExtra("vod_id", data.getData().getPlayback_vod());
                                startActivity(intent);
                            }
                        });

                    } else if (live_status.equals("playback_not_exist")) {
                        findViewById(R.id.no_huifang).setVisibility(View.VISIBLE);
                    }
                    // Applied for every non-empty response, so a response without share data
                    // clears any value that came from the intent.
                    shareData = data.getData().getShareData();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                tv_refresh_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes its page processing along with
        // the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the screen for pay event statuses 3, 4 and 6; any other status is ignored.
     */
    @Subscribe
    public void showEdit(LiveVodPayEvent event) {
        if ((event.status == 3)) {
            finish();
        } else if ((event.status == 4)) {
            finish();
        } else if (event.getStatus() == 6) {
            finish();
        }
    }

    /**
     * Posts the given type and id to Live/addLiveStudy/; its only caller is the enter-room click,
     * which passes "live". The response is not read.
     */
    private void study(String type, String id) {
        PostRequest request = OkHttpUtils.post("Live/addLiveStudy/")
                .params("id", id)
                .params("type", type);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            }
        });
    }

    /**
     * Subscribes the user to the live. When the server returns status "1", the label switches to
     * the subscribed text; otherwise the server's message is shown as a toast. live_status is not
     * updated, so a later tap sends the request again.
     */
    private void YuYueLive(String live_id) {
        PostRequest request = OkHttpUtils.post("Live/subscribeLive")
                .params("live_id", live_id);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    ResultBean resultBean = Gsons.Builder().fromJson(s, ResultBean.class);
                    if (resultBean.getStatus().equals("1")) {
                        tv_yuyue_live.setText("已预约");
                    } else {
                        Toasts.show(resultBean.getMsg());
                    }
                }
            }
        });
    }
}

/*
 * Shows what a live stream or recorded video costs and lets the user pay for it with Alipay or
 * WeChat. On start it posts the live_id or vod_id from the Intent to Live/getPayway, then fills
 * the title, duration, price and cover, and fills a LivePayAdapter list of payment ways. Tapping
 * the submit button posts the chosen payment_id to Live/liveDopay. The response either starts an
 * Alipay PayTask on a worker thread, whose result comes back through mHandler and then
 * ORDER_QUERY, or builds a WeChat request. The order number shared by these steps is kept in
 * notice_sn, and EventBus events can close the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.LivePayModel;
import com.torvarix.gingerpower.model.LiveVodPayEvent;
import com.torvarix.gingerpower.model.OpenVipQueryModel;
import com.torvarix.gingerpower.model.PayBean;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.RoundCornerImageView;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivePayActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LivePayAdapter mAdapter;
    //视频ID
    private String vod_id;
    private String live_id;
    private int type;
    private Button btn_submit;
    private TextView tv_time;
    private RoundCornerImageView img;
    private TextView tv_price;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_refresh_data;
    //数据源
    private LivePayModel data;
    //订单ID
    private String notice_sn;
    private LinearLayout ll_content;
    /**
     * Last parsed Live/getPayway response; onClick reads its payway list at the adapter's selected
     * index, which lines up because the adapter was built from that same list.
     */
    private LivePayModel data_pay;
    /**
     * Message.what value that tags the Alipay result posted from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" leads on to the server order query; "6001" and "6002"
                    // show their own toasts, and every other status counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toasts.show("支付成功");
                        // Uses the notice_sn stored by getPayMent before AliPay was started.
                        ORDER_QUERY();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toasts.show("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toasts.show("网络链接异常");
                    } else {
                        Toasts.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pay);
        // Paired with the unregister in onDestroy; the two showEdit subscribers can close this
        // screen while it is registered.
        EventBus.getDefault().register(this);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_price = findViewById(R.id.tv_price);
        tv_content = findViewById(R.id.tv_content);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img = findViewById(R.id.img);
        ll_content = findViewById(R.id.ll_content);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Only one of vod_id and live_id is expected to be set; LoadData, getPayMent and
        // ORDER_QUERY each pick the request key from which one is empty.
        Intent intent = getIntent();
        if (intent != null) {
            vod_id = intent.getStringExtra("vod_id");
            live_id = intent.getStringExtra("live_id");
            type = intent.getIntExtra("type", 0);
        }
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        // Retry button shown when there is no network at startup; it hides itself and the empty
        // view, shows the spinner and loads again.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refresh_data.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData();
                loginIM();
            }
        });
        // With no network nothing is requested, and the content stays hidden until the retry
        // button is tapped.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("请检查网络");
            mLoading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            tv_refresh_data.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            LoadData();
        }
    }

    /**
     * Fetches the payment ways and the item details for the current live or video and binds them
     * to the views.
     */
    private void LoadData() {
        HttpParams params = new HttpParams();
        // With live_id "12" and vod_id null, only live_id=12 is sent. If both IDs are set, neither
        // is sent. If both are empty, both keys are added.
        if (StringUtils.isEmpty(vod_id)) {
            params.put("live_id", live_id);
        }
        if (StringUtils.isEmpty(live_id)) {
            params.put("vod_id", vod_id);
        }
        PostRequest postRequest = OkHttpUtils.post("Live/getPayway").params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("-1-1-1--" + s);
                // An empty response leaves the spinner showing and the content hidden.
                if (!StringUtils.isEmpty(s)) {
                    LivePayModel model = Gsons.Builder().fromJson(s, LivePayModel.class);
                    mLoading.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    data_pay = model;
                    // Any status other than "1" shows the server message, but the content area is
                    // still made visible, with its views unfilled.
                    if (model.getStatus().equals("1")) {
                        // A new adapter is built on every load, so any earlier selection is reset
                        // to -1.
                        mAdapter = new LivePayAdapter(R.layout.item_live_pay, model.getData().getPayway());
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                mAdapter.setSelection(position);
                            }
                        });
                        // The subtitle is shown and the duration row hidden only on the live path.
                        if (!StringUtils.isEmpty(live_id)) {
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(model.getData().getDetail().getSubtitle());
                        }
                        tv_title.setText(model.getData().getDetail().getName());
                        if (!StringUtils.isEmpty(live_id)) {
                            tv_time.setVisibility(View.GONE);
                        }
                        // Duration is a string of seconds. A value that is not a number makes
                        // Long.valueOf throw, and a value of 0 or less leaves tv_time untouched.
                        if (!StringUtils.isEmpty(model.getData().getDetail().getDuration())) {
                            long times = Long.valueOf(model.getData().getDetail().getDuration());
                            if (times > 0) {
                                tv_time.setText(formatTimeS(times));
                            }
                        }
                        tv_price.setText("¥" + model.getData().getDetail().getPrice());
                        Glide.with(LivePayActivity.this).load(model.getData().getDetail().getCover()).into(img);
                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Formats seconds as [HH:]MM:SS, with the hour part from 3600 upwards. For example, 3725 gives
     * "01:02:05" and 125 gives "02:05".
     */
    public static String formatTimeS(long seconds) {
        StringBuffer sb = new StringBuffer();
        // Below 3600 the hour part is left out. Hours are zero-padded to two digits but never cut
        // short, so 360000 seconds gives "100:00:00".
        if (seconds >= 3600) {
            sb.append((seconds / 3600) < 10 ? ("0" + (int) (seconds / 3600)) : (int) (seconds / 3600)).append(":");
            changeSeconds(seconds, (int) ((seconds % 3600) / 60), sb);
        } else {
            changeSeconds(seconds, (int) ((seconds % 3600) / 60), sb);
        }
        return sb.toString();
    }

    /**
     * Appends "MM:SS" for the given minute and for seconds mod 60, padding each to two digits. For
     * 125 seconds and minute 2, it appends "02:05".
     */
    private static void changeSeconds(long seconds, int minute, StringBuffer sb) {
        sb.append(minute < 10 ? ("0" + minute) : minute).append(":");
        int sec = (int) ((seconds % 3600) % 60);
        sb.append(sec < 10 ? ("0" + sec) : sec);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // The selection is -1 until a row or checkbox is tapped, and mAdapter is null until a
            // load has succeeded.
            if (mAdapter != null && mAdapter.getSelected() != -1) {
                getPayMent(data_pay.getData().getPayway().get(mAdapter.getSelected()).getPayment_id());
            } else {
                Toasts.show("请选择支付方式");
            }
        }
    }

    /**
     * Asks the server to create an order for the chosen payment way, then hands the returned order
     * data to the matching payment SDK.
     */
    private void getPayMent(int payment_id) {
        HttpParams params = new HttpParams();
        if (StringUtils.isEmpty(vod_id)) {
            params.put("live_id", live_id);
        }
        if (StringUtils.isEmpty(live_id)) {
            params.put("vod_id", vod_id);
        }
        params.put("payment_id", payment_id);
        PostRequest postRequest = OkHttpUtils.post("Live/liveDopay").params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    // The response is parsed into a different model for each payment id. Only ids
                    // 1 and 4 have a branch; any other id does nothing.
                    switch (payment_id) {
                        case 1:
                            AliPayBean aliPayBean = new Gson().fromJson(s, AliPayBean.class);
                            // Kept so that ORDER_QUERY can look this order up after Alipay
                            // returns.
                            notice_sn = aliPayBean.getNotice_sn();
                            if (!StringUtils.isEmpty(aliPayBean.getOrderStr())) {
                                AliPay(aliPayBean.getOrderStr());
                            } else {
                                Toasts.show(aliPayBean.msg);
                            }
                            break;
                        case 4:
                            // The check runs before the response is parsed, so notice_sn is not
                            // updated when WeChat is missing.
                            if (!isWeChatAppInstalled(LivePayActivity.this)) {
                                ToastUtils.show("抱歉，您手机未安装微信客户端");
                                return;
                            }
                            WeChatPayModel model = new Gson().fromJson(s, WeChatPayModel.class);
                            notice_sn = model.getNotice_sn();
                            if (!StringUtils.isNullOrEmpty(model) && model.getOrderStr() != null) {
                                WechatPay(model);
                            } else {
                                Toasts.show(model.msg);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends a WeChat pay request built from the server's signed fields. No code path in this class
     * goes on to ORDER_QUERY after this request.
     */
    private void WechatPay(WeChatPayModel model) {

        L.e("-1--1-" + vod_id);
        // The order number, item ID and displayed price are written to SPUtils, so they stay
        // available after the activity hands control to WeChat.
        SPUtils.getInstance().put("notice_sn", notice_sn);
        if (!StringUtils.isEmpty(vod_id)) {
            SPUtils.getInstance().put("vod_id", vod_id);
        }
        if (!StringUtils.isEmpty(live_id)) {
            SPUtils.getInstance().put("live_id", live_id);
        }
        SPUtils.getInstance().put("price", tv_price.getText().toString());
        WechatPayReq.Builder builder = new WechatPayReq.Builder()
                .with(this)
                .setAppId(model.getOrderStr().getAppid())
                .setPartnerId(model.getOrderStr().getPartnerid())
                .setPrepayId(model.getOrderStr().getPrepayid())
                .setNonceStr(model.getOrderStr().getNoncestr())
                .setTimeStamp(model.getOrderStr().getTimestamp())
                .setSign(model.getOrderStr().getSign());
        WechatPayReq req = builder.create();
        PayAPI.getInstance().sendPayRequest(req);


    }

    /**
     * Asks the server whether order notice_sn is paid. If it is, opens LivePayResultActivity with
     * the same ID rule used for requests and closes this screen.
     */
    private void ORDER_QUERY() {
        PostRequest postRequest = (PostRequest) OkHttpUtils.post("Payment/liveOrderQuery/").params("notice_sn", notice_sn);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                    // Any is_paid value other than 1 just shows the server message and keeps this
                    // screen open.
                    if (model.getData().getIs_paid() == 1) {
                        Intent intent = new Intent(LivePayActivity.this, LivePayResultActivity.class);
                        if (StringUtils.isEmpty(vod_id)) {
                            intent.putExtra("live_id", live_id);
                        }
                        if (StringUtils.isEmpty(live_id)) {
                            intent.putExtra("vod_id", vod_id);
                        }
                        intent.putExtra("notice_sn", notice_sn);
                        intent.putExtra("price", tv_price.getText().toString());
                        startActivity(intent);
                        // Finishing here means the back button does not return to the pay screen.
                        finish();
                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    private void AliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is passed to mHandler to get back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(LivePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Checks for WeChat first through the SDK's isWXAppInstalled, then by scanning installed
     * packages for "com.tencent.mm", ignoring case.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean installed = iwxapi.isWXAppInstalled();
        if (installed) {
            return true;
        }

        // Reached only when the SDK check said false. The scan loads the full list of installed
        // packages.
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        // Always false here, because true was already returned above.
        return installed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }

    //关闭当前窗口
    @Subscribe
    public void showEdit(LiveVodPayEvent events) {
        // Statuses 2, 3 and 4 close the screen, and any other status is ignored.
        if (events.getStatus() == 2) {
            finish();
        } else if (events.getStatus() == 3) {
            finish();
        } else if (events.getStatus() == 4) {
            finish();
        }
    }

    @Subscribe
    public void showEdit(ShowEditTextEvents events) {
        // Show values 2 and 5 close the screen, and any other value is ignored.
        if (events.getShow() == 2) {
            finish();
        } else if (events.getShow() == 5) {
            finish();
        }
    }
}

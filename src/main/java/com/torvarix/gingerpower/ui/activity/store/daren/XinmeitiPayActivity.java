/*
 * Lets the user pay for the order named by the "order_id" intent extra with one of two third-party
 * methods. On creation it posts the order id to Daren/payway and shows the Alipay row for payment
 * id "1" and the WeChat row for "4". It pre-checks Alipay if that row is shown, otherwise WeChat.
 * Tapping btn_p sends the checked method's id to Daren/postfeeThirdPay and parses the reply into
 * AliPayBean or WeChatPayModel. That result goes to the matching SDK, and notice_sn is saved in
 * SPUtils. Alipay results come back through mHandler on the main thread, while StoreInfoEvent
 * posts over EventBus can close the screen at any time.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.PayList;
import com.torvarix.gingerpower.model.ResultModePayList;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.ui.activity.store.account.XinmeiSuccessActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：支付界面
 */
public class XinmeitiPayActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed cannot null out a newer one; getInstance returns null after
     * that.
     */
    static XinmeitiPayActivity instance;

    private RelativeLayout rl_zfb, rl_wx;
    private CheckBox cb_AliPay, cb_WechatPay;
    /**
     * Both come from intent extras; money is never sent to the server, only copied into WeChat
     * preferences and the success screen.
     */
    private String order_id, money;
    /**
     * Reassigned on each btn_p click from the chosen PayList; null when the server did not return
     * that method.
     */
    private String payment_id;
    private String bind_id;

    private EditText et_money;

    /**
     * Entries from the payway reply for ids "1" and "4"; each stays null if the reply lacked it,
     * which blocks paying with that method.
     */
    PayList payListzfb, payListwx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so Info only receives events while this activity
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_xinmeiti_pays);
        instance = this;
        initView();
    }

    public static XinmeitiPayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 监听事件
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            // Status 2008 rebroadcasts a StoreInfoEvent with status 2006 before closing, 2017 just
            // closes, and any other status is ignored.
            if (event.getStatus() == 2008) {
                EventBus.getDefault().post(new StoreInfoEvent(2006));
                finish();
            } else if (event.getStatus() == 2017) {
                finish();
            }
        }
    }


    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        cb_AliPay = findViewById(R.id.cb_AliPay);
        // The rows also register this listener, but the switch in onClick has no case for them.
        cb_AliPay.setOnClickListener(this);
        cb_WechatPay = findViewById(R.id.cb_WechatPay);
        cb_WechatPay.setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        // btn_p, mTitleBar, mLoading and nodata are not declared here, so they are inherited from
        // BaseActivity.
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        rl_wx = findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(this);
        rl_zfb = findViewById(R.id.rl_zfb);
        rl_zfb.setOnClickListener(this);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        // A missing extra leaves money null, which later concatenation turns into the text "null".
        money = intent.getStringExtra("money");


        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        DarenPayway();
    }

    /**
     * 获取支付列表
     */
    private void DarenPayway() {
        HttpParams params = new HttpParams();
        // Appending "" turns a null order id into the string "null" rather than passing null.
        params.put("order_id", order_id + "");
        OkHttpUtils.post("Daren/payway")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        L.e("URL", result);
                        if (!StringUtils.isEmpty(result)) {
                            ResultModePayList resultModel = Gsons.Builder().fromJson(result, ResultModePayList.class);
                            if (resultModel.getStatus() == 1) {
                                // Any exception while reading the list, such as a null data array
                                // or payment id, is swallowed, leaving the loading view up and the
                                // rows unchanged.
                                try {
                                    // An empty list keeps the loading view visible and shows no
                                    // method.
                                    if (resultModel.getData().length > 0) {
                                        mLoading.setVisibility(View.GONE);

                                        for (int i = 0; i < resultModel.getData().length; i++) {
                                            // Only ids "1" and "4" are used; if one appears twice
                                            // the later entry wins.
                                            if (resultModel.getData()[i].getPayment_id().equals("1")) {
                                                payListzfb = resultModel.getData()[i];
                                                rl_zfb.setVisibility(View.VISIBLE);
                                            } else if (resultModel.getData()[i].getPayment_id().equals("4")) {
                                                payListwx = resultModel.getData()[i];
                                                rl_wx.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // If neither row became visible, WeChat is still checked,
                                        // and pressing btn_p then finds payListwx null and does
                                        // nothing.
                                        if (rl_zfb.getVisibility() == View.VISIBLE) {
                                            cb_AliPay.setChecked(true);
                                            cb_WechatPay.setChecked(false);
                                        } else {
                                            cb_AliPay.setChecked(false);
                                            cb_WechatPay.setChecked(true);
                                        }

                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                ToastUtils.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // A CheckBox toggles itself before this runs, so the pair stays exclusive. Example:
            // Alipay checked, user taps it, it toggles off, WeChat is unchecked, so Alipay is
            // forced back on. With WeChat checked, tapping Alipay toggles it on and WeChat is
            // cleared.
            case R.id.cb_AliPay:
                if (cb_WechatPay.isChecked()) {
                    cb_WechatPay.setChecked(false);
                } else {
                    cb_AliPay.setChecked(true);
                }
                break;
            case R.id.cb_WechatPay:
                if (cb_AliPay.isChecked()) {
                    cb_AliPay.setChecked(false);
                } else {
                    cb_WechatPay.setChecked(true);
                }
                break;
            case R.id.btn_p:
                if (!NetworkUtils.isNetworkAvailable(XinmeitiPayActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                // Alipay takes priority whenever it is checked; otherwise the WeChat entry is
                // used.
                if (cb_AliPay.isChecked()) {
                    payment_id = payListzfb != null ? payListzfb.getPayment_id() : null;
                } else {
                    payment_id = payListwx != null ? payListwx.getPayment_id() : null;
                }
                // parseInt turns "1" or "4" into the int that LoadData switches on; an empty or
                // null id sends no request.
                if (!StringUtils.isEmpty(payment_id)) {
                    LoadData(Integer.parseInt(payment_id), order_id);
                }
                break;
        }
    }

    /**
     * 支付
     *
     * @param payment_id
     * @param orderId
     */
    private void LoadData(final int payment_id, String orderId) {
        L.e("URL", "payment_id" + payment_id);
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("payment_id", payment_id);
        OkHttpUtils.post("Daren/postfeeThirdPay")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        L.e("URL", result);
                        if (!StringUtils.isEmpty(result)) {
                            // The reply is parsed once only to read the status, then again into
                            // the bean for this payment id. A status other than 1, or an id other
                            // than 1 or 4, does nothing.
                            ResultModel resultModel = Gsons.Builder().fromJson(result, ResultModel.class);

                            if (resultModel.getStatus() == 1) {
                                switch (payment_id) {
                                    case 1:
                                        AliPayBean aliPayBean = new Gson().fromJson(result, AliPayBean.class);

                                        // AliPay returns at once because payment runs on another
                                        // thread, so notice_sn is saved while the SDK is still
                                        // open.
                                        AliPay(aliPayBean.getOrderStr());
                                        SPUtils.getInstance().put("notice_sn", aliPayBean.getNotice_sn());
                                        break;
                                    case 4:
                                        WeChatPayModel weChatPayModel = new Gson().fromJson(result, WeChatPayModel.class);
                                        WechatPay(weChatPayModel);
                                        SPUtils.getInstance().put("notice_sn", weChatPayModel.getNotice_sn());
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param weChatPayModel
     */
    private void WechatPay(WeChatPayModel weChatPayModel) {
        // Both values are written before the WeChat request is built and sent.
        JlApplication.getInstance().saveSharedPreferences("price", money + "");
        JlApplication.getInstance().saveSharedPreferences("TYPE", 7);
        // All six request fields are copied from the nested orderStr of the server reply.
        WechatPayReq.Builder builder = new WechatPayReq.Builder().with(this);
        WechatPayReq wechatPayReq = builder.setAppId(weChatPayModel.getOrderStr().getAppid())
                .setPartnerId(weChatPayModel.getOrderStr().getPartnerid())
                .setPrepayId(weChatPayModel.getOrderStr().getPrepayid())
                .setNonceStr(weChatPayModel.getOrderStr().getNoncestr())
                .setTimeStamp(weChatPayModel.getOrderStr().getTimestamp())
                .setSign(weChatPayModel.getOrderStr().getSign()).create();
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    /**
     * Tags Alipay result messages so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * payV2 blocks until the user finishes, so it runs on a new thread and hands its result map to
     * mHandler.
     */
    private void AliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(XinmeitiPayActivity.this);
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
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * start activities and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Intent intent = new Intent(XinmeitiPayActivity.this, XinmeiSuccessActivity.class);
                        // On success the amount goes to XinmeiSuccessActivity and this screen
                        // closes; any other status shows a toast and keeps the screen open so the
                        // user can pay again.
                        intent.putExtra("money", money);
                        startActivity(intent);
                        finish();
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

}

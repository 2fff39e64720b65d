/*
 * Records a top-up amount and pays it through one of two channels chosen by the "Type" extra, "1"
 * or "3" (Alipay or WeChat per the code's own comments). Submitting runs a chain of two server
 * calls: auto/pay returns a charge_id, and auto/dopay then returns the credentials handed to the
 * Alipay SDK or to the WeChat pay request. Alipay's blocking payV2 call runs on a worker thread,
 * and its result comes back to the main-thread handler as an SDK_PAY_FLAG message. On success an
 * event is posted, the stored charge_sn is queried at Payment/upgradeChargeQuery, and the screen
 * closes. Type, id, money, charge_id and charge_sn are fields shared by these steps.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultChargesn;
import com.torvarix.gingerpower.model.TResultpaid;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UpgradePayActivity extends BaseActivity {
    private Titlebar mTitleBar;
    /**
     * money is set on each submit, charge_id comes from the auto/pay response, and charge_sn comes
     * from the auto/dopay response; the Alipay result handler reads charge_sn later.
     */
    private String money, charge_id, charge_sn;
    private EditText et_money;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy, so it is null once that
     * activity is destroyed.
     */
    public static UpgradePayActivity instance = null;
    /**
     * Sent as payment_id to both server calls and later parsed with Integer.parseInt to pick the
     * channel, so it must hold a numeric string.
     */
    private String Type;
    /**
     * Links the Alipay worker thread's Message to the case in mHandler that handles it.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Taken from the "ID" extra, sent to auto/pay, saved for WeChat and carried in the 2018 event.
     */
    private String id;

    public static UpgradePayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance from being cleared when an older one is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        instance = this;

        Type = getIntent().getStringExtra("Type");
        id = getIntent().getStringExtra("ID");

        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(this);

        et_money = findViewById(R.id.et_money);

        RelativeLayout rl_wx = findViewById(R.id.rl_wx);
        RelativeLayout rl_zfb = findViewById(R.id.rl_zfb);

        //支付类型 1支付宝 3微信
        if (Type.equals("1")) {//支付宝
            // Only the row for the chosen channel is shown; any other Type leaves both rows as the
            // layout defines them.
            rl_wx.setVisibility(View.GONE);
            rl_zfb.setVisibility(View.VISIBLE);
        } else if (Type.equals("3")) {//微信
            rl_wx.setVisibility(View.VISIBLE);
            rl_zfb.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (StringUtils.isFastClick()) return;
        //防止快速点击
        if (view.getId() == R.id.btn_submit) {
            // Only emptiness is checked, so any non-empty text reaches the server unchanged as
            // money.
            money = et_money.getText().toString();
            if (TextUtils.isEmpty(money)) {
                Toasts.show("请输入打款金额");
                return;
            } else {

                if (Type.equals("1")) {//支付宝

                } else if (Type.equals("3")) {//微信

                }
                // This no-argument overload starts the order chain; the overload taking charge_sn
                // is the status query used after an Alipay success.
                LoadData();//请求订单号
            }
        }
    }

    /**
     * Sends id, Type and money, and proceeds only when the response is non-empty and status is 1;
     * in any other case the chain stops here with no message.
     */
    private void LoadData() {
        L.e("URL", id + " " + Type + " " + money);
        OkHttpUtils
                .post("auto/pay")
                .params("id", id)
                .params("payment_id", Type)
                .params("money", money)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultChargesn tChargesn = new Gson().fromJson(s, TResultChargesn.class);
                            if (tChargesn.getStatus() == 1) {
                                charge_id = tChargesn.getData().getCharge_id();
                                getWxZfbInfo(charge_id);
                            }
                        }
                    }
                });

    }

    //根据返回订单号去请求微信或者支付宝的凭证
    private void getWxZfbInfo(String charge_id) {
        // Second step of the chain: exchanges charge_id for channel credentials, with Type again
        // as payment_id.
        L.e("URL", charge_id + " " + Type);
        OkHttpUtils
                .post("auto/dopay")
                .params("charge_id", charge_id)
                .params("payment_id", Type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            // Event 2012 goes out on any non-empty response, before the payment
                            // itself has started or been checked.
                            EventBus.getDefault().post(new StoreInfoEvent(2012));
                            //支付类型 1支付宝 3微信
                            switch (Integer.parseInt(Type)) {
                                case 1: //支付宝
                                    // For Alipay the orderStr string is both the SDK order string
                                    // and the value kept as charge_sn.
                                    AliPayBean tAliPaySign = new Gson().fromJson(s, AliPayBean.class);
                                    charge_sn = tAliPaySign.getOrderStr();
                                    // charge_sn is kept in the field for the success query and in
                                    // shared preferences, which outlast this activity.
                                    JlApplication.getInstance().saveSharedPreferences("charge_sn", tAliPaySign.getOrderStr());
                                    if (!StringUtils.isEmpty(tAliPaySign.getOrderStr())) {
                                        AliPay(tAliPaySign.getOrderStr());
                                    } else {
                                        Toasts.show(tAliPaySign.msg);
                                    }
                                    break;
                                case 3:     //微信
                                    WeChatPayModel tWeChatPay = new Gson().fromJson(s, WeChatPayModel.class);
                                    // For WeChat charge_sn comes from notice_sn, while
                                    // getOrderStr() is an object holding the request fields.
                                    charge_sn = tWeChatPay.getNotice_sn();
                                    JlApplication.getInstance().saveSharedPreferences("charge_sn", tWeChatPay.getNotice_sn());
                                    // A null orderStr means no credentials came back, so the
                                    // server's msg is shown instead of starting payment.
                                    if (tWeChatPay.getOrderStr() != null) {
                                        WechatPay(tWeChatPay);
                                    } else {
                                        Toasts.show(tWeChatPay.msg);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * ID and TYPE 3 are written to shared preferences before the request is sent, so they stay
     * readable once control leaves this screen.
     */
    private void WechatPay(WeChatPayModel weChatPayModel) {
        JlApplication.getInstance().saveSharedPreferences("ID", id);
        JlApplication.getInstance().saveSharedPreferences("TYPE", 3);
        // Each builder field is read from the orderStr object returned by auto/dopay; the builder
        // is given this activity via with(this).
        WechatPayReq wechatPayReq = new WechatPayReq
                .Builder()
                .with(this)                                         //activity实例
                .setAppId(weChatPayModel.getOrderStr().getAppid())       //微信appId
                .setPartnerId(weChatPayModel.getOrderStr().getPartnerid())  //商户号
                .setPrepayId(weChatPayModel.getOrderStr().getPrepayid())    //预支付交易会话ID
                .setNonceStr(weChatPayModel.getOrderStr().getNoncestr())
                .setTimeStamp(weChatPayModel.getOrderStr().getTimestamp())
                .setSign(weChatPayModel.getOrderStr().getSign())
                .create();

        wechatPayReq.setOnWechatPayListener(new WechatPayReq.OnWechatPayListener() {
            @Override
            public void onPayFailure(int code) {

            }

            @Override
            public void onPaySuccess(int code) {
            }
        });
        // Hands the built request to the shared PayAPI instance, which sends it on.
        PayAPI.getInstance().sendPayRequest(wechatPayReq);

    }

    //支付宝支付
    private void AliPay(final String orderinfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map is
        // wrapped in a Message for the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UpgradePayActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                // Hands the result to mHandler, whose handleMessage runs on the main thread where
                // toasts and finish() belong.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Order on success: event 2018 with id, then the query using charge_sn set
                        // in getWxZfbInfo, then finish(); the query's reply arrives after the
                        // screen has closed.
                        EventBus.getDefault().post(new StoreInfoEvent(2018, id));
                        LoadData(charge_sn);
                        finish();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Any resultStatus other than the three checked values falls through
                            // to the general failure toast.
                            Toasts.show("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toasts.show("网络链接异常");
                        } else {
                            Toasts.show("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Posts the stored charge_sn to Payment/upgradeChargeQuery and reads is_paid only when the
     * response is non-empty and its status is 1.
     */
    private void LoadData(String charge_sn) {
        OkHttpUtils
                .post("Payment/upgradeChargeQuery")
                .params("charge_sn", charge_sn)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultpaid tobj = Gsons.Builder().fromJson(s, TResultpaid.class);
                            if (tobj.getStatus() == 1) {
                                tobj.getData().getIs_paid();
                            }
                        }
                    }
                });
    }

}

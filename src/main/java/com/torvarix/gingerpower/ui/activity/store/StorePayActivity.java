/*
 * Takes an amount and pays it through Alipay or WeChat Pay, with the method fixed by the
 * payment_id extra rather than by the checkboxes. The pay button calls getPay, which asks the
 * server for a charge id. LoadData exchanges that id for a provider order and hands it to AliPay
 * or WechatPay according to the same payment_id. The Alipay result returns from a background
 * thread to mHandler, which opens TransferSuccessActivity on success. The activity also listens on
 * EventBus from onCreate to onDestroy and closes itself on two StoreInfoEvent statuses.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.torvarix.gingerpower.model.ChargeModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.ui.activity.store.account.TransferSuccessActivity;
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

public class StorePayActivity extends BaseActivity {


    private RelativeLayout rl_zfb, rl_wx;
    private CheckBox cb_WechatPay, cb_AliPay;
    private EditText et_money;
    /**
     * Both come from the intent. payment_id is "1" for Alipay or "3" for WeChat, matching the
     * cases in LoadData.
     */
    private String bind_id, payment_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Info receives events for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_pays);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 2008 makes this screen post 2006 before closing, 2017 only closes it, and any other
     * status is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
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
        cb_AliPay.setOnClickListener(this);
        cb_WechatPay = findViewById(R.id.cb_WechatPay);
        cb_WechatPay.setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        rl_wx = findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(this);
        rl_zfb = findViewById(R.id.rl_zfb);
        rl_zfb.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            payment_id = intent.getStringExtra("payment_id");
            bind_id = intent.getStringExtra("bind_id");
        }
        // The intent must carry payment_id, since equals is called on it directly. "1" hides the
        // WeChat row and "3" hides the Alipay row, so only the matching method is offered; any
        // other value leaves both rows visible.
        if (payment_id.equals("1")) {
            rl_wx.setVisibility(View.GONE);
        } else if (payment_id.equals("3")) {
            rl_zfb.setVisibility(View.GONE);
        }


    }


    /**
     * Receives the Alipay result map in msg.obj under SDK_PAY_FLAG; other message codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" counts as success. That case passes the entered
                    // amount and TYPE 6 to TransferSuccessActivity and closes this screen; any
                    // other status shows a failure toast and leaves the form open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(StorePayActivity.this, TransferSuccessActivity.class);
                        intent.putExtra("money", et_money.getText().toString());
                        intent.putExtra("TYPE", 6);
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


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A CheckBox toggles itself before onClick runs, so this keeps the pair exclusive.
            // Tapping Alipay while WeChat is checked clears WeChat. Tapping an already checked
            // Alipay while WeChat is off unchecks it, and the else branch then re-checks it, so it
            // stays on.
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
                // Checks run in order: empty amount, then connectivity, then a non-empty
                // payment_id. A request is sent only when all three pass.
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入打款金额");
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.show(getResources().getString(R.string.networkerror));
                    } else {
                        if (!StringUtils.isEmpty(payment_id)) {
                            // payment_id must be numeric here, as Integer.parseInt throws on any
                            // other text.
                            getPay(Integer.parseInt(payment_id));
                        }
                    }

                }
                break;
            // Each row runs the same logic as its own checkbox, but the row does not toggle the
            // box first. None of these choices reaches getPay, which uses payment_id from the
            // intent.
            case R.id.rl_wx:
                if (cb_AliPay.isChecked()) {
                    cb_AliPay.setChecked(false);
                } else {
                    cb_WechatPay.setChecked(true);
                }
                break;

            case R.id.rl_zfb:
                if (cb_WechatPay.isChecked()) {
                    cb_WechatPay.setChecked(false);
                } else {
                    cb_AliPay.setChecked(true);
                }
                break;
        }
    }


    /**
     * First step of payment: the amount, the method and bind_id are sent, and a status of 1
     * supplies the charge_id for LoadData. Any other status, or an empty body, ends the flow with
     * no message.
     */
    private void getPay(int payment_id) {
        HttpParams params = new HttpParams();
        params.put("money", et_money.getText().toString());
        params.put("payment_id", payment_id);
        params.put("bind_id", bind_id);
        OkHttpUtils.post("agent/bindpay")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ChargeModel resultModel = Gsons.Builder().fromJson(s, ChargeModel.class);
                            if (resultModel.getStatus() == 1) {
                                // The int payment_id passed into getPay, not the String field,
                                // chooses the provider in the next step.
                                LoadData(payment_id, resultModel.getData().getCharge_id());
                            }
                        }
                    }
                });
    }

    /**
     * Second step: fetches the provider order for the charge. The body is read once as ResultModel
     * for the status and again as the provider's own bean, so the same JSON must fit both shapes.
     */
    private void LoadData(int payment_id, String charge_id) {
        HttpParams params = new HttpParams();
        params.put("charge_id", charge_id);
        params.put("payment_id", payment_id);

        OkHttpUtils.post("agent/binddopay")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = Gsons.Builder().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                // Only 1 (Alipay) and 3 (WeChat) are handled; any other id starts
                                // no payment.
                                switch (payment_id) {
                                    case 1:
                                        AliPayBean aliPayBean = new Gson().fromJson(s, AliPayBean.class);
                                        AliPay(aliPayBean.getOrderStr());
                                        // notice_sn is stored under the same key for both
                                        // providers, so each new payment overwrites the previous
                                        // one.
                                        SPUtils.getInstance().put("notice_sn", aliPayBean.getNotice_sn());
                                        break;

                                    case 3:
                                        WeChatPayModel weChatPayModel = new Gson().fromJson(s, WeChatPayModel.class);
                                        WechatPay(weChatPayModel);
                                        SPUtils.getInstance().put("notice_sn", weChatPayModel.getNotice_sn());
                                        break;
                                }
                            }
                        }
                    }
                });
    }


    private void WechatPay(WeChatPayModel weChatPayModel) {
        // These are the same TYPE 6 and amount that the Alipay success path passes as extras; they
        // are stored here because nothing in this activity receives the WeChat result.
        JlApplication.getInstance().saveSharedPreferences("TYPE", 6);
        JlApplication.getInstance().saveSharedPreferences("price", et_money.getText().toString());
        // Every signing field comes from the server's orderStr unchanged. The request is only sent
        // here, and its outcome is not handled in this class.
        WechatPayReq req = new WechatPayReq.Builder()
                .with(this)
                .setAppId(weChatPayModel.getOrderStr().getAppid())
                .setPartnerId(weChatPayModel.getOrderStr().getPartnerid())
                .setPrepayId(weChatPayModel.getOrderStr().getPrepayid())
                .setNonceStr(weChatPayModel.getOrderStr().getNoncestr())
                .setTimeStamp(weChatPayModel.getOrderStr().getTimestamp())
                .setSign(weChatPayModel.getOrderStr().getSign())
                .create();

        PayAPI.getInstance().sendPayRequest(req);

    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread rather than the
     * main one.
     */
    private void AliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(StorePayActivity.this);

                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels as msg.obj, and the handler casts it back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // The result is delivered back to mHandler on the main thread

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that AliPay and mHandler share to mark an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

}

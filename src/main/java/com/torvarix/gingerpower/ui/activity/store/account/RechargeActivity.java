/*
 * Lets the user top up an account balance by entering an amount and paying through Alipay or
 * WeChat Pay. On start it registers with EventBus and fetches a minimum recharge amount and tip
 * text, which the pay button checks before anything is sent. The pay button posts the amount and a
 * payment id to charge/pay, and the response is parsed again into the request for the chosen
 * method. The Alipay path runs on a worker thread and reports back to mHandler, which opens
 * TransferSuccessActivity on success; the WeChat path is handed to PayAPI. StoreInfoEvent messages
 * with certain statuses close the screen, some after posting a follow-up event.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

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
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.ResultChargeThresholdModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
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

public class RechargeActivity extends BaseActivity {

    /**
     * onClick keeps these two mutually exclusive. The pay button reads only cb_AliPay, so any
     * state in which it is unchecked pays with WeChat.
     */
    private CheckBox cb_AliPay,cb_WechatPay;
    private EditText et_money;
    /**
     * Message code that tags the Alipay result sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Minimum recharge amount as text from getChargeThreshold. It is null until that response
     * arrives, and while null the minimum check is skipped.
     */
    private String charge_threshol;
    /**
     * Text shown when the entered amount is below charge_threshol.
     */
    private String tips;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent=new Intent(RechargeActivity.this,TransferSuccessActivity.class);
                        // The amount passed on is read again from the input field when the result
                        // arrives.
                        intent.putExtra("money",et_money.getText().toString());
                        // TYPE 1 is the same value WechatPay saves in shared preferences under
                        // "TYPE".
                        intent.putExtra("TYPE",1);
                        startActivity(intent);
                        RechargeActivity.this.finish();
                    } else {
                        // Any other status only shows a toast and leaves the screen open, so the
                        // user can try again.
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
    protected void onCreate( @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set and unregistered in onDestroy, so Info receives
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_recharge);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent info) {

        if (info != null) {
            // Only statuses 2007, 2008 and 2017 are handled. The first two post a new
            // StoreInfoEvent before closing, and any other status is ignored.
            if(info.getStatus()==2007) {
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                finish();
            }
            else if(info.getStatus()==2008)
            {
                EventBus.getDefault().post(new StoreInfoEvent(2006));
                finish();
            }else if(info.getStatus()==2017)
            {
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar=findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();

                RechargeActivity.this.finish();
            }
        });
        cb_AliPay=findViewById(R.id.cb_AliPay);
        // Each checkbox and its surrounding row lead to the same selection logic in onClick.
        cb_AliPay.setOnClickListener(this);
        cb_WechatPay=findViewById(R.id.cb_WechatPay);
        cb_WechatPay.setOnClickListener(this);
        et_money=findViewById(R.id.et_money);
        btn_p=findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_zfb).setOnClickListener(this);
        // The threshold is fetched once, at start; the pay button uses whatever has arrived by the
        // time it is tapped.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.rl_wx:
                // Selecting a row unchecks the other method and forces this one on, so exactly one
                // box is checked after any of these taps.
                cb_AliPay.setChecked(false);
                cb_WechatPay.setChecked(true);
                break;
            case R.id.rl_zfb:

                cb_WechatPay.setChecked(false);
                cb_AliPay.setChecked(true);
                break;
            case R.id.cb_AliPay:

                // A CheckBox toggles itself before onClick runs. Forcing it back to checked means
                // that tapping the box already selected does not clear it.
                cb_WechatPay.setChecked(false);
                cb_AliPay.setChecked(true);
                break;
            case R.id.cb_WechatPay:

                cb_AliPay.setChecked(false);
                cb_WechatPay.setChecked(true);
                break;
            case R.id.btn_p:

                String money=et_money.getText().toString();
                // Empty input stops here, before any parsing, so Float.valueOf below never
                // receives an empty amount.
                if(StringUtils.isEmpty(et_money.getText().toString())){
                    Toasts.show("请输入充值金额");
                    return;
                }
                try
                {
                    // 可以转换为数字进行比较
                    if(charge_threshol!=null&&Float.valueOf(charge_threshol)>0.00)
                    {
                        // Example: with threshold "10", amount "5" shows tips and stops, while
                        // amount "10" passes because the test is strictly less-than.
                        if(Float.valueOf(money)<Float.valueOf(charge_threshol))
                        {
                            Toasts.show(tips);
                            return;
                        }
                    }
                }catch (NumberFormatException e)
                {

                }

                // If parsing failed above, for example with an empty threshold string or an amount
                // of ".", the exception is swallowed and the request goes ahead without the
                // minimum check.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                // The id chosen here decides how the charge/pay response is parsed again in the
                // callback.
                if(cb_AliPay.isChecked())
                {
                    LoadData(1);
                }else {
                    LoadData(4);
                }
                break;
        }
    }

    /**
     * 获取充值剩余零钱设置
     */
    private void LoadData() {

        // Sent with an empty parameter set.
        HttpParams httpParams=new HttpParams();

        PostRequest postRequest= OkHttpUtils.post("Account/getChargeThreshold")
                .params(httpParams);

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    L.e("URL",s);
                    ResultChargeThresholdModel data =new Gson().fromJson(s,ResultChargeThresholdModel.class);
                    // The fields are updated only on status 1; otherwise the threshold stays null
                    // and no minimum is enforced.
                    if(data.getStatus()==1)
                    {
                        charge_threshol=data.getData().getCharge_threshol();
                        tips=data.getData().getTips();
                        // These four zero or empty spellings hide the minimum hint. Any other
                        // value, such as "5", is shown in tv_charge_threshol_money.
                        if(charge_threshol.equals("0")||(charge_threshol.equals("0.0"))||charge_threshol.equals("")||charge_threshol.equals("0.00"))
                        {
                            findViewById(R.id.ll_charge_threshol).setVisibility(View.GONE);
                        }else {
                            findViewById(R.id.ll_charge_threshol).setVisibility(View.VISIBLE);
                            ((TextView)findViewById(R.id.tv_charge_threshol_money)).setText(charge_threshol+"");
                        }
                    }
                }
            }

        });
    }

    /**
     * 充值获取订单
     */
    private void LoadData(final int payment_id) {

        HttpParams httpParams=new HttpParams();
        // The amount is sent as the text typed, and payment_id is the value chosen from the
        // checkboxes.
        httpParams.put("money",et_money.getText().toString());
        httpParams.put("payment_id",payment_id);

        PostRequest postRequest= OkHttpUtils.post("charge/pay")
                .params(httpParams);

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    // First parsed as ResultModel only to read the status, then parsed again below
                    // into the model for the chosen method.
                    ResultModel data=new Gson().fromJson(s,ResultModel.class);
                    if(data.getStatus()==1)
                    {
                        switch (payment_id)
                        {
                            case 1://支付宝
                                AliPayBean bean=new Gson().fromJson(s,AliPayBean.class);
                                // Only the order string from the response is handed to the Alipay
                                // SDK.
                                AliPay(bean.getOrderStr());
                                break;
                            case 4://微信支付
                                WeChatPayModel weChatPayModel=new Gson().fromJson(s,WeChatPayModel.class);
                                WechatPay(weChatPayModel);
                                break;
                        }
                    }
                }
            }

        });
    }

    /**
     * 微信支付
     */
    private void WechatPay(WeChatPayModel model)
    {
        // TYPE 1 is saved before the request is sent. The method returns right after sending, and
        // no message reaches mHandler from this path.
        JlApplication.getInstance().saveSharedPreferences("TYPE",1);

        WechatPayReq wechatPayReq = new WechatPayReq.Builder().with(this)
                .setAppId(model.getOrderStr().getAppid())
                .setPartnerId(model.getOrderStr().getPartnerid())
                .setPrepayId(model.getOrderStr().getPrepayid())
                .setNonceStr(model.getOrderStr().getNoncestr())
                .setTimeStamp(model.getOrderStr().getTimestamp())
                .setSign(model.getOrderStr().getSign())
                .create();
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    /**
     * 支付宝支付
     */
    private void AliPay(final String orderInfo) {
        // payV2 waits until the payment flow finishes, so the whole call runs on the new thread
        // and only the result map is passed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the map to the main-thread handler, where the result status is checked.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

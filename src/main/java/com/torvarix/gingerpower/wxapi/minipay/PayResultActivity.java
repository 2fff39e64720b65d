/*
 * Shows the outcome of a payment made through the fused payment SDK. On creation and on each new
 * intent, the intent goes to the SDK, which calls onResponse with the result. The activity then
 * sets its text view to a success line or a failure message. An intent extra selects a flow that
 * shows a processing message first and never shows failure text.
 */
package com.torvarix.gingerpower.wxapi.minipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnelor.fusedpay.entity.FusedPayResult;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.belnelor.fusedpay.sdk.IFusedPayEventHandler;
import com.belnelor.fusedpay.utils.LogUtil;
import com.torvarix.gingerpower.R;

public class PayResultActivity extends Activity implements IFusedPayEventHandler {
    public static final String RESULT_WECHAT_PAY_OK = "0";  //微信支付成功返回码
    public static final String RESULT_WECHAT_MINI_PROGRAM_PAY_OK = "00";  //微信小程序支付成功返回码
    public static final String RESULT_FFAN_PAY_OK = "100";  //FFan支付成功返回码

    private TextView payResult;
    private boolean isAlipay = false;    //是否是支付宝支付
    /**
     * Intent extra key read in onCreate. When true, the view starts with a processing message and
     * failures are not displayed.
     */
    public static final String KEY_IS_ALIPAY = "IS_ALIPAY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        payResult = findViewById(R.id.tv_payresult);
        isAlipay = getIntent().getBooleanExtra(KEY_IS_ALIPAY, false);

        if(isAlipay){
            payResult.setText("支付宝支付查询结果:交易处理中");
        }

        FusedPayApiFactory.createPayApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, and the SDK would
        // handle the old result again.
        this.setIntent(intent);
        FusedPayApiFactory.createPayApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onResponse(FusedPayResult fusedPayResult) {
        LogUtil.e("支付结果：" + fusedPayResult);
        String payStatus = fusedPayResult.getResultStatus();  //本次支付状态码
        String payMessage = fusedPayResult.getResultMessage();//本次支付结果message
        // Any of three status codes counts as success. They are compared as strings, so "0" and
        // "00" are distinct codes.
        if (RESULT_FFAN_PAY_OK.equals(payStatus) //FFan支付
                || RESULT_WECHAT_PAY_OK.equals(payStatus)  //微信支付
                || RESULT_WECHAT_MINI_PROGRAM_PAY_OK.equals(payStatus)//微信小程序支付
                ) {
            payResult.setText("支付成功:" + payStatus);

        } else if (!isAlipay) {//支付宝支付不提示支付失败
            // Falls back to a generic failure text when the SDK message is null or empty. The
            // status code is appended either way, so a null status shows as the text null.
            String resultMsg = TextUtils.isEmpty(payMessage) ? "支付失败或是用户取消支付" : payMessage;
            resultMsg += "  错误码：" + payStatus;
            payResult.setText(resultMsg);
        }
    }
}

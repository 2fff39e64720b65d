package com.torvarix.gingerpower.library.pay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A WeChat app payment, filled from the order the server prepared (appid, partnerid, prepayid,
 * noncestr, timestamp, sign). The package value is the fixed "Sign=WXPay" of app payments.
 */
public class WechatPayReq {

    /** Code given to onPayFailure when WeChat is not installed. */
    private static final int PAY_ERROR_NOT_INSTALLED = -10;
    /** Code given to onPayFailure when WeChat refused the request (for example bad arguments). */
    private static final int PAY_ERROR_NOT_SENT = -11;

    private static final String PACKAGE_VALUE = "Sign=WXPay";

    private Activity mActivity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private OnWechatPayListener mOnWechatPayListener;

    private WechatPayReq() {
    }

    public void setOnWechatPayListener(OnWechatPayListener onWechatPayListener) {
        this.mOnWechatPayListener = onWechatPayListener;
    }

    /**
     * Sends the request to WeChat. When WeChat is not installed nothing is sent: a toast says so
     * and the listener gets onPayFailure(-10).
     */
    void send() {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mActivity, "抱歉，您手机未安装微信客户端", Toast.LENGTH_SHORT).show();
            if (mOnWechatPayListener != null) {
                mOnWechatPayListener.onPayFailure(PAY_ERROR_NOT_INSTALLED);
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = PACKAGE_VALUE;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        boolean sent = api.sendReq(req);
        if (!sent && mOnWechatPayListener != null) {
            mOnWechatPayListener.onPayFailure(PAY_ERROR_NOT_SENT);
        }
    }

    /**
     * The result of a sent payment arrives in WXPayEntryActivity, not here; this listener hears
     * only about requests that could not be sent.
     */
    public interface OnWechatPayListener {
        void onPaySuccess(int code);

        void onPayFailure(int code);
    }

    public static class Builder {
        private Activity activity;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            WechatPayReq req = new WechatPayReq();
            req.mActivity = activity;
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            return req;
        }
    }
}

package com.torvarix.gingerpower.library.pay;

/**
 * Entry point for starting payments.
 */
public class PayAPI {

    private static final PayAPI INSTANCE = new PayAPI();

    private PayAPI() {
    }

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the order to WeChat. The outcome comes back to the app's WXPayEntryActivity; the
     * request's listener hears only whether it could be sent.
     */
    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }
}

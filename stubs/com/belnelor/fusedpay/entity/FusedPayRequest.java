package com.belnelor.fusedpay.entity;

import java.io.Serializable;

/**
 * Stand-in for the fused payment SDK (com.belnelor.fusedpay): one payment request (the platform,
 * the order data from the server, and the screen that takes the result).
 */
public class FusedPayRequest implements Serializable {

    private String platform;
    private String mpayInfo;
    private String callbackSchemeId;

    /** "4" WeChat, "7" Alipay. */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMpayInfo() {
        return mpayInfo;
    }

    public void setMpayInfo(String mpayInfo) {
        this.mpayInfo = mpayInfo;
    }

    /** The class name of the activity that receives the result. */
    public String getCallbackSchemeId() {
        return callbackSchemeId;
    }

    public void setCallbackSchemeId(String callbackSchemeId) {
        this.callbackSchemeId = callbackSchemeId;
    }
}

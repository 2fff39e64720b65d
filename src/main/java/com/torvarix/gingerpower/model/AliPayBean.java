package com.torvarix.gingerpower.model;

/**
 * Reply of the pay calls: notice_sn, money and the Alipay or bank orderStr sit at the top level.
 */
public class AliPayBean {
    private int status;
    public String msg;
    private String notice_sn;
    private String money;
    private String orderStr;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotice_sn() {
        return notice_sn;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderStr() {
        return orderStr;
    }
}

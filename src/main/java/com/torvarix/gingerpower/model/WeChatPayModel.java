package com.torvarix.gingerpower.model;

/**
 * Reply of the pay calls for WeChat: notice_sn, money and the pay request at the top level.
 */
public class WeChatPayModel {
    private int status;
    public String msg;
    private String notice_sn;
    private String money;
    private OrderStr orderStr;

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

    public OrderStr getOrderStr() {
        return orderStr;
    }
}

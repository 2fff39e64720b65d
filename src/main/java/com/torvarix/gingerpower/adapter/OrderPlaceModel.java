package com.torvarix.gingerpower.adapter;

/**
 * Reply of the order placing calls (order/inorder and the like): the bill to pay.
 */
public class OrderPlaceModel {
    private int status;
    private String msg;
    private String notice_id;
    // "0": nothing to pay
    private String needpay;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getNeedpay() {
        return needpay;
    }
}

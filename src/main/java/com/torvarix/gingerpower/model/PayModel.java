package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Payment/getPayWay: the pay ways of an order.
 */
public class PayModel {
    private int status;
    private String msg;
    private List<PayBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayBean> getData() {
        return data;
    }
}

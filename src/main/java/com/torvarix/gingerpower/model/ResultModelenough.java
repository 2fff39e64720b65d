package com.torvarix.gingerpower.model;

/**
 * Reply of the warehouseShortage calls: whether the stock covers the order.
 */
public class ResultModelenough {
    private int status;
    private String msg;
    private EnoughData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public EnoughData getData() {
        return data;
    }
}

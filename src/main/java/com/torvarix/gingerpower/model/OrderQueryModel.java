package com.torvarix.gingerpower.model;

/**
 * Status reply of the pay queries (e.g. Payment/wlFeeQuery).
 */
public class OrderQueryModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

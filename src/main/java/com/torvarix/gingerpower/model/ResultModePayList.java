package com.torvarix.gingerpower.model;

/**
 * Reply of Daren/payway: the pay ways of a new-media order.
 */
public class ResultModePayList {
    private int status;
    private String msg;
    private PayList[] data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public PayList[] getData() {
        return data;
    }
}

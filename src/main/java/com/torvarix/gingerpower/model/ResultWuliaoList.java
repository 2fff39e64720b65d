package com.torvarix.gingerpower.model;

/**
 * Reply of Examine/wlInOrder and Examine/wlgived: the materials of an order and their fees.
 */
public class ResultWuliaoList {
    private int status;
    private String msg;
    private Wuliao data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Wuliao getData() {
        return data;
    }
}

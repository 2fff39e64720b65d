package com.torvarix.gingerpower.model;

/**
 * Reply of Examine/wl: the materials that can be given and the limit.
 */
public class ResultWuliao {
    private int status;
    private String msg;
    private WuliaoDetail data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public WuliaoDetail getData() {
        return data;
    }
}

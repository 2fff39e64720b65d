package com.torvarix.gingerpower.model;

/**
 * Reply of Examine/cacalateWl: the fees of the gift materials.
 */
public class ResultModelcacalateWl {
    private int status;
    private String msg;
    private CacalateWl data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CacalateWl getData() {
        return data;
    }
}

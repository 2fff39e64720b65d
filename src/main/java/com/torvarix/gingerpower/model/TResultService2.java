package com.torvarix.gingerpower.model;

/**
 * Reply of Login/getLoginCode: whether an invitation code is needed.
 */
public class TResultService2 {
    private int status;
    private String msg;
    private DataServer data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataServer getData() {
        return data;
    }
}

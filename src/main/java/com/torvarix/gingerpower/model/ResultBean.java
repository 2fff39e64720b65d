package com.torvarix.gingerpower.model;

/**
 * Status reply where status is text ("1" success).
 */
public class ResultBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

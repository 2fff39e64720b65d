package com.torvarix.gingerpower.model;

/**
 * Status reply where status is a number (1 success).
 */
public class ResultModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

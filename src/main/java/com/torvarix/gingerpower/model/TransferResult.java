package com.torvarix.gingerpower.model;

/**
 * Status reply of the transfer calls.
 */
public class TransferResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

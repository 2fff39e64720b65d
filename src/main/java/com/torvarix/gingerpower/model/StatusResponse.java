package com.torvarix.gingerpower.model;

/**
 * Data of the review calls: the server's message.
 */
public class StatusResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

package com.torvarix.gingerpower.model;

/**
 * Reply of the login calls: the user's token, ids and what the app must ask next.
 */
public class TResultLogin {
    private int status;
    private String msg;
    private UserInfo data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }
}

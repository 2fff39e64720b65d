package com.torvarix.gingerpower.model;

/**
 * Reply of Login/varifyFindPassCode: the id that allows the password reset.
 */
public class TResultverifyID {
    private int status;
    private String msg;
    private VerifyID data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public VerifyID getData() {
        return data;
    }
}

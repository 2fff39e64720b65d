package com.torvarix.gingerpower.model;

/**
 * Reply of Arbitrary/sub and auto/chargeBank: the id of the new request.
 */
public class TResultArbitrary {
    private int status;
    private String msg;
    private String arbitrary_id;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getArbitrary_id() {
        return arbitrary_id;
    }
}

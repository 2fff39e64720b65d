package com.torvarix.gingerpower.model;

/**
 * Reply of auto/submit: the id of the upgrade request.
 */
public class TResultUpgrade {
    private int status;
    private String msg;
    private String auto_id;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAuto_id() {
        return auto_id;
    }
}

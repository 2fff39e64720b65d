package com.torvarix.gingerpower.model;

/**
 * Reply of Auto/upgrade: the levels a shop can upgrade to.
 */
public class TResultUpgradeTitle {
    private int status;
    private String msg;
    private UpgradeTitle[] data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UpgradeTitle[] getData() {
        return data;
    }
}

/*
 * Mutable reply with status, message and an array of UpgradeRecord; unlike most replies here it
 * has setters, so code can fill in or replace the data after parsing.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of auto/lists: the shop upgrade requests.
 */
public class TupgradeRecord {
    private int status;
    private String msg;
    private UpgradeRecord[] data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UpgradeRecord[] getData() {
        return data;
    }

    public void setData(UpgradeRecord[] data) {
        this.data = data;
    }
}

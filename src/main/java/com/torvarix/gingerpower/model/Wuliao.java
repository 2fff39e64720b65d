/*
 * Combines a status message, a Fee object and an array of WuliaoDetails. All three are null until
 * set, and the array is returned by reference.
 */
package com.torvarix.gingerpower.model;

public class Wuliao {

    private String status_msg;
    private Fee fee;
    private WuliaoDetails[] list;

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public WuliaoDetails[] getList() {
        return list;
    }

    public void setList(WuliaoDetails[] list) {
        this.list = list;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }
}

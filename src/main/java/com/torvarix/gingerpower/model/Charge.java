package com.torvarix.gingerpower.model;

/**
 * One payment of a bank transfer record (RecordDetail.chargelist).
 */
public class Charge {
    // seconds, as text, or a formatted date
    private String ctime;
    private String payway;
    private String money;
    // "0" waiting, "2" refused
    private String status;
    private String status_str;

    public String getCtime() {
        return ctime;
    }

    public String getPayway() {
        return payway;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }
}

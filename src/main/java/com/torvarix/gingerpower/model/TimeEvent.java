package com.torvarix.gingerpower.model;

/**
 * EventBus event 2026: the sales of a branch in the picked period.
 */
public class TimeEvent {
    private int status;
    private String money;
    private String timeinfo;

    public TimeEvent(int status, String money, String timeinfo) {
        this.status = status;
        this.money = money;
        this.timeinfo = timeinfo;
    }

    public int getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    public String getTimeinfo() {
        return timeinfo;
    }
}

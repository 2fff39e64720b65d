package com.torvarix.gingerpower.model;

/**
 * Sales of one month in Agentachievement.
 */
public class Chievement {
    private String month;
    private String money;

    public String getMonth() {
        return month;
    }

    public String getMoney() {
        return money;
    }
}

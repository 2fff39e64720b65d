package com.torvarix.gingerpower.model;

/**
 * Sales money of one day in data/orderStatics.
 */
public class DaysMoney {
    private String date;
    private float money;

    public String getDate() {
        return date;
    }

    public float getMoney() {
        return money;
    }
}

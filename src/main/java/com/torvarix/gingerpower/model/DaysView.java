package com.torvarix.gingerpower.model;

/**
 * Visits of one day in data/viewStatics.
 */
public class DaysView {
    // yyyy-MM-dd
    private String date;
    private float views;

    public String getDate() {
        return date;
    }

    public float getViews() {
        return views;
    }
}

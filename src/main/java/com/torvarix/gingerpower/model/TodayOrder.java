/*
 * Three order counters stored as doubles. Each defaults to 0.0 when unset, so a missing value
 * reads the same as a real zero.
 */
package com.torvarix.gingerpower.model;

public class TodayOrder {

    private double shouhou;
    private double daifahuo;
    private double yifahuo;

    public double getDaifahuo() {
        return daifahuo;
    }

    public void setDaifahuo(double daifahuo) {
        this.daifahuo = daifahuo;
    }

    public double getYifahuo() {
        return yifahuo;
    }

    public void setYifahuo(double yifahuo) {
        this.yifahuo = yifahuo;
    }

    public double getShouhou() {
        return shouhou;
    }

    public void setShouhou(double shouhou) {
        this.shouhou = shouhou;
    }
}

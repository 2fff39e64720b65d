/*
 * Pairs a date String with an ordernum held as a float. A float cannot represent every integer
 * above 16777216 exactly, so very large counts can be stored inexactly.
 */
package com.torvarix.gingerpower.model;

public class DaysOrder {

    private String date;
    private float ordernum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(float ordernum) {
        this.ordernum = ordernum;
    }
}

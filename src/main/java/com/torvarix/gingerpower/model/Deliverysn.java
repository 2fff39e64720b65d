/*
 * Plain mutable holder for two strings, a delivery serial value and a style value, whose getters
 * and setters store and return them unchanged.
 */
package com.torvarix.gingerpower.model;

public class Deliverysn {
    private String  SndStyle;
    private String delivery_sn;

    public String getSndStyle() {
        return SndStyle;
    }

    public void setSndStyle(String sndStyle) {
        SndStyle = sndStyle;
    }

    public String getDelivery_sn() {
        return delivery_sn;
    }

    public void setDelivery_sn(String delivery_sn) {
        this.delivery_sn = delivery_sn;
    }
}

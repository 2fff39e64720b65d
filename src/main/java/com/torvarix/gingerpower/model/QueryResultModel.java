/*
 * Holds the product that a scanned code resolves to: its name, delivery time, an info text with
 * its colour, and a picture. It implements Serializable so it can be put into a Bundle. Every
 * field is a string with a setter.
 */
package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * Data of antifake/queryResult: the product of a scanned code. Serializable: CheckResultActivity2
 * gets it in a Bundle.
 */
public class QueryResultModel implements Serializable {
    private String productname;
    /**
     * Kept as text and not parsed into a date.
     */
    private String delivery_time;
    /**
     * The text that infocolor colours; the two are meant to be read together.
     */
    private String info;
    // "red" for a warning
    private String infocolor;
    private String productimg;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfocolor() {
        return infocolor;
    }

    public void setInfocolor(String infocolor) {
        this.infocolor = infocolor;
    }

    public String getProductimg() {
        return productimg;
    }

    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }
}

/*
 * Read-only shipment line: goods name, number, unit and total price, all text, so quantities and
 * prices need parsing before arithmetic.
 */
package com.torvarix.gingerpower.model;

/**
 * One goods row of a shipment.
 */
public class DeliveryItem {
    private String goods_name;
    private String number;
    private String unit;
    private String total_price;

    public String getGoods_name() {
        return goods_name;
    }

    public String getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }

    public String getTotal_price() {
        return total_price;
    }
}

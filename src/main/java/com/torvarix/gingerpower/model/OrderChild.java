/*
 * Holds one goods row with its name, sku text, unit price, count and picture. Every field is a
 * string with a getter and a setter, so callers can build rows themselves as well as read them.
 */
package com.torvarix.gingerpower.model;

/**
 * One goods row of a reviewed or new-media order.
 */
public class OrderChild {
    private String goods_name;
    private String sku_str;
    private String unit_price;
    /**
     * The count is text, not a number, so parse it before doing arithmetic with it.
     */
    private String number;
    private String pic;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

/*
 * Holds one goods line of a gift: name, SKU text, picture, price and count, each a settable
 * String.
 */
package com.torvarix.gingerpower.model;

/**
 * The goods of a gift (Gift.goods).
 */
public class Good {
    private String goods_name;
    private String sku_str;
    private String pic;
    /**
     * Price and count are both text, so a line total needs both parsed; the class computes
     * nothing.
     */
    private String price;
    private String number;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

/*
 * Mutable holder for a goods name, a SKU string and a number, all kept as Strings. Nothing here
 * parses or checks them, so any caller that needs a numeric value must convert number itself.
 */
package com.torvarix.gingerpower.model;

public class Enough {
    private String goods_name;
    private String sku_str;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

/*
 * Read-only holder for one goods row of a join record. It has no setters, so the private fields
 * get their values only from outside this class, and prices and quantities stay strings.
 */
package com.torvarix.gingerpower.adapter.joinholder;

/**
 * One goods row of an SVIP join record.
 */
public class JoinRecordBean {
    private String order_id;
    private String goods_name;
    private String sku_str;
    private String unit_price;
    private String number;
    private String pic;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSku_str() {
        return sku_str;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getNumber() {
        return number;
    }

    public String getPic() {
        return pic;
    }
}

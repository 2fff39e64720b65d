/*
 * Holds one goods row used for orders, cart confirmation and card exchange, so it has overlapping
 * fields for each source: two sku texts, two pictures, two prices and several counts. Only number
 * has a setter, so a caller can change the chosen amount; every other field can only be read.
 */
package com.torvarix.gingerpower.model;

/**
 * One goods row of an order, a cart confirmation or a card exchange.
 */
public class OrderModel {
    private String order_id;
    private String goods_id;
    private String goods_name;
    private String sku_str;
    /**
     * skustr and sku_str are separate fields, so read whichever one the reply in hand fills.
     */
    private String skustr;
    private String pic;
    private String imgs;
    private String price;
    private String unit_price;
    private int number;
    private String num;
    private String fixednum;
    /**
     * minnum and maxnum are plain ints that nothing here checks against number; a caller that
     * changes number has to keep it within them.
     */
    private int minnum;
    private int maxnum;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSku_str() {
        return sku_str;
    }

    public String getSkustr() {
        return skustr;
    }

    public String getPic() {
        return pic;
    }

    public String getImgs() {
        return imgs;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNum() {
        return num;
    }

    public String getFixednum() {
        return fixednum;
    }

    public int getMinnum() {
        return minnum;
    }

    public int getMaxnum() {
        return maxnum;
    }
}

/*
 * Holds the fee amounts of gift materials as five text fields, each with its own getter and
 * setter. Nothing in the class checks a value or links one field to another.
 */
package com.torvarix.gingerpower.model;

/**
 * The fees of gift materials (Wuliao.fee).
 */
public class Fee {
    /**
     * Every amount is a String, so arithmetic on it needs parsing first. The class never checks
     * that total_fee matches goods, deduct-stock, operation and delivery fees combined.
     */
    private String goods_fee;
    private String deduct_stock_fee;
    private String operation_fee;
    private String delivery_fee;
    private String total_fee;

    public String getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(String goods_fee) {
        this.goods_fee = goods_fee;
    }

    public String getDeduct_stock_fee() {
        return deduct_stock_fee;
    }

    public void setDeduct_stock_fee(String deduct_stock_fee) {
        this.deduct_stock_fee = deduct_stock_fee;
    }

    public String getOperation_fee() {
        return operation_fee;
    }

    public void setOperation_fee(String operation_fee) {
        this.operation_fee = operation_fee;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}

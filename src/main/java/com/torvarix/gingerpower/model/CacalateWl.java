/*
 * Mutable holder of seven strings describing a set of fees and a sku. No field is computed from
 * another, and each is null until its setter is called.
 */
package com.torvarix.gingerpower.model;

public class CacalateWl {

    /**
     * all_total_fee is stored as given, not summed from goods_fee, operation_fee and delivery_fee.
     * If those parts change, nothing here updates it, so it can disagree with them.
     */
    private String all_total_fee;
    private String deduct_stock_goods_fee;
    private String goods_fee;
    private String operation_fee;
    private String delivery_fee;
    /**
     * totalfee is a separate field from all_total_fee. The two are set independently, and neither
     * setter touches the other.
     */
    private String totalfee;
    private String sku;

    public String getAll_total_fee() {
        return all_total_fee;
    }

    public void setAll_total_fee(String all_total_fee) {
        this.all_total_fee = all_total_fee;
    }

    public String getDeduct_stock_goods_fee() {
        return deduct_stock_goods_fee;
    }

    public void setDeduct_stock_goods_fee(String deduct_stock_goods_fee) {
        this.deduct_stock_goods_fee = deduct_stock_goods_fee;
    }

    public String getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(String goods_fee) {
        this.goods_fee = goods_fee;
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

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}

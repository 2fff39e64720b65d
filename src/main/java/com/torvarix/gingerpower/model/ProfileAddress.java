/*
 * Holds an order's delivery address: the order id, consignee, phone, region, street and memo.
 * Every field is a string with a getter and a setter, so callers can fill in or change any part.
 */
package com.torvarix.gingerpower.model;

/**
 * The delivery address of an order.
 */
public class ProfileAddress {
    /**
     * Links the address to its order, but it has its own setter and can be changed apart from the
     * other fields.
     */
    private String order_id;
    private String consignee;
    private String mobile;
    private String region_name;
    private String address;
    private String memo;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

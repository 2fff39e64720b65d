/*
 * Mutable head of a delivery trace: delivery notice, receive, mobile, address, memo and ctime, all
 * strings with getters and setters. It overlaps DeliveryRecord in delivery_notice, receive and
 * ctime and adds contact and memo fields; the two classes share no type, so values must be copied
 * between them field by field.
 */
package com.torvarix.gingerpower.model;

/**
 * The head of a delivery trace (Tracedetail.detail).
 */
public class Detail {
    private String delivery_notice;
    private String receive;
    private String mobile;
    private String address;
    private String memo;
    private String ctime;

    public String getDelivery_notice() {
        return delivery_notice;
    }

    public void setDelivery_notice(String delivery_notice) {
        this.delivery_notice = delivery_notice;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}

/*
 * Holds the address a gift is sent to as four text fields, each with a getter and setter and no
 * checks.
 */
package com.torvarix.gingerpower.model;

/**
 * The address a gift is sent to (GiftList.profile).
 */
public class GiftProfile {
    private String consignee;
    private String mobile;
    /**
     * The region and the street address are kept in separate fields, so a full address shown to a
     * user needs both.
     */
    private String region_name;
    private String address;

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
}

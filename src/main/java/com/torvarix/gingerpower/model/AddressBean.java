/*
 * Holds one saved delivery address: recipient, mobile, region name, street address, the default
 * flag and two region level codes. Every value is kept as text and returned unchanged.
 */
package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * One address of User/address. Serializable: AddressAdapter passes it to AddressManagerActivity in
 * the "address" extra.
 */
public class AddressBean implements Serializable {
    private String id;
    private String consignee;
    private String mobile;
    private String region_name;
    private String address;
    // "1" marks the default address
    private String isdefault;
    private String region_lv3;
    private String region_lv4;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw text, so test it with equals against "1"; null or any other value means it
     * is not the default.
     */
    public String getIsdefault() {
        return isdefault;
    }

    public String getRegion_lv3() {
        return region_lv3;
    }

    public String getRegion_lv4() {
        return region_lv4;
    }
}

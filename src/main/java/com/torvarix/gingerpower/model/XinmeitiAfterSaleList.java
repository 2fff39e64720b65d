/*
 * Holds one after-sale case: its notice number, reason, creation time text and the OrderChild
 * items it covers. The values are read only through getters.
 */
package com.torvarix.gingerpower.model;

/**
 * One after-sale case of a new-media order.
 */
public class XinmeitiAfterSaleList {
    private String notice_sn;
    private String reason;
    private String ctime_str;
    private OrderChild[] items;

    public String getNotice_sn() {
        return notice_sn;
    }

    public String getReason() {
        return reason;
    }

    public String getCtime_str() {
        return ctime_str;
    }

    public OrderChild[] getItems() {
        return items;
    }
}

/*
 * Mutable row of a delivery list: id, delivery notice, receive and creation time, each a string
 * with a getter and setter. No value is validated, so an empty or null ctime passes through
 * unchanged.
 */
package com.torvarix.gingerpower.model;

/**
 * One row of Trace/lists: a tracked delivery.
 */
public class DeliveryRecord {
    private String id;
    private String delivery_notice;
    private String receive;
    private String ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}

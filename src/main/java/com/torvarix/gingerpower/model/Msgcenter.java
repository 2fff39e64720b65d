/*
 * Holds unread message counts for delivery, system and service messages plus a total, each kept as
 * a String. The total is stored on its own and never computed from the other three, so a caller
 * that changes one count must also set total_unread if the two should match. Values must be parsed
 * before any arithmetic.
 */
package com.torvarix.gingerpower.model;

public class Msgcenter {

    private String delivery_unread_number;
    private String sys_unread_number;
    private String service_unread_number;
    private String total_unread;

    public String getDelivery_unread_number() {
        return delivery_unread_number;
    }

    public void setDelivery_unread_number(String delivery_unread_number) {
        this.delivery_unread_number = delivery_unread_number;
    }

    public String getSys_unread_number() {
        return sys_unread_number;
    }

    public void setSys_unread_number(String sys_unread_number) {
        this.sys_unread_number = sys_unread_number;
    }

    public String getService_unread_number() {
        return service_unread_number;
    }

    public void setService_unread_number(String service_unread_number) {
        this.service_unread_number = service_unread_number;
    }

    public String getTotal_unread() {
        return total_unread;
    }

    public void setTotal_unread(String total_unread) {
        this.total_unread = total_unread;
    }
}

/*
 * Mutable holder of six string fields, each with a getter and setter. No value is checked, parsed
 * or derived from another field.
 */
package com.torvarix.gingerpower.model;

public class PayList {

    private String payment_id;
    /**
     * canuse is a String flag, not a boolean. Callers must compare its text themselves and allow
     * for null.
     */
    private String canuse;
    private String method;
    private String payway;

    /**
     * notice_id and order_id are stored independently of payment_id, so any of them may be set
     * without the others.
     */
    private String notice_id;
    private String order_id;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCanuse() {
        return canuse;
    }

    public void setCanuse(String canuse) {
        this.canuse = canuse;
    }
}

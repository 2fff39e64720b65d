/*
 * Mutable holder for one payment option: its alert text, method, payway, remaining amount, notice
 * and order ids, availability, tips and a selection flag. Getters return and setters store the
 * values unchanged, with no checks between fields.
 */
package com.torvarix.gingerpower.model;

public class PayBean {

    private String alert_title;
    private String alert_msg;
    private String method;
    private double surplusAmount;
    private String notice_id;
    private String order_id;
    /**
     * payment_id is an int here but a String in OrderDetailsModel's OrderBean, so copying between
     * them needs conversion.
     */
    private int payment_id;
    private String payway;

    public int getCanuse() {
        return canuse;
    }

    public void setCanuse(int canuse) {
        this.canuse = canuse;
    }

    /**
     * canuse is an int, not a boolean, and this class never interprets it, so callers decide which
     * values mean usable.
     */
    private int canuse;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String tips;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * selected starts false and changes only through setSelected. Nothing here clears other
     * options when one is selected.
     */
    private boolean selected;

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }


    public String getAlert_title() {
        return alert_title;
    }

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getAlert_msg() {
        return alert_msg;
    }

    public void setAlert_msg(String alert_msg) {
        this.alert_msg = alert_msg;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public double getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(double surplusAmount) {
        this.surplusAmount = surplusAmount;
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
}

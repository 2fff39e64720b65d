/*
 * Mutable row for one order: order id and status text, an int paid flag, and three price figures
 * of different types. It also holds a GiftProfile and a GiftUser that stay null until set, two int
 * flags, and a boolean select flag that starts false on every new instance.
 */
package com.torvarix.gingerpower.model;

public class GiftList {
    public int getCheckable() {
        return checkable;
    }

    public void setCheckable(int checkable) {
        this.checkable = checkable;
    }

    /**
     * Stored as an int rather than a boolean, so callers compare it against a number; an unset
     * value reads 0.
     */
    private  int checkable;

    public int getDelable() {
        return delable;
    }

    public void setDelable(int delable) {
        this.delable = delable;
    }

    private  int delable;

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private String order_id;
    private  String order_status_str;
    private  int is_paid;
    /**
     * Total price is a double, delivery fee is a String and pay price is a float, so mixing them
     * needs conversion. A float carries about 7 significant digits, so a pay price of 123456.78 is
     * actually stored as 123456.78125.
     */
    private  double total_price;
    private String delivery_fee;
    private  float pay_price;
    private  GiftProfile profile ;
    private GiftUser user;





    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status_str() {
        return order_status_str;
    }

    public void setOrder_status_str(String order_status_str) {
        this.order_status_str = order_status_str;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public float getPay_price() {
        return pay_price;
    }

    public void setPay_price(float pay_price) {
        this.pay_price = pay_price;
    }

    public GiftProfile getProfile() {
        return profile;
    }

    public void setProfile(GiftProfile profile) {
        this.profile = profile;
    }

    public GiftUser getUser() {
        return user;
    }

    public void setUser(GiftUser user) {
        this.user = user;
    }
}

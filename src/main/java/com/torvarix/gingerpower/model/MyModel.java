package com.torvarix.gingerpower.model;

/**
 * One row of the coupon picker: type 0 is the taster amount, type 1 a coupon card.
 */
public class MyModel {
    private String id;
    private String money;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

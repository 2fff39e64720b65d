/*
 * Every field, server or local, has a getter and a setter, so a list can change a card in place,
 * for instance unfolding it or marking it picked. Apart from check, the flags are strings or ints
 * rather than booleans, so each must be compared with its own value.
 */
package com.torvarix.gingerpower.model;

/**
 * One card of Coupon/couponCardList or Coupon/orderCouponCardList. open and check are local state
 * of the list.
 */
public class Coupon {
    private String id;
    // e.g. goods_exchange, level5_coupon_card; "redbeg" in red bags
    private String type;
    private String title;
    private String subtitle;
    // html
    private String description;
    /**
     * money is text; parse it before summing, since "5" and "10" give "510" when joined as
     * strings.
     */
    private String money;
    /**
     * The expiry date is kept as given; expired is a separate field and is not derived from it
     * here.
     */
    private String expiration_date;
    // "1" used
    private String used;
    // "1" expired
    private String expired;
    // 1 while the description is unfolded
    private int open;
    // the card picked for the order
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Only this card's flag changes; unpicking any other card is left to the caller.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}

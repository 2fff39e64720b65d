package com.torvarix.gingerpower.model;

/**
 * EventBus event 2032: the coupon card picked for an order, at its position in the list.
 */
public class CouponInfoEvent {
    private int status;
    private boolean check;
    private Coupon coupon;
    private int position;

    public CouponInfoEvent(int status, boolean check, Coupon coupon, int position) {
        this.status = status;
        this.check = check;
        this.coupon = coupon;
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCheck() {
        return check;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}

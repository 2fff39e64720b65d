package com.torvarix.gingerpower.model;

/**
 * EventBus event of the coupon and picture lists (2034: reload).
 */
public class CouponEvent {
    private int status;

    public CouponEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Exposes a single public Coupon field with no accessors, so callers read and write it directly.
 */
package com.torvarix.gingerpower.model;

/**
 * 礼品宝业务相关
 */

public class CouponLipingbao {
    public Coupon coupon_card;
}

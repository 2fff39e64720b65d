/*
 * Holds the card reply: a numeric status and message, plus data with the card and the goods it
 * gives. The data also carries the default address, tip text and an optional alert about where the
 * goods come from.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Coupon/couponCard and Coupon/exchageCard: the card, the goods it gives and the default
 * address.
 */
public class LipingbaoModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The card payload. All fields are read-only, and hasDefaultAddress is the only int.
     */
    public static class DataBean {
        private Coupon coupon_card;
        /**
         * Goods lines of the card reuse the order model type.
         */
        private List<OrderModel> goodslist;
        private AddressBean address;
        // 0: none
        private int hasDefaultAddress;
        /**
         * showtips is a text flag and tips is the text it governs; the class does not link the
         * two.
         */
        private String showtips;
        private String tips;

        public String getTips() {
            return tips;
        }
        // "1" asks where the goods come from
        private String replenish_show_alert;
        /**
         * Content for the goods-source alert, read alongside the "1" flag above; the list may be
         * null when no alert is sent.
         */
        private List<WareDialogBean> replenish_alert_content;

        public Coupon getCoupon_card() {
            return coupon_card;
        }

        public List<OrderModel> getGoodslist() {
            return goodslist;
        }

        public AddressBean getAddress() {
            return address;
        }

        public int getHasDefaultAddress() {
            return hasDefaultAddress;
        }

        public String getShowtips() {
            return showtips;
        }

        public String getReplenish_show_alert() {
            return replenish_show_alert;
        }

        public List<WareDialogBean> getReplenish_alert_content() {
            return replenish_alert_content;
        }
    }
}

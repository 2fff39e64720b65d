package com.torvarix.gingerpower.model;

/**
 * Reply of Account/cardlist: the taster amount and the coupon cards that can pay an order.
 */
public class CouponModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String taster;
        private CouponCardBean[] coupon_card;

        public String getTaster() {
            return taster;
        }

        public CouponCardBean[] getCoupon_card() {
            return coupon_card;
        }

        public static class CouponCardBean {
            private String id;
            private String money;

            public String getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}

/*
 * Carries what an after-sale form can offer: a numeric status and message, plus data with four
 * lists (problems, carriers, parcels already sent and the order's goods). A list that was never
 * set is null, so check each one before iterating.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Aftersale/confirm/: what an after-sale form offers (problems, carriers, parcels,
 * goods).
 */
public class AfterSaleSubmitModel {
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

    public static class DataBean {
        private List<ProblemListBean> problemList;
        private List<DeliveryBean> delivery;
        private List<DeliveryListBean> deliveryList;
        private List<OrderGoodsListBean> orderGoodsList;

        public List<ProblemListBean> getProblemList() {
            return problemList;
        }

        public List<DeliveryBean> getDelivery() {
            return delivery;
        }

        public List<DeliveryListBean> getDeliveryList() {
            return deliveryList;
        }

        public List<OrderGoodsListBean> getOrderGoodsList() {
            return orderGoodsList;
        }

        /**
         * Pairs an id with a name, both text; DeliveryBean has the same shape but is a separate
         * type.
         */
        public static class ProblemListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Has the same fields as ProblemListBean, yet is not interchangeable with it, since the
         * two classes are unrelated.
         */
        public static class DeliveryBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * A parcel entry with its own id plus a style and a number; it matches DeliverySnBean in
         * AfterSaleDetailsModel except for the added id.
         */
        public static class DeliveryListBean {
            private String id;
            private String sndStyle;
            private String delivery_sn;

            public String getId() {
                return id;
            }

            public String getSndStyle() {
                return sndStyle;
            }

            public String getDelivery_sn() {
                return delivery_sn;
            }
        }

        /**
         * Goods row identified by goods_id; number is text, so parse it before any arithmetic.
         */
        public static class OrderGoodsListBean {
            private String goods_id;
            private String goods_name;
            private String number;
            private String pic;
            private String sku_str;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getNumber() {
                return number;
            }

            public String getPic() {
                return pic;
            }

            public String getSku_str() {
                return sku_str;
            }
        }
    }
}

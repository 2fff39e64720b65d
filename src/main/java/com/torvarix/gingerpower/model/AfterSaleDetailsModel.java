/*
 * Carries one after-sale case reply: a numeric status, then data with the case itself (issule) and
 * the goods of its order. The case keeps its own status as text, its parcels in delivery_sn, the
 * return number in delivery_back_sn, a detail with the description, and image addresses in imgs.
 * Getters return every value unchanged.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Aftersale/detail/: the case (issule) and the goods of the order.
 */
public class AfterSaleDetailsModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private IssuleBean issule;
        private List<OrderGoodsListBean> orderGoodsList;

        public IssuleBean getIssule() {
            return issule;
        }

        public List<OrderGoodsListBean> getOrderGoodsList() {
            return orderGoodsList;
        }

        /**
         * The case's status is text and separate from the reply's numeric status, so compare it
         * with equals against "2".
         */
        public static class IssuleBean {
            private String id;
            // the problem picked
            private String issule;
            // "2" is closed
            private String status;
            private String status_str;
            private String ctime;
            private String delivery;
            private String delivery_back_sn;
            /**
             * A list of parcels, each a style plus a number, unlike delivery_back_sn, which is a
             * single string.
             */
            private List<DeliverySnBean> delivery_sn;
            /**
             * Only wraps the description text; getDetail may return null, so check it before
             * reading the description.
             */
            private DetailBean detail;
            private List<String> imgs;

            public String getId() {
                return id;
            }

            public String getIssule() {
                return issule;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public String getCtime() {
                return ctime;
            }

            public String getDelivery() {
                return delivery;
            }

            public String getDelivery_back_sn() {
                return delivery_back_sn;
            }

            public List<DeliverySnBean> getDelivery_sn() {
                return delivery_sn;
            }

            public DetailBean getDetail() {
                return detail;
            }

            public List<String> getImgs() {
                return imgs;
            }
        }

        public static class DeliverySnBean {
            private String sndStyle;
            private String delivery_sn;

            public String getSndStyle() {
                return sndStyle;
            }

            public String getDelivery_sn() {
                return delivery_sn;
            }
        }

        public static class DetailBean {
            private String description;

            public String getDescription() {
                return description;
            }
        }

        /**
         * Goods row of the order; number is text, so any arithmetic on it needs parsing first.
         */
        public static class OrderGoodsListBean {
            private String goods_name;
            private String number;
            private String pic;

            public String getGoods_name() {
                return goods_name;
            }

            public String getNumber() {
                return number;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}

/*
 * Holds the reply that describes one shipment already made from the own warehouse. The top level
 * has a numeric status and a message; the data block pairs the order's address and goods rows with
 * a DeliveryBean for the delivery itself. There are getters only, so callers can read the values
 * but not change them through this class; the carrier entries are reached through
 * getData().getDelivery().getDelivery_sn().
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of SelfWare/deliveryRecord: a shipment made from the own warehouse.
 */
public class OnlineDeliveryDetail {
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
        private ProfileAddress profile;
        private DeliveryItem[] items;
        private DeliveryBean delivery;

        public ProfileAddress getProfile() {
            return profile;
        }

        public DeliveryItem[] getItems() {
            return items;
        }

        public DeliveryBean getDelivery() {
            return delivery;
        }

        public static class DeliveryBean {
            // "0": sent by carrier
            private String deliveryType;
            /**
             * Text kept beside the code in deliveryType; the two are separate fields and nothing
             * here keeps them in step.
             */
            private String deliveryType_str;
            /**
             * An array, not a list; it stays null unless it is filled, so check it before
             * indexing.
             */
            private Deliverysn[] delivery_sn;
            private String memo;

            public String getDeliveryType() {
                return deliveryType;
            }

            public String getDeliveryType_str() {
                return deliveryType_str;
            }

            public Deliverysn[] getDelivery_sn() {
                return delivery_sn;
            }

            public String getMemo() {
                return memo;
            }
        }
    }
}

/*
 * Holds the data needed to ship an order from the own warehouse: the address, the goods rows and
 * the carriers to choose from. Unlike OnlineDeliveryDetail it has no status or message, and
 * delivery here is an array of carrier options.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of SelfWare/detailedList: the order to ship, its goods and the carriers.
 */
public class OnlineDeliveryModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProfileAddress profile;
        private DeliveryItem[] items;
        private DeliveryExpress[] delivery;

        public ProfileAddress getProfile() {
            return profile;
        }

        public DeliveryItem[] getItems() {
            return items;
        }

        public DeliveryExpress[] getDelivery() {
            return delivery;
        }
    }
}

/*
 * Holds the parcels of an order as a top-level list. Each parcel has an id, carrier, parcel number
 * and one status-and-time pair.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of order/deliveryList/: the parcels of an order.
 */
public class LogisticsModel {
    /**
     * The data is a list directly, with no wrapper bean, unlike most replies here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String delivery;
        private String delivery_sn;
        /**
         * A single status-and-time pair per parcel, shaped like the tracking step type but a
         * separate class.
         */
        private DeliveryTraceNewBean delivery_trace_new;

        public String getId() {
            return id;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getDelivery_sn() {
            return delivery_sn;
        }

        public DeliveryTraceNewBean getDelivery_trace_new() {
            return delivery_trace_new;
        }

        /**
         * Same two fields as the tracking step, kept separate, so changes must be made in both.
         */
        public static class DeliveryTraceNewBean {
            private String status;
            private String time;

            public String getStatus() {
                return status;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

/*
 * Holds the tracking of one parcel: carrier, parcel number, mobile and the trace steps.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of order/deliveryTrace: the tracking of one parcel.
 */
public class LogisticsInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String delivery_sn;
        private String delivery;
        /**
         * Trace steps in the order received; the class neither sorts nor filters them.
         */
        private List<TraceBean> trace;

        public String getMobile() {
            return mobile;
        }

        public String getDelivery_sn() {
            return delivery_sn;
        }

        public String getDelivery() {
            return delivery;
        }

        public List<TraceBean> getTrace() {
            return trace;
        }

        /**
         * One step: status text and time text; the time is not parsed here.
         */
        public static class TraceBean {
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

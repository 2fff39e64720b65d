/*
 * Holds the course payment reply: text status and message, plus data with the course detail and
 * the pay ways offered.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Live/getPayway: the course bought and the pay ways.
 */
public class LivePayModel {
    /**
     * Status is text here, so compare it as a string.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailBean detail;
        /**
         * Pay ways offered for this course; null when nothing fills it.
         */
        private List<PayBean> payway;

        public DetailBean getDetail() {
            return detail;
        }

        public List<PayBean> getPayway() {
            return payway;
        }

        /**
         * The course being paid for: name, subtitle, cover, price and duration, all text.
         */
        public static class DetailBean {
            private String name;
            private String subtitle;
            private String cover;
            /**
             * Price is text, so it needs parsing before any sum.
             */
            private String price;
            // seconds, as text
            private String duration;

            public String getName() {
                return name;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Returns the duration as received; for example "5400" is 5400 seconds, 90 minutes,
             * once parsed.
             */
            public String getDuration() {
                return duration;
            }
        }
    }
}

package com.torvarix.gingerpower.model;

/**
 * Reply of Examine/getOrderExamineStatus: how far the review of an order is.
 */
public class SurplusDetailsOrderStatus {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int examine_status_value;

        public int getExamine_status_value() {
            return examine_status_value;
        }
    }
}

/*
 * Mutable response holder with a msg and an int status, wrapped around a nested DataBean that
 * carries order-level strings and two lists. Every object field starts as null and status starts
 * as 0 until set. The getters return the stored references themselves, so a list obtained from
 * getItems or getRefound_reasons can be changed by the caller, and the change shows in this
 * object.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class AfterSaleSubmitModel2 {
    private String msg;
    /**
     * A plain int, so an unset or missing status reads as 0 rather than null. Code that tests for
     * a particular value cannot tell 0 from "never set".
     */
    private int status;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an outer
     * AfterSaleSubmitModel2 instance.
     */
    public static class DataBean {

        /**
         * refound_enable, other_after_sale_enable and applayed are flags kept as Strings. They are
         * never parsed to boolean here, so callers must compare the text themselves and handle
         * null.
         */
        private String refound_enable;
        private String other_after_sale_enable;
        private String order_id;
        /**
         * The refund amount is a String with no numeric parsing or rounding in this class. Any
         * arithmetic needs an explicit conversion that can fail on malformed text.
         */
        private String refound_money;
        private String mobile;
        private String applayed;
        private String refound_type;
        /**
         * items and refound_reasons may be null as well as empty. No default list is created, so
         * callers iterating them must check for null first.
         */
        private List<OrderModel> items;
        private List<RefoundReason> refound_reasons;

        public List<OrderModel> getItems() {
            return items;
        }

        public void setItems(List<OrderModel> items) {
            this.items = items;
        }

        public String getRefound_enable() {
            return refound_enable;
        }

        public void setRefound_enable(String refound_enable) {
            this.refound_enable = refound_enable;
        }

        public String getOther_after_sale_enable() {
            return other_after_sale_enable;
        }

        public void setOther_after_sale_enable(String other_after_sale_enable) {
            this.other_after_sale_enable = other_after_sale_enable;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getRefound_money() {
            return refound_money;
        }

        public void setRefound_money(String refound_money) {
            this.refound_money = refound_money;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getApplayed() {
            return applayed;
        }

        public void setApplayed(String applayed) {
            this.applayed = applayed;
        }

        public String getRefound_type() {
            return refound_type;
        }

        public void setRefound_type(String refound_type) {
            this.refound_type = refound_type;
        }


        public List<RefoundReason> getRefound_reasons() {
            return refound_reasons;
        }

        public void setRefound_reasons(List<RefoundReason> refound_reasons) {
            this.refound_reasons = refound_reasons;
        }
    }
}

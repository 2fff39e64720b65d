/*
 * Holds a status, a message and the list of pay ways for a reviewed order; each DataBean gives a
 * way's code, its display text and an amount.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Examine/getPayWay: the ways to pay a reviewed order.
 */
public class OrderManagerPayModel {
    private int status;
    public String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // surplus, offline and the like
        private String payway;
        private String payway_str;
        /**
         * The amount is text; parse it before comparing it with a price.
         */
        private String surplusAmount;

        public String getPayway() {
            return payway;
        }

        public String getPayway_str() {
            return payway_str;
        }

        public String getSurplusAmount() {
            return surplusAmount;
        }
    }
}

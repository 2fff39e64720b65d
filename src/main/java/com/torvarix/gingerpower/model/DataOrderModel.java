/*
 * Models an order statistics reply: status, msg, and a DataBean with the order count and total
 * money as text, the order rows, and two per-day series, DaysOrder and DaysMoney.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of data/orderStatics: totals, the orders and the daily series of the chart.
 */
public class DataOrderModel {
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
        private String orderNums;
        private String totalMoney;
        private List<DataOrderBean.OrderList> orderlist;
        /**
         * The two series are separate lists; nothing here guarantees they share length or date
         * order, so align them by date rather than by index.
         */
        private List<DaysOrder> daysOrder;
        private List<DaysMoney> daysMoney;

        public String getOrderNums() {
            return orderNums;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public List<DataOrderBean.OrderList> getOrderlist() {
            return orderlist;
        }

        public List<DaysOrder> getDaysOrder() {
            return daysOrder;
        }

        public List<DaysMoney> getDaysMoney() {
            return daysMoney;
        }
    }
}

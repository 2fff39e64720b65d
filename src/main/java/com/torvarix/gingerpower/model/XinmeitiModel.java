/*
 * Mutable response holder: an int status around a DataBean with overall totals, Today snapshots
 * for today and yesterday, and a TodayOrder of counters.
 */
package com.torvarix.gingerpower.model;

public class XinmeitiModel {

    private int status;
    private DataBean data;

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

    public static class DataBean {

        /**
         * These totals are doubles defaulting to 0.0, whereas Today stores kedan_money and
         * totalMoney as Strings. Values with the same name therefore need different handling
         * depending on where they are read.
         */
        private double order_number;
        private double kedan_money;
        private double totalMoney;
        /**
         * today and yesterday share the Today type but are separate references. Both are null
         * until set, and nothing links them to the top-level totals above.
         */
        private Today today;
        private Today yesterday;
        /**
         * order holds the TodayOrder counters. It is null until setOrder is called, so callers
         * must check it before reading counts.
         */
        private TodayOrder order;

        public double getOrder_number() {
            return order_number;
        }

        public void setOrder_number(double order_number) {
            this.order_number = order_number;
        }

        public double getKedan_money() {
            return kedan_money;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setKedan_money(double kedan_money) {
            this.kedan_money = kedan_money;
        }

        public Today getToday() {
            return today;
        }

        public void setToday(Today today) {
            this.today = today;
        }

        public Today getYesterday() {
            return yesterday;
        }

        public void setYesterday(Today yesterday) {
            this.yesterday = yesterday;
        }

        public TodayOrder getOrder() {
            return order;
        }

        public void setOrder(TodayOrder order) {
            this.order = order;
        }
    }
}

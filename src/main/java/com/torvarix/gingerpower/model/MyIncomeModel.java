/*
 * Mutable response holder: an int status plus a nested DataBean of income and account fields and a
 * Realname object. Objects are null until set; status and self_income default to zero.
 */
package com.torvarix.gingerpower.model;

public class MyIncomeModel {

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

    /**
     * Static nested class, so it can be built without an outer MyIncomeModel instance.
     */
    public static class DataBean {

        /**
         * self_income is the only double among the amounts. The other amounts here are Strings
         * with no parsing, so they need conversion before any arithmetic, while this one cannot be
         * null.
         */
        private double self_income;
        private String show_self;
        private String bindBank;
        /**
         * The monthly wholesale and retail figures are stored as given. Nothing sums them into
         * total, which is set on its own.
         */
        private String wholesale_income_month;
        private String retail_income_month;
        /**
         * selfAccount and warehouseAccount are independent strings. Setting one leaves the other
         * unchanged.
         */
        private String selfAccount;
        private String warehouseAccount;
        private String total;

        public String getWarehouseAccount() {
            return warehouseAccount;
        }

        public void setWarehouseAccount(String warehouseAccount) {
            this.warehouseAccount = warehouseAccount;
        }

        public String getSelfAccount() {
            return selfAccount;
        }

        public void setSelfAccount(String selfAccount) {
            this.selfAccount = selfAccount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getWholesale_income_month() {
            return wholesale_income_month;
        }

        public void setWholesale_income_month(String wholesale_income_month) {
            this.wholesale_income_month = wholesale_income_month;
        }

        public String getRetail_income_month() {
            return retail_income_month;
        }

        public void setRetail_income_month(String retail_income_month) {
            this.retail_income_month = retail_income_month;
        }

        /**
         * Declared among the methods but an ordinary private field like the rest, null until
         * setRealname_authentication is called.
         */
        private Realname realname_authentication;

        public double getSelf_income() {
            return self_income;
        }

        public void setSelf_income(double self_income) {
            this.self_income = self_income;
        }

        public String getShow_self() {
            return show_self;
        }

        public void setShow_self(String show_self) {
            this.show_self = show_self;
        }

        public String getBindBank() {
            return bindBank;
        }

        public void setBindBank(String bindBank) {
            this.bindBank = bindBank;
        }

        public Realname getRealname_authentication() {
            return realname_authentication;
        }

        public void setRealname_authentication(Realname realname_authentication) {
            this.realname_authentication = realname_authentication;
        }

    }
}

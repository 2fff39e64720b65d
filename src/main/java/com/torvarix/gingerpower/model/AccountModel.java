/*
 * Holds an account response as an int status plus a nested DataBean with balances, income figures,
 * display values, a Realname object and a bank-binding flag, each behind its own getter and
 * setter. Nothing is computed or checked here: every accessor reads or writes its field directly.
 * Unset numbers read as 0 or 0.0, and unset strings and objects read as null. Amounts come in
 * mixed types (double, int and String), so callers must parse the String ones themselves.
 */
package com.torvarix.gingerpower.model;

/**
 * 账户模型
 */
public class AccountModel {

    /**
     * Plain int, so a status that was never set reads as 0 and looks the same as a real 0.
     */
    private int status;
    /**
     * Null until set, so callers must check it before reading any nested value.
     */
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
     * Static nested class, so it can be created without an enclosing AccountModel instance.
     */
    public static class DataBean {

        /**
         * Stored as double, so sums or differences of these amounts can carry binary rounding
         * error, for example 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double allSurplusAmount;
        private String show_withdraw;
        private String show_withdraw_record;
        private String show_charge;
        private String show_surplus_charge;
        private double surplusAmount;
        /**
         * Kept as int, unlike the double amounts and the String bondMoneyStr, so a fractional part
         * cannot be stored in this field.
         */
        private int actualBondmoney;
        // 订单锁定金额
        private String orderLockAmount;

        /**
         * A String amount held next to the int actualBondmoney. Neither setter updates the other
         * field, so the two can disagree.
         */
        private String bondMoneyStr;

        /**
         * Returns the stored Realname reference itself, so changes made through it change this
         * bean.
         */
        public Realname getRealname_authentication() {
            return realname_authentication;
        }

        public void setRealname_authentication(Realname realname_authentication) {
            this.realname_authentication = realname_authentication;
        }

        private Realname realname_authentication;

        private String order_numbers;

        /**
         * Income values are Strings, so adding settleIncome and unsettleIncome needs parsing
         * first, and a null value fails at that point.
         */
        private String income;
        private String settleIncome;
        private String unsettleIncome;
        private String settle_rule_url;

        /**
         * Plain int flag, read as 0 when it was never set.
         */
        private int bindBank;

        public String getOrder_numbers() {
            return order_numbers;
        }

        public void setOrder_numbers(String order_numbers) {
            this.order_numbers = order_numbers;
        }

        public String getSettle_rule_url() {
            return settle_rule_url;
        }

        public void setSettle_rule_url(String settle_rule_url) {
            this.settle_rule_url = settle_rule_url;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getSettleIncome() {
            return settleIncome;
        }

        public void setSettleIncome(String settleIncome) {
            this.settleIncome = settleIncome;
        }

        public String getUnsettleIncome() {
            return unsettleIncome;
        }

        public void setUnsettleIncome(String unsettleIncome) {
            this.unsettleIncome = unsettleIncome;
        }

        public String getShow_withdraw() {
            return show_withdraw;
        }

        public void setShow_withdraw(String show_withdraw) {
            this.show_withdraw = show_withdraw;
        }

        public String getShow_withdraw_record() {
            return show_withdraw_record;
        }

        public void setShow_withdraw_record(String show_withdraw_record) {
            this.show_withdraw_record = show_withdraw_record;
        }

        public String getShow_charge() {
            return show_charge;
        }

        public void setShow_charge(String show_charge) {
            this.show_charge = show_charge;
        }

        public String getShow_surplus_charge() {
            return show_surplus_charge;
        }

        public void setShow_surplus_charge(String show_surplus_charge) {
            this.show_surplus_charge = show_surplus_charge;
        }

        public double getSurplusAmount() {
            return surplusAmount;
        }

        public void setSurplusAmount(double surplusAmount) {
            this.surplusAmount = surplusAmount;
        }

        public int getActualBondmoney() {
            return actualBondmoney;
        }

        public void setActualBondmoney(int actualBondmoney) {
            this.actualBondmoney = actualBondmoney;
        }

        public String getOrderLockAmount() {
            return orderLockAmount;
        }

        public void setOrderLockAmount(String orderLockAmount) {
            this.orderLockAmount = orderLockAmount;
        }

        public double getAllSurplusAmount() {
            return allSurplusAmount;
        }

        public void setAllSurplusAmount(double allSurplusAmount) {
            this.allSurplusAmount = allSurplusAmount;
        }

        public String getBondMoneyStr() {
            return bondMoneyStr;
        }

        public void setBondMoneyStr(String bondMoneyStr) {
            this.bondMoneyStr = bondMoneyStr;
        }

        public int getBindBank() {
            return bindBank;
        }

        public void setBindBank(int bindBank) {
            this.bindBank = bindBank;
        }
    }
}

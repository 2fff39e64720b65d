/*
 * Wraps a summary response: an int status and a nested DataBean with balances, display switches,
 * income labels and a nested Realname object. Unlike WarehouseCommsionModel, the amounts here are
 * doubles and ints rather than Strings. They therefore default to 0 when unset, while the String
 * and Realname fields default to null. The class holds no logic; every field has a plain getter
 * and setter.
 */
package com.torvarix.gingerpower.model;

public class WarehouseMainModel {

    /**
     * status : 1
     * data : {"warehouseAccount":100,"allSurplusAmount":0,"actualBondmoney":100,"bondMoneyStr":"已缴纳","show_withdraw":2,"show_withdraw_record":2,"show_charge":"yes","show_surplus_charge":"yes","warehouseCommsion":"100.00","warehouseUnsettle":"100"}
     */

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
     * Holds the summary values, with a sample for each key listed in the Javadoc above. For
     * income, settleIncome, unsettleIncome and order_numbers the sample is a label rather than an
     * amount, and those four fields are Strings, so they can hold either.
     */
    public static class DataBean {
        /**
         * warehouseAccount : 100
         * allSurplusAmount : 0
         * actualBondmoney : 100
         * bondMoneyStr : 已缴纳
         * show_withdraw : 2
         * show_withdraw_record : 2
         * show_charge : yes
         * show_surplus_charge : yes
         * warehouseCommsion : 100.00
         * warehouseUnsettle : 100
         * income : 100 收益
         * settleIncome : 结算收益
         * unsettleIncome : 未结算收益
         * settle_rule_url : http://shop.example/index/home/article/zhuyao#id167a
         * order_numbers : 订单笔数
         * realname_authentication : {"verify":2,"ctime":"","reson":"","emergency_contact_person":"","emergency_phone":"","profession":"","education":"","period_job":"","monthly_income":"","wx_acc":"","alipay_acc":"","id_number":"","front_photo":"","opposite_photo":"","holding_id":"","address":""}
         */

        private double warehouseAccount;
        /**
         * warehouseAccount, allSurplusAmount, warehouseCommsion, warehouseUnsettle, warehouseTotal
         * and surplusAmount are doubles. A sample value written "100.00" becomes 100.0, and sums
         * can carry binary rounding error, for example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double allSurplusAmount;
        /**
         * actualBondmoney is an int, so it holds whole amounts only (100 in the sample) and cannot
         * store a fractional value.
         */
        private int actualBondmoney;
        private String bondMoneyStr;
        /**
         * The show_ switches are Strings even though the sample gives show_withdraw as 2 and
         * show_charge as yes, so each is tested as text, for example "2".equals(...) or
         * "yes".equals(...).
         */
        private String show_withdraw;
        private String show_withdraw_record;
        private String show_charge;
        private String show_surplus_charge;
        private double warehouseCommsion;
        private double warehouseUnsettle;
        private String income;
        private String settleIncome;
        private String unsettleIncome;
        private String settle_rule_url;
        private String order_numbers;
        /**
         * realname_authentication is a nested Realname object that is null until set; in the
         * sample it carries a verify code and many empty text fields.
         */
        private Realname realname_authentication;
        /**
         * bindBank is an int that reads 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int bindBank;
        /**
         * orderLockAmount is the only amount kept as a String rather than a double, so it must be
         * parsed before it can be combined with the double balances.
         */
        private String orderLockAmount;
        private double warehouseTotal;
        private double surplusAmount;

        public Realname getRealname_authentication() {
            return realname_authentication;
        }

        public void setRealname_authentication(Realname realname_authentication) {
            this.realname_authentication = realname_authentication;
        }

        public double getWarehouseTotal() {
            return warehouseTotal;
        }

        public void setWarehouseTotal(double warehouseTotal) {
            this.warehouseTotal = warehouseTotal;
        }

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

        public double getWarehouseCommsion() {
            return warehouseCommsion;
        }

        public void setWarehouseCommsion(double warehouseCommsion) {
            this.warehouseCommsion = warehouseCommsion;
        }

        public double getWarehouseUnsettle() {
            return warehouseUnsettle;
        }

        public void setWarehouseUnsettle(double warehouseUnsettle) {
            this.warehouseUnsettle = warehouseUnsettle;
        }

        public double getWarehouseAccount() {
            return warehouseAccount;
        }

        public void setWarehouseAccount(double warehouseAccount) {
            this.warehouseAccount = warehouseAccount;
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

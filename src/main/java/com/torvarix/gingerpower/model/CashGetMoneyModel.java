/*
 * Describes a withdrawable-money reply: a status plus a DataBean with four double amounts (money,
 * warehouse account, warehouse commission, self account) and a nested BankBean for the target
 * card. That nested BankBean is a separate type from the top-level BankBean class despite the
 * shared name.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of the getSettleMoney calls: what can be withdrawn and to which card.
 */
public class CashGetMoneyModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Amounts are double, so sums such as 0.1 + 0.2 give 0.30000000000000004; round before
         * showing.
         */
        private double money;
        private double warehouseAccount;
        private double warehouseCommsion;
        private double selfAccount;
        private BankBean bank;

        public double getMoney() {
            return money;
        }

        public double getWarehouseAccount() {
            return warehouseAccount;
        }

        public double getWarehouseCommsion() {
            return warehouseCommsion;
        }

        public double getSelfAccount() {
            return selfAccount;
        }

        public BankBean getBank() {
            return bank;
        }

        public static class BankBean {
            private String bank_id;
            private String bankname;
            private String cardno;

            public String getBank_id() {
                return bank_id;
            }

            public String getBankname() {
                return bankname;
            }

            public String getCardno() {
                return cardno;
            }
        }
    }
}

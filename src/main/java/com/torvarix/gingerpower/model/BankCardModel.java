/*
 * Wraps the bound-card reply in a single data field whose nested DataBean carries bank id, bank
 * name, card number, opening branch and an agent mobile, all as text. No setters exist, so every
 * value stays null unless populated reflectively.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of user/bank: the bound bank card.
 */
public class BankCardModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bank_id;
        private String bankname;
        private String cardno;
        private String openbank;
        private String agent_mobile;

        public String getBank_id() {
            return bank_id;
        }

        public String getBankname() {
            return bankname;
        }

        public String getCardno() {
            return cardno;
        }

        public String getOpenbank() {
            return openbank;
        }

        public String getAgent_mobile() {
            return agent_mobile;
        }
    }
}

package com.torvarix.gingerpower.model;

/**
 * Reply of the settleDetail calls: one withdrawal with its steps.
 */
public class CashDetailsModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One withdrawal; also a step row (title, date) of the details list.
     */
    public static class DataBean {
        // "0" still being processed
        private String status;
        private String ctime;
        private String dealtime;
        private String donetime;
        private String settle_money;
        private String bankname;
        private String cardNo;
        private String title;
        // "0" while the step is not reached
        private String date;

        public String getStatus() {
            return status;
        }

        public String getCtime() {
            return ctime;
        }

        public String getDealtime() {
            return dealtime;
        }

        public String getDonetime() {
            return donetime;
        }

        public String getSettle_money() {
            return settle_money;
        }

        public String getBankname() {
            return bankname;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }
    }
}

package com.torvarix.gingerpower.model;

/**
 * Reply of the settleBank calls: the id of the new withdrawal.
 */
public class CashBankModel {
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
        private String settle_id;

        public String getSettle_id() {
            return settle_id;
        }
    }
}

/*
 * Unlike most replies here, it keeps no status or message, only a DataBean with name, levelname,
 * headimgurl, surplusAmount and the transfer threshold with its tip text.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Account/surplusCharge: the agent to pay and the limits.
 */
public class TransferDetailsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String levelname;
        private String headimgurl;
        private String surplusAmount;
        /**
         * Threshold and balance are strings, so any comparison needs a numeric parse first, and
         * that parse can fail on empty text.
         */
        private String transfer_threshol;
        private String transfer_threshol_tips;

        public String getName() {
            return name;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getSurplusAmount() {
            return surplusAmount;
        }

        public String getTransfer_threshol() {
            return transfer_threshol;
        }

        public String getTransfer_threshol_tips() {
            return transfer_threshol_tips;
        }
    }
}

/*
 * Holds the reply to creating a gift plan. Its status and msg are text, and the nested data
 * carries the share content and accompanying words.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Gift/createPlan: the share of the new gift.
 */
public class GiftResultModel {
    /**
     * Status is a String here, not an int as in some other replies, so compare it as text.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareData shareData;
        private String words;

        public ShareData getShareData() {
            return shareData;
        }

        public String getWords() {
            return words;
        }
    }
}

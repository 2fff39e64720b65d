package com.torvarix.gingerpower.model;

/**
 * Reply of Examine/wlpayway: the bill to pay for the materials.
 */
public class ResultWuliaoPay {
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
        private String notice_id;

        public String getNotice_id() {
            return notice_id;
        }
    }
}

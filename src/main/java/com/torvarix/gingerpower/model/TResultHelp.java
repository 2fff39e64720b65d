/*
 * Wraps a status and one DataBean of app switches, and neither class has setters. Most switches
 * are strings, but h5_shopcart is an int, so if nothing sets it, it keeps Java's default 0, which
 * is not the H5-cart value 1.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of sys/getConf: the switches of the app (invitation code, H5 cart, retail entry, refund by
 * Alipay).
 */
public class TResultHelp {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String need_invitation_code;
        private String invitation_text;
        /**
         * Kept as a string like the other flags here, so any check on it compares text, not a
         * number.
         */
        private String refound_open_alipay;
        // 1: the cart tab shows the H5 cart
        private int h5_shopcart;
        private String h5_shopcart_url;
        private String retail_apply;
        private String retail_assistant_accid;

        public String getNeed_invitation_code() {
            return need_invitation_code;
        }

        public String getInvitation_text() {
            return invitation_text;
        }

        public String getRefound_open_alipay() {
            return refound_open_alipay;
        }

        public int getH5_shopcart() {
            return h5_shopcart;
        }

        public String getH5_shopcart_url() {
            return h5_shopcart_url;
        }

        public String getRetail_apply() {
            return retail_apply;
        }

        public String getRetail_assistant_accid() {
            return retail_assistant_accid;
        }
    }
}

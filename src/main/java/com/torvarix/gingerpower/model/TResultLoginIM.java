/*
 * Carries a status and a DataBean with the live-room userid, username, sign and headimgurl; all
 * four are strings, and both classes offer getters only.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Live/getSign: the live-room user and signature.
 */
public class TResultLoginIM {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String username;
        /**
         * Kept as an opaque string; nothing in this class checks it or refreshes it.
         */
        private String sign;
        private String headimgurl;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getSign() {
            return sign;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}

/*
 * Holds a status and a nested DataBean with the headimgurl and mobile strings; the class has
 * getters only, so nothing here changes the values once they are filled.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/get_need_agreement: who is logging in.
 */
public class TResultCofirmLogin {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headimgurl;
        private String mobile;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMobile() {
            return mobile;
        }
    }
}

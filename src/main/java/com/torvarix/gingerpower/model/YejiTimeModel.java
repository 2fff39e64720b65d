/*
 * Holds the reply for a period's sales: a status code, a message and a data object carrying begin
 * time, end time and money, exposed through getters only.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/getAgentachievementByDay: the sales in a period.
 */
public class YejiTimeModel {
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
        private String begintime;
        private String endtime;
        /**
         * Money is text, so it must be parsed before any arithmetic.
         */
        private String money;

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getMoney() {
            return money;
        }
    }
}

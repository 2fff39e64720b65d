/*
 * Wraps a branch's sales figures: data holds an avatar address, a beginTime number and an array of
 * Chievement entries.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/getAgentachievement: a branch's sales of the last months.
 */
public class Agentachievement {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headimgurl;
        /**
         * A long, so it stays 0 when it is never set; no unit is given for it in this class.
         */
        private long beginTime;
        private Chievement[] list;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public Chievement[] getList() {
            return list;
        }
    }
}

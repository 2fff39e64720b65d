/*
 * Holds the agents above a branch as an array of rows, each with an avatar address, a level name
 * and a name; the array is null when data was never set.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/agentRelation: the chain of agents above a branch.
 */
public class AgentRelationModel {
    private DataBean[] data;

    public DataBean[] getData() {
        return data;
    }

    public static class DataBean {
        private String headimgurl;
        private String levelname;
        private String name;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getName() {
            return name;
        }
    }
}

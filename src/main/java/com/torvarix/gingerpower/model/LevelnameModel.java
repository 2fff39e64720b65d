package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/getLevels: the agent levels of the branch filter.
 */
public class LevelnameModel {
    private DataBean[] data;

    public DataBean[] getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String levelname;

        public String getId() {
            return id;
        }

        public String getLevelname() {
            return levelname;
        }
    }
}

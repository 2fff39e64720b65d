package com.torvarix.gingerpower.model;

/**
 * Holder of the level rows of the invitation screen.
 */
public class ShareStoreModel {
    public static class DataBean {
        private String levelname;

        public String getLevelname() {
            return levelname;
        }
    }
}

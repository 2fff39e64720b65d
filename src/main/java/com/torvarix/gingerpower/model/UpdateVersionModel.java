package com.torvarix.gingerpower.model;

/**
 * Reply of sys/getAdroidVersion: the newest version and whether the update is forced.
 */
public class UpdateVersionModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        // versions below it must update
        private int android_base_code;
        private String version;
        private String text;
        private String android_url;
        // 0: may be skipped
        private int force;

        public int getVersion_code() {
            return version_code;
        }

        public int getAndroid_base_code() {
            return android_base_code;
        }

        public String getVersion() {
            return version;
        }

        public String getText() {
            return text;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public int getForce() {
            return force;
        }
    }
}

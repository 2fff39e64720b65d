package com.torvarix.gingerpower.model;

/**
 * Holder of the key and value rows of the profile list.
 */
public class PersonInfoNewModel {
    public static class keyValue {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

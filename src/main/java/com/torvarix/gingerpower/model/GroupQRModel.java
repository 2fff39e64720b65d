/*
 * Holds the group QR reply: a message and a nested image address, both read-only.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of im/getGroupQrcode/.
 */
public class GroupQRModel {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Wraps a single field, so the image address is reached through getData() then getImg_url().
     */
    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}

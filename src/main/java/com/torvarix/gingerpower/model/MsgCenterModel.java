/*
 * Holds the message categories: a numeric status and a list of categories. Each category has
 * titles, content, a logo and an unread flag.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of msg/index: the message categories.
 */
public class MsgCenterModel {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Both title and titles are kept; the class ties neither to the other.
         */
        private String titles;
        private String content;
        private String logo;
        // 1: has unread messages
        private int unread;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitles() {
            return titles;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * An int, so it is 0 both when all messages are read and when nothing sets it.
         */
        public int getUnread() {
            return unread;
        }
    }
}

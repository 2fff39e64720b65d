package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * Reply of Live/getLiveInfo: whether the user may go live, and the room.
 */
public class TResultPrepareUser {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The room; Serializable because TCAnchorPrepareActivity passes it on in a Bundle.
     */
    public static class DataBean implements Serializable {
        // 1: may go live
        private int can_in_show;
        private String name;
        private String cover;
        private String pushurl;
        private String im_room_suffix;

        public int getCan_in_show() {
            return can_in_show;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPushurl() {
            return pushurl;
        }

        public String getIm_room_suffix() {
            return im_room_suffix;
        }
    }
}

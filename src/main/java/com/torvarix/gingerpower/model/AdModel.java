/*
 * Carries the start-up ad reply: a numeric status and one ad with an image address, a target kind
 * and target_extend, which holds the extra values that kind may need. Each getter returns its
 * field unchanged, so absent values stay null and status stays 0.
 */
package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * Reply of index/openAd. Serializable because AppStartActivity hands it to MainActivity in the
 * "AdData" extra.
 */
public class AdModel implements Serializable {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Must be Serializable as well, because serializing AdModel writes this object through the
     * data field, and a field value that is not Serializable makes the whole write fail.
     */
    public static class DataBean implements Serializable {
        // image address
        private String src;
        // index, url, goods or warehouse
        private String target;
        private TargetExtendBean target_extend;

        public String getSrc() {
            return src;
        }

        public String getTarget() {
            return target;
        }

        public TargetExtendBean getTarget_extend() {
            return target_extend;
        }
    }

    /**
     * Serializable for the same reason, since it is reached through DataBean.target_extend.
     */
    public static class TargetExtendBean implements Serializable {
        private String url;
        private String title;
        private String main_goods_id;
        private String tag_id;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getMain_goods_id() {
            return main_goods_id;
        }

        public String getTag_id() {
            return tag_id;
        }
    }
}

/*
 * Holds the course list setup: the categories and the type tabs, each a list.
 */
package com.torvarix.gingerpower.model;

import com.torvarix.gingerpower.ui.activity.store.live.LiveCategoryTypeBean;
import java.util.List;

/**
 * Reply of Live/vodSubCate: the categories and the type tabs of the course lists.
 */
public class LiveVodCategoryModel {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryData> cate;
        /**
         * Tab rows use a type from the live screen package, so the model depends on that class.
         */
        private List<LiveCategoryTypeBean> type;

        public List<CategoryData> getCate() {
            return cate;
        }

        public List<LiveCategoryTypeBean> getType() {
            return type;
        }
    }
}

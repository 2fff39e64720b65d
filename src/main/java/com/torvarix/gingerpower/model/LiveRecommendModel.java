/*
 * Holds one page of related courses and a nested paging total.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of live/relateVodList/: a page of related courses.
 */
public class LiveRecommendModel {
    /**
     * Status is text here, not an int.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LiveRecommenList> list;
        private PageinfoBean pageinfo;

        public List<LiveRecommenList> getList() {
            return list;
        }

        public PageinfoBean getPageinfo() {
            return pageinfo;
        }

        /**
         * Its own paging type with only a total, unlike the shared Pageinfo other lists use.
         */
        public static class PageinfoBean {
            /**
             * The total is text and needs parsing before comparing it with a list size.
             */
            private String total;

            public String getTotal() {
                return total;
            }
        }
    }
}

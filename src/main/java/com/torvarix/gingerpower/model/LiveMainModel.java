/*
 * Holds the live home page: user head and name, study time, gold coins and the live-entry flag. It
 * also carries a detail link, banner, categories and course sections, each section a named
 * category with its course list.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Live/index: the user head, banner, categories and the course sections of the live home
 * page.
 */
public class LiveMainModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All counts here, study_time and goldcoin included, are text and need parsing for any
     * arithmetic.
     */
    public static class DataBean {
        private String headimgurl;
        private String name;
        private String study_time;
        private String goldcoin;
        // "1" shows the go-live entry
        private String live_show;
        /**
         * A link to the detail page; the class only stores it.
         */
        private String indexLive_detail_url;
        /**
         * Banner rows reuse the start-ad type, as in the home replies.
         */
        private List<AdModel.DataBean> banner;
        private List<LiveCategoryModel> category;
        /**
         * Course sections in the order received; each section holds its own list.
         */
        private List<LiveListBean> liveList;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getName() {
            return name;
        }

        public String getStudy_time() {
            return study_time;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public String getLive_show() {
            return live_show;
        }

        public String getIndexLive_detail_url() {
            return indexLive_detail_url;
        }

        public List<AdModel.DataBean> getBanner() {
            return banner;
        }

        public List<LiveCategoryModel> getCategory() {
            return category;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        /**
         * One section: the category name, its id and the courses in it.
         */
        public static class LiveListBean {
            private String cateName;
            /**
             * The id is text, in snake case unlike cateName beside it, so read each by its own
             * getter.
             */
            private String cate_id;
            private List<LiveBroadGoodsModel> list;

            public String getCateName() {
                return cateName;
            }

            public String getCate_id() {
                return cate_id;
            }

            public List<LiveBroadGoodsModel> getList() {
                return list;
            }
        }
    }
}

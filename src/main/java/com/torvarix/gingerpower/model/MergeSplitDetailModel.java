/*
 * Holds what a merge or split of goods allows: goods id, direction, counts and step, plus the
 * goods lines involved.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of warehouse/getMergeSplitDetail: what a merge or split of goods allows.
 */
public class MergeSplitDetailModel {
    /**
     * Status is text here.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goods_id;
        // merge or split
        private String type;
        /**
         * splitMergeNum, showEditNumber and stepNum are all text, so any number use needs parsing
         * first.
         */
        private String splitMergeNum;
        private String showEditNumber;
        private String stepNum;
        /**
         * Goods lines the merge or split involves; null when nothing fills it.
         */
        private List<SplitMergeListBean> splitMergeList;

        public String getGoods_id() {
            return goods_id;
        }

        public String getType() {
            return type;
        }

        public String getSplitMergeNum() {
            return splitMergeNum;
        }

        public String getShowEditNumber() {
            return showEditNumber;
        }

        public String getStepNum() {
            return stepNum;
        }

        public List<SplitMergeListBean> getSplitMergeList() {
            return splitMergeList;
        }

        /**
         * One goods line of the merge or split: name and count, both text.
         */
        public static class SplitMergeListBean {
            private String goods_name;
            private String number;

            public String getGoods_name() {
                return goods_name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}

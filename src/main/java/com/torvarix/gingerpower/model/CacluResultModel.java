/*
 * Carries a merge or split result: text status and msg, then a list of DataBean rows, each naming
 * a goods item and its number, both as text.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of warehouse/splitMergeCalcu: the goods a merge or split gives.
 */
public class CacluResultModel {
    /**
     * Status is a String here, so compare it with equals, not ==.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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

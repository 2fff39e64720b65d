/*
 * Holds one page of query records: a status and a message, then RecordBean rows with a Pageinfo
 * block that gives which page came back and how many pages exist.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Trace/getQueryList: a page of queries.
 */
public class RecordModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordBean> list;
        private Pageinfo pageinfo;

        public List<RecordBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }
    }
}

/*
 * Models one page of withdrawals: DataBean pairs a list of ListBean rows with a Pageinfo. Each row
 * carries id, creation time, amount, a text status code and a status_msg, all read-only.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of the settleList calls: a page of withdrawals.
 */
public class CashRecordModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private Pageinfo pageinfo;

        public List<ListBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public static class ListBean {
            private String id;
            private String ctime;
            /**
             * The amount stays text here; parse it before any arithmetic or comparison.
             */
            private String settle_money;
            // "0" still being processed
            private String status;
            private String status_msg;

            public String getId() {
                return id;
            }

            public String getCtime() {
                return ctime;
            }

            public String getSettle_money() {
                return settle_money;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus_msg() {
                return status_msg;
            }
        }
    }
}

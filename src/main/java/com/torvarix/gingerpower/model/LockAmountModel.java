/*
 * Holds one page of locked sums: rows with id, event, time, type and amount, plus paging data.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Account/orderLockList: a page of locked sums.
 */
public class LockAmountModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rows in the order received; null when nothing fills it.
         */
        private List<ListBean> list;
        private Pageinfo pageinfo;

        public List<ListBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        /**
         * One row of locked-sum history, all fields text.
         */
        public static class ListBean {
            private String id;
            private String event;
            private String ctime;
            // order_out and commisionUnLock are sums leaving
            private String type;
            /**
             * The amount carries no sign of its own; the type field tells whether the sum is
             * leaving.
             */
            private String money;

            public String getId() {
                return id;
            }

            public String getEvent() {
                return event;
            }

            public String getCtime() {
                return ctime;
            }

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}

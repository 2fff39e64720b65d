/*
 * Status and message wrap a DataBean that holds the remaining balance, a bond text, one page of
 * agents and a Pageinfo for paging. Each agent is a ListBean with an id, name, levelname and
 * headimgurl.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Account/doChargeAgent lists: the agents money can be sent to.
 */
public class TransferModel {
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
        /**
         * A double, unlike the string amounts elsewhere, so it can be used in arithmetic directly,
         * but it can show rounding, as when 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double surplusAmount;
        private String bondMoneyStr;
        private List<ListBean> list;
        private Pageinfo pageinfo;

        public double getSurplusAmount() {
            return surplusAmount;
        }

        public String getBondMoneyStr() {
            return bondMoneyStr;
        }

        /**
         * Returns the held list, not a copy, and returns null if nothing has set it.
         */
        public List<ListBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String levelname;
            private String headimgurl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLevelname() {
                return levelname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }
        }
    }
}

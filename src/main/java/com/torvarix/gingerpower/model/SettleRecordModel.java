package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of the settlement and commission lists: a page of rows.
 */
public class SettleRecordModel {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private PageinfoBean pageinfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageinfoBean getPageinfo() {
            return pageinfo;
        }

        public static class PageinfoBean {
            private String total;

            public String getTotal() {
                return total;
            }
        }

        public static class ListBean {
            private String id;
            private String order_id;
            private String typestr;
            private String account_type;
            private String money;
            private String unsettled_commision;
            // "green" for money coming in
            private String color;
            private String headimgurl;
            private String ctime;

            public String getId() {
                return id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getTypestr() {
                return typestr;
            }

            public String getAccount_type() {
                return account_type;
            }

            public String getMoney() {
                return money;
            }

            public String getUnsettled_commision() {
                return unsettled_commision;
            }

            public String getColor() {
                return color;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}

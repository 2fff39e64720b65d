package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of msg/lists: a page of messages.
 */
public class SystemMsgModel {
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
            private String title;
            private String content;
            private String ctime;
            // what a tap opens, e.g. examineOrderList, orderDetail, url, goods
            private String type;
            private int unread;
            private ExtendBean extend;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCtime() {
                return ctime;
            }

            public String getType() {
                return type;
            }

            public int getUnread() {
                return unread;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }

            public ExtendBean getExtend() {
                return extend;
            }

            public static class ExtendBean {
                private String id;
                private String order_id;
                private String url;
                private String main_goods_id;

                public String getId() {
                    return id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getUrl() {
                    return url;
                }

                public String getMain_goods_id() {
                    return main_goods_id;
                }
            }
        }
    }
}

/*
 * Carries one page of after-sale cases: data.list holds each case with its notice number, its
 * status as a code and as text, and its goods rows, and data.pageinfo holds the paging. Values are
 * returned unchanged and are null when absent.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Aftersale/lists: a page of cases, each with its goods.
 */
public class AfterSaleListModel {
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

        /**
         * status and status_str are two separate text fields, so changing one says nothing about
         * the other.
         */
        public static class ListBean {
            private String notice_sn;
            private String status;
            private String status_str;
            private List<ItemBean> item;

            public String getNotice_sn() {
                return notice_sn;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            /**
             * One goods row of the case, tied to its order by order_id; sku_str is a single text,
             * not a list.
             */
            public static class ItemBean {
                private String order_id;
                private String goods_name;
                private String pic;
                private String sku_str;

                public String getOrder_id() {
                    return order_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getPic() {
                    return pic;
                }

                public String getSku_str() {
                    return sku_str;
                }
            }
        }
    }
}

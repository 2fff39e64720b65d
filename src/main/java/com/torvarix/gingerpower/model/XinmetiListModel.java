/*
 * Holds one page of new-media orders. The data object wraps the order list and a Pageinfo, and
 * each order carries its shop and its item lines. Every value, prices and counts included, is held
 * as a string, and every class here offers getters only.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of daren/lists: a page of new-media orders.
 */
public class XinmetiListModel {
    /**
     * Stays null if the reply never sets it, so check it before calling getList or getPageinfo.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The orders of this page in list order; null if never set, so guard before iterating.
         */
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
            private String ctime_str;
            /**
             * An order-level amount kept as text, so any sum across orders must parse each value
             * first.
             */
            private String total_price;
            private String warehouseStatus_str;
            private ShopinfoBean shopinfo;
            private List<ItemBean> items;

            public String getId() {
                return id;
            }

            public String getCtime_str() {
                return ctime_str;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getWarehouseStatus_str() {
                return warehouseStatus_str;
            }

            public ShopinfoBean getShopinfo() {
                return shopinfo;
            }

            public List<ItemBean> getItems() {
                return items;
            }

            public static class ShopinfoBean {
                private String name;
                private String logo;

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }
            }

            public static class ItemBean {
                private String order_id;
                private String goods_name;
                private String sku_str;
                /**
                 * A count kept as a string; Integer.parseInt throws NumberFormatException on a
                 * non-numeric value.
                 */
                private String number;
                private String pic;
                /**
                 * The item line's own amount, held apart from the order's total_price; nothing in
                 * these classes ties the two together.
                 */
                private String total_price;

                public String getOrder_id() {
                    return order_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getSku_str() {
                    return sku_str;
                }

                public String getNumber() {
                    return number;
                }

                public String getPic() {
                    return pic;
                }

                public String getTotal_price() {
                    return total_price;
                }
            }
        }
    }
}

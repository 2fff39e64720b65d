/*
 * Three nested levels. DataBean holds totals, the dialog choices and a list of main goods; each
 * ListBean is one main goods with its pictures and position; each ListsBean is one SKU with price,
 * stock and quantity limits. There is no status field, only data, and every value other than the
 * lists is a string.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Warehouse/goodsLists and Warehouse/replenish: the goods of the cloud warehouse by main
 * goods.
 */
public class WarehouseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String str;
        /**
         * Total stays a string as sent; this class does not add up the SKU numbers.
         */
        private String totolSurplus;
        /**
         * Flag for showing the choice dialog, whose WareDialogBean options come from alert_content
         * below.
         */
        private String replenish_show_alert;
        private List<WareDialogBean> alert_content;
        private List<ListBean> list;

        public String getStr() {
            return str;
        }

        public String getTotolSurplus() {
            return totolSurplus;
        }

        public String getReplenish_show_alert() {
            return replenish_show_alert;
        }

        public List<WareDialogBean> getAlert_content() {
            return alert_content;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String main_goods_id;
            private String goods_name;
            /**
             * pics and img_url are kept side by side as two separate picture fields; the caller
             * decides which one a screen uses.
             */
            private String pics;
            private String img_url;
            private String warehousePos;
            private List<ListsBean> lists;

            public String getMain_goods_id() {
                return main_goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPics() {
                return pics;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getWarehousePos() {
                return warehousePos;
            }

            public List<ListsBean> getLists() {
                return lists;
            }

            public static class ListsBean {
                private String goods_id;
                private String skustr;
                private String price;
                /**
                 * stock, number, maxNum and baseNum all arrive as strings, so any bounds check
                 * must first parse them, for example with Integer.parseInt, which throws on empty
                 * text.
                 */
                private String stock;
                private String number;
                private String maxNum;
                private String baseNum;
                /**
                 * merge and split stay strings as sent; nothing in this class reads them or acts
                 * on them.
                 */
                private String merge;
                private String split;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getSkustr() {
                    return skustr;
                }

                public String getPrice() {
                    return price;
                }

                public String getStock() {
                    return stock;
                }

                public String getNumber() {
                    return number;
                }

                public String getMaxNum() {
                    return maxNum;
                }

                public String getBaseNum() {
                    return baseNum;
                }

                public String getMerge() {
                    return merge;
                }

                public String getSplit() {
                    return split;
                }
            }
        }
    }
}

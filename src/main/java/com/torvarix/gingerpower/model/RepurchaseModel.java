/*
 * Holds the repurchase list as data alone, with no status or message. Each DataBean is one goods
 * row with an id, name, sku text, picture, price and count.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Shopcart/repurchaseList: the goods offered for repurchase.
 */
public class RepurchaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String sku_str;
        private String imgs;
        private String price;
        /**
         * The count and the price are both text, so parse them before multiplying them into a
         * total.
         */
        private String number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSku_str() {
            return sku_str;
        }

        public String getImgs() {
            return imgs;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }
    }
}

/*
 * Holds one page of home goods along with the home page head. The head is the banner, brands,
 * tags, shop info, share flag and VIP link, and pageinfo describes the page.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of index/goodslist: a page of goods with the home page head.
 */
public class IndexGoodsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Banner, brand and tag rows reuse the start-ad and index-reply types, so a change to
         * those classes also changes what this reply holds.
         */
        private List<AdModel.DataBean> banner;
        private List<IndexModel.DataBean.BrandBean> brand;
        private List<IndexModel.DataBean.TagBean> tag;
        /**
         * The goods of this page; any of these lists is null when nothing fills it.
         */
        private List<HomeModel> list;
        /**
         * Paging data for loading the next page of goods.
         */
        private Pageinfo pageinfo;
        private Shopinfo shopinfo;
        /**
         * The share flag is text, as in the index reply, where "1" shows the share button.
         */
        private String show_share;
        private String openvipurl;

        public List<AdModel.DataBean> getBanner() {
            return banner;
        }

        public List<IndexModel.DataBean.BrandBean> getBrand() {
            return brand;
        }

        public List<IndexModel.DataBean.TagBean> getTag() {
            return tag;
        }

        public List<HomeModel> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public Shopinfo getShopinfo() {
            return shopinfo;
        }

        public String getShow_share() {
            return show_share;
        }

        public String getOpenvipurl() {
            return openvipurl;
        }
    }
}

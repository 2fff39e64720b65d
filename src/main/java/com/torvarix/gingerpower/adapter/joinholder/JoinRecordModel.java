/*
 * Nested read-only model of one page of SVIP join records. data holds the list of records and the
 * page info, and each record holds its brand, totals, share data, avatars and its goods rows as
 * JoinRecordBean. There are only getters, so the fields are filled from outside, and any field the
 * reply lacks stays null, 0 or 0.0.
 */
package com.torvarix.gingerpower.adapter.joinholder;

import com.torvarix.gingerpower.model.BrandBean;
import com.torvarix.gingerpower.model.Pageinfo;
import com.torvarix.gingerpower.model.ShareData;
import java.util.List;

/**
 * Reply of Order/svipOrder: a page of SVIP join records.
 */
public class JoinRecordModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The list and pageinfo are siblings, so the paging state arrives with the same page of
     * records it describes.
     */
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
         * One join record. order_state and the show_* flags are kept as strings, not booleans, so
         * callers must compare text values.
         */
        public static class ListBean {
            private String order_id;
            private String order_state;
            private BrandBean brand;
            private String totalGoodsNum;
            private double total_price;
            private String show_seeredbag_btn;
            private String show_share_svip_button;
            private ShareData svip_shareData;
            private long endtime;
            private List<String> svip_headimgurl;
            /**
             * Goods rows of this record. This is null when the reply has no items, so callers
             * check it before iterating.
             */
            private List<JoinRecordBean> items;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_state() {
                return order_state;
            }

            public BrandBean getBrand() {
                return brand;
            }

            public String getTotalGoodsNum() {
                return totalGoodsNum;
            }

            public double getTotal_price() {
                return total_price;
            }

            public String getShow_seeredbag_btn() {
                return show_seeredbag_btn;
            }

            public String getShow_share_svip_button() {
                return show_share_svip_button;
            }

            public ShareData getSvip_shareData() {
                return svip_shareData;
            }

            public long getEndtime() {
                return endtime;
            }

            public List<String> getSvip_headimgurl() {
                return svip_headimgurl;
            }

            public List<JoinRecordBean> getItems() {
                return items;
            }
        }
    }
}

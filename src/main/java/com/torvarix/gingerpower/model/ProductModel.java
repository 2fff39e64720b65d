/*
 * Holds a product reply: a status, then a data block with the display prices, flags, pictures,
 * words, share data and the sku structure. Each SkuBean is one sku dimension with its SkuListBean
 * values. Each SubGoodsListBean is one concrete combination with its own goods id, price, stock
 * and limits. There are no setters, so callers can only read the values.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of shop/item: one product with its pictures, skus, sub goods and share.
 */
public class ProductModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goods_name;
        /**
         * The prices at this level are strings, while market_price in SubGoodsListBean is a
         * double; convert them to one type before comparing.
         */
        private String price;
        private String market_price;
        private String vipprice;
        // "1" shows the member price
        private String showvip;
        private String monthSellNum;
        // "1" can be bought
        private String canbuy;
        private String detail_url;
        private String openvipurl;
        /**
         * A text flag that is separate from shareData; the class does not tie one to the other.
         */
        private String show_share;
        private ShareData shareData;
        private List<String> imgs;
        private List<String> words;
        private List<SkuBean> sku;
        private List<SubGoodsListBean> subGoodsList;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getVipprice() {
            return vipprice;
        }

        public String getShowvip() {
            return showvip;
        }

        public String getMonthSellNum() {
            return monthSellNum;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getOpenvipurl() {
            return openvipurl;
        }

        public String getShow_share() {
            return show_share;
        }

        public ShareData getShareData() {
            return shareData;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getWords() {
            return words;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public List<SubGoodsListBean> getSubGoodsList() {
            return subGoodsList;
        }

        public static class SkuBean {
            private String sku_id;
            private String sku_str;
            /**
             * The values offered under this sku entry, each with its own id and display text.
             */
            private List<SkuListBean> sku_list;

            public String getSku_id() {
                return sku_id;
            }

            public String getSku_str() {
                return sku_str;
            }

            public List<SkuListBean> getSku_list() {
                return sku_list;
            }

            public static class SkuListBean {
                private String skuv_id;
                private String sku_value_str;

                public String getSkuv_id() {
                    return skuv_id;
                }

                public String getSku_value_str() {
                    return sku_value_str;
                }
            }
        }

        /**
         * One sku combination: its price, stock and limits.
         */
        public static class SubGoodsListBean {
            private String skustr;
            private String goods_id;
            private String price;
            private double market_price;
            private String vipprice;
            /**
             * The stock is text while maxNum is an int, so parse stock before comparing it with a
             * count.
             */
            private String stock;
            /**
             * maxNum, maxGiftNum and baseNum are primitive ints, so they read 0 when they are not
             * set; a limit of 0 cannot be told apart from a missing one.
             */
            private int maxNum;
            /**
             * A single string here, unlike the List of pictures on the product, so it holds one
             * value per combination.
             */
            private String imgs;
            private int maxGiftNum;
            /**
             * Held as a long; the class does not give its time unit.
             */
            private long giftEndTime;
            private int baseNum;

            public String getSkustr() {
                return skustr;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getPrice() {
                return price;
            }

            public double getMarket_price() {
                return market_price;
            }

            public String getVipprice() {
                return vipprice;
            }

            public String getStock() {
                return stock;
            }

            public int getMaxNum() {
                return maxNum;
            }

            public String getImgs() {
                return imgs;
            }

            public int getMaxGiftNum() {
                return maxGiftNum;
            }

            public long getGiftEndTime() {
                return giftEndTime;
            }

            public int getBaseNum() {
                return baseNum;
            }
        }
    }
}

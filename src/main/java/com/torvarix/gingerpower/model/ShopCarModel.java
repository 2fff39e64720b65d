package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Shopcart/lists: the cart by brand with the member and repurchase settings.
 */
public class ShopCarModel {
    private int status;
    private String msg;
    private DataBean data;
    private double repurchase_limit_money;
    private double vip_base_price;
    private double vip_activity_base_price;
    private double vip_activity_double;
    private String vip_activity_repurchase_choose_mode;
    // "1": member price picked
    private String vipcheck;
    private String vip_check_html;
    private String vip_nocheck_html;
    private String vip_nocheck_select_html;
    private String vip_html;
    private String vip_url;
    private String vip_url_title;
    private String vip_rule_url;
    private String vip_rule_title;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public double getRepurchase_limit_money() {
        return repurchase_limit_money;
    }

    public double getVip_base_price() {
        return vip_base_price;
    }

    public double getVip_activity_base_price() {
        return vip_activity_base_price;
    }

    public double getVip_activity_double() {
        return vip_activity_double;
    }

    public String getVip_activity_repurchase_choose_mode() {
        return vip_activity_repurchase_choose_mode;
    }

    public String getVipcheck() {
        return vipcheck;
    }

    public String getVip_check_html() {
        return vip_check_html;
    }

    public String getVip_nocheck_html() {
        return vip_nocheck_html;
    }

    public String getVip_nocheck_select_html() {
        return vip_nocheck_select_html;
    }

    public String getVip_html() {
        return vip_html;
    }

    public String getVip_url() {
        return vip_url;
    }

    public String getVip_url_title() {
        return vip_url_title;
    }

    public String getVip_rule_url() {
        return vip_rule_url;
    }

    public String getVip_rule_title() {
        return vip_rule_title;
    }

    public String getNickname() {
        return nickname;
    }

    public static class DataBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * The goods of one brand.
         */
        public static class ListsBean {
            private BrandBean brand;
            private List<ListBean> list;
            // "1": the brand has a member activity
            private String vip_activity;
            private String vip_activity_title;
            private VipActivityListBean vip_activity_list;

            public BrandBean getBrand() {
                return brand;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getVip_activity() {
                return vip_activity;
            }

            public String getVip_activity_title() {
                return vip_activity_title;
            }

            public VipActivityListBean getVip_activity_list() {
                return vip_activity_list;
            }

            public static class BrandBean {
                private String id;
                private String brand_name;
                private String repurchase;
                private String showvip;

                public String getId() {
                    return id;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getRepurchase() {
                    return repurchase;
                }

                public String getShowvip() {
                    return showvip;
                }
            }

            public static class ListBean {
                private String id;
                private String goods_id;
                private String goods_name;
                private String sku_str;
                private String imgs;
                private double price;
                private String number;
                private int maxNum;
                private String baseNum;
                private String goods_status;
                // "1" checked
                private String checked;
                private String repurchase;
                private String is_repurchase_goods;
                private String showvip;
                private double vipprice;
                private double vip_activity_price;
                private String is_vip_activity_goods;

                public String getId() {
                    return id;
                }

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

                public double getPrice() {
                    return price;
                }

                public String getNumber() {
                    return number;
                }

                public int getMaxNum() {
                    return maxNum;
                }

                public String getBaseNum() {
                    return baseNum;
                }

                public String getGoods_status() {
                    return goods_status;
                }

                public String getChecked() {
                    return checked;
                }

                public String getRepurchase() {
                    return repurchase;
                }

                public String getIs_repurchase_goods() {
                    return is_repurchase_goods;
                }

                public String getShowvip() {
                    return showvip;
                }

                public double getVipprice() {
                    return vipprice;
                }

                public double getVip_activity_price() {
                    return vip_activity_price;
                }

                public String getIs_vip_activity_goods() {
                    return is_vip_activity_goods;
                }
            }

            /**
             * Goods of the member activity: repurchase offers and gifts.
             */
            public static class VipActivityListBean {
                private List<GoodsItemBean> repurchase;
                private List<GoodsItemBean> give;

                public List<GoodsItemBean> getRepurchase() {
                    return repurchase;
                }

                public List<GoodsItemBean> getGive() {
                    return give;
                }
            }

            public static class GoodsItemBean {
                private String goods_id;
                private String goods_name;
                private String skustr;
                private String imgs;
                private String price;
                private String market_price;
                private String number;
                private String goods_status;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getSkustr() {
                    return skustr;
                }

                public String getImgs() {
                    return imgs;
                }

                public String getPrice() {
                    return price;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public String getNumber() {
                    return number;
                }

                public String getGoods_status() {
                    return goods_status;
                }
            }
        }
    }
}

package com.torvarix.gingerpower.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of index/index: the home page head (brands, tags, banner, shop, share, red bag and SVIP
 * settings).
 */
public class IndexModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // each banner has the same image and target fields as the start ad
        private List<AdModel.DataBean> banner;
        private List<BrandBean> brand;
        private List<TagBean> tag;
        private Shopinfo shopinfo;
        private ShareData shareData;
        // "1" shows the share button
        private String show_share;
        private String openvipurl;
        private String show_agreement;
        // "1" shows the red bag icon
        private String redbag_activity;
        private String redbag_icon_url;
        private int redbag_icon_right;
        private int redbag_icon_bottom;
        private String redbag_h5_title;
        private String get_redbag_url;
        private String svip_activity_open;
        private String svip_index_ad_pic;
        private String svip_activiry_url;
        private String svip_title;

        public List<AdModel.DataBean> getBanner() {
            return banner;
        }

        public List<BrandBean> getBrand() {
            return brand;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public Shopinfo getShopinfo() {
            return shopinfo;
        }

        public ShareData getShareData() {
            return shareData;
        }

        public String getShow_share() {
            return show_share;
        }

        public String getOpenvipurl() {
            return openvipurl;
        }

        public String getShow_agreement() {
            return show_agreement;
        }

        public String getRedbag_activity() {
            return redbag_activity;
        }

        public String getRedbag_icon_url() {
            return redbag_icon_url;
        }

        public int getRedbag_icon_right() {
            return redbag_icon_right;
        }

        public int getRedbag_icon_bottom() {
            return redbag_icon_bottom;
        }

        public String getRedbag_h5_title() {
            return redbag_h5_title;
        }

        public String getGet_redbag_url() {
            return get_redbag_url;
        }

        public String getSvip_activity_open() {
            return svip_activity_open;
        }

        public String getSvip_index_ad_pic() {
            return svip_index_ad_pic;
        }

        public String getSvip_activiry_url() {
            return svip_activiry_url;
        }

        public String getSvip_title() {
            return svip_title;
        }

        /**
         * A brand tab. Serializable: the brand list goes to FilterActivity in an extra.
         */
        public static class BrandBean implements Serializable {
            private String id;
            private String brand_name;

            public String getId() {
                return id;
            }

            public String getBrand_name() {
                return brand_name;
            }
        }

        /**
         * A goods tag of the filter. Serializable: the tag list goes to FilterActivity in an
         * extra.
         */
        public static class TagBean implements Serializable {
            private String id;
            private String tag_name;
            // "1" is the tag picked at first
            private String is_default;

            public String getId() {
                return id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public String getIs_default() {
                return is_default;
            }

            /** The text a picker shows for the tag. */
            public String getPickerViewText() {
                return tag_name;
            }
        }
    }
}

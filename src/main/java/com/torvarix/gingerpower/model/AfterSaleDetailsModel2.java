/*
 * Carries a refund or return case reply: a numeric status and data describing the case, its steps,
 * reason, payee account, voucher, refund amount, return address, return parcel, images and goods.
 * Every field is text, a nested object or a list, and each getter returns it unchanged.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Refound/detail: one refund or return case with its goods, images and return parcel.
 */
public class AfterSaleDetailsModel2 {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Inside this class the name AddressBean means the nested three-field class below, not the
     * package's AddressBean, because a member type shadows a top-level type of the same name.
     */
    public static class DataBean {
        // step number, as text
        private String status;
        private String steps;
        // "0" refund only, "1" return goods
        private String type;
        private String type_str;
        private String reason;
        private String description;
        private String contact_mobile;
        private String show_alipayInfo;
        private String alipay_account;
        private String alipay_name;
        private String voucher_ctime;
        private String voucher_notice;
        private String voucher_serial;
        private String disagree_reason;
        private String ctime_str;
        /**
         * Text, so the amount must be parsed before any arithmetic.
         */
        private String refound_money;
        /**
         * Typed as the nested AddressBean, so only consignee, mobile and address are available
         * here.
         */
        private AddressBean address;
        private DeliveryBackBean delivery_back;
        private String delivery_back_sn;
        private String delivery_back_time;
        /**
         * Images and items are null when never set, so check them before iterating.
         */
        private List<ImgageRefound> images;
        private List<OrderModel> items;

        public String getStatus() {
            return status;
        }

        public String getSteps() {
            return steps;
        }

        public String getType() {
            return type;
        }

        public String getType_str() {
            return type_str;
        }

        public String getReason() {
            return reason;
        }

        public String getDescription() {
            return description;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }

        public String getShow_alipayInfo() {
            return show_alipayInfo;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public String getVoucher_ctime() {
            return voucher_ctime;
        }

        public String getVoucher_notice() {
            return voucher_notice;
        }

        public String getVoucher_serial() {
            return voucher_serial;
        }

        public String getDisagree_reason() {
            return disagree_reason;
        }

        public String getCtime_str() {
            return ctime_str;
        }

        public String getRefound_money() {
            return refound_money;
        }

        public AddressBean getAddress() {
            return address;
        }

        public DeliveryBackBean getDelivery_back() {
            return delivery_back;
        }

        public String getDelivery_back_sn() {
            return delivery_back_sn;
        }

        public String getDelivery_back_time() {
            return delivery_back_time;
        }

        public List<ImgageRefound> getImages() {
            return images;
        }

        public List<OrderModel> getItems() {
            return items;
        }

        /**
         * Return address fields only; this is a separate class from the top-level AddressBean, so
         * neither can be passed where the other is expected.
         */
        public static class AddressBean {
            private String consignee;
            private String mobile;
            private String address;

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Holds only a name; the return number sits in delivery_back_sn on DataBean.
         */
        public static class DeliveryBackBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}

/*
 * Holds the confirm-order reply that the normal and the warehouse flows share: a numeric status
 * and a message, then a data block. The data block has the address, the goods grouped by brand, a
 * bill and the fields for the contract line. Each GoodslistBean puts OrderModel rows under one
 * brand name, so going through goodslist and then each list reaches every goods row. There are no
 * setters, so callers only read it.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of order/confirm and Warehouse/inorderConfirm: goods by brand, bill, address and contract.
 */
public class OrderConfirmModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressBean address;
        // 0: none
        private int hasDefaultAddress;
        private List<GoodslistBean> goodslist;
        /**
         * Sent as part of the reply and not worked out from goodslist here, so it can differ from
         * the sum of the row counts.
         */
        private int totalNum;
        private PaybillBean paybill;
        /**
         * Says whether the taster amount may be used; as a primitive boolean it reads false when
         * it is never set.
         */
        private boolean allow_taster;
        private Realname realname_authentication;
        // "1" shows the contract line
        private String show_order_confirm_contract;
        private String contract_name;
        private String ginger_contract_url;

        public AddressBean getAddress() {
            return address;
        }

        public int getHasDefaultAddress() {
            return hasDefaultAddress;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public PaybillBean getPaybill() {
            return paybill;
        }

        public boolean isAllow_taster() {
            return allow_taster;
        }

        public Realname getRealname_authentication() {
            return realname_authentication;
        }

        public String getShow_order_confirm_contract() {
            return show_order_confirm_contract;
        }

        public String getContract_name() {
            return contract_name;
        }

        public String getGinger_contract_url() {
            return ginger_contract_url;
        }

        public static class GoodslistBean {
            private String brandName;
            private List<OrderModel> list;

            public String getBrandName() {
                return brandName;
            }

            public List<OrderModel> getList() {
                return list;
            }
        }

        /**
         * The bill totals are doubles. The class does no arithmetic, so finalprice is taken as it
         * arrives and is not computed from totalPrice, discount, postfee and postfee_discount.
         */
        public static class PaybillBean {
            private double totalPrice;
            private double discount;
            private double postfee;
            private double postfee_discount;
            private double finalprice;

            public double getTotalPrice() {
                return totalPrice;
            }

            public double getDiscount() {
                return discount;
            }

            public double getPostfee() {
                return postfee;
            }

            public double getPostfee_discount() {
                return postfee_discount;
            }

            public double getFinalprice() {
                return finalprice;
            }
        }
    }
}

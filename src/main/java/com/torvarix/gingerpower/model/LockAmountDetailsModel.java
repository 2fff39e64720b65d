/*
 * Holds one locked sum in detail: its type, amount, order id, name and head image. It also carries
 * a notice number, time and the own-warehouse order flag.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Account/orderLockDetail: one locked sum.
 */
public class LockAmountDetailsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // e.g. transfter_in, commisionLock
        private String type;
        /**
         * The amount is text and needs parsing for arithmetic.
         */
        private String money;
        /**
         * The order the sum belongs to, as text.
         */
        private String order_id;
        private String name;
        private String headimgurl;
        private String notice_sn;
        private String ctime;
        // 1: an own-warehouse order
        private int self_delivery_order;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getName() {
            return name;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNotice_sn() {
            return notice_sn;
        }

        public String getCtime() {
            return ctime;
        }

        /**
         * An int, so it is 0 both when not own-warehouse and when nothing sets it; per the field
         * note, 1 marks an own-warehouse order.
         */
        public int getSelf_delivery_order() {
            return self_delivery_order;
        }
    }
}

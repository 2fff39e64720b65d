/*
 * An outer class with no fields, serving as a namespace for OrderList, a read-only row of notice
 * number, creation time and money, all as text.
 */
package com.torvarix.gingerpower.model;

/**
 * Holder of the order rows of data/orderStatics.
 */
public class DataOrderBean {
    public static class OrderList {
        private String notice_sn;
        private String ctime;
        private String money;

        public String getNotice_sn() {
            return notice_sn;
        }

        public String getCtime() {
            return ctime;
        }

        public String getMoney() {
            return money;
        }
    }
}

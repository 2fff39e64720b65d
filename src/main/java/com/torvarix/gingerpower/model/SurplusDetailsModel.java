package com.torvarix.gingerpower.model;

/**
 * Reply of Account/surplusDetail: one ledger row.
 */
public class SurplusDetailsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String event;
        private String name;
        private String money;
        private String status_str;
        private String notice_sn;
        private String ctime;
        private String order_id;
        // 1: the user's own order
        private int isMineOrder;
        private int self_delivery_order;

        public String getType() {
            return type;
        }

        public String getEvent() {
            return event;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getNotice_sn() {
            return notice_sn;
        }

        public String getCtime() {
            return ctime;
        }

        public String getOrder_id() {
            return order_id;
        }

        public int getIsMineOrder() {
            return isMineOrder;
        }

        public int getSelf_delivery_order() {
            return self_delivery_order;
        }
    }
}

/*
 * Status and message wrap a DataBean for one stock movement: its type code and display text, a
 * record text, notice and order numbers, a time, a total price, an is_pas int and the DeliveryItem
 * rows.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of the warehouse record details: one stock movement.
 */
public class WarehouseRecordDetail {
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
        // order, orderout, warehousein and the like
        private String type;
        private String typestr;
        private String recordstr;
        private String notice_sn;
        private String order_id;
        private String ctime;
        private String totalPrice;
        /**
         * Kept as an int, unlike the string fields around it, so an unset value reads as 0.
         */
        private int is_pas;
        private DeliveryItem[] items;

        public String getType() {
            return type;
        }

        public String getTypestr() {
            return typestr;
        }

        public String getRecordstr() {
            return recordstr;
        }

        public String getNotice_sn() {
            return notice_sn;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getCtime() {
            return ctime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getIs_pas() {
            return is_pas;
        }

        /**
         * Returns the held array itself, which is null until something sets it, so callers that
         * loop over it need a null check.
         */
        public DeliveryItem[] getItems() {
            return items;
        }
    }
}

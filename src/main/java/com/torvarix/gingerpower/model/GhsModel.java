/*
 * Holds the warehouse supplier list: a numeric status and a list of supplier rows. Each row
 * carries the shop name, contact, logo, review state and a picked flag.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Warehouse/sellerlist: the suppliers of the cloud warehouse.
 */
public class GhsModel {
    private int status;
    /**
     * The list stays null if nothing fills it, so check it before looping.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One supplier row, all fields text. Only select has a setter, so a screen can mark or unmark
     * a row while the rest stays as received.
     */
    public static class DataBean {
        private String id;
        private String seller_agent_id;
        private String shopname;
        private String mobile;
        private String logo;
        // "0" waiting, "1" passed
        private String status;
        private String status_str;
        // "1" picked
        private String select;

        public String getId() {
            return id;
        }

        public String getSeller_agent_id() {
            return seller_agent_id;
        }

        public String getShopname() {
            return shopname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLogo() {
            return logo;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getSelect() {
            return select;
        }

        /**
         * Stores whatever text is given, with no check. Per the field note, "1" means picked; any
         * other value, null included, is not "1".
         */
        public void setSelect(String select) {
            this.select = select;
        }
    }
}

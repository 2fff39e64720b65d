/*
 * Wraps a response made of a status string, a base_status string and one nested DataBean holding
 * commission and account amounts as text. The outer class only stores and returns the DataBean
 * reference. getData therefore returns null until setData is called, and callers must check for
 * that before reading any amount.
 */
package com.torvarix.gingerpower.model;

public class WarehouseCommsionModel {

    private String status;
    private DataBean data;
    private String base_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    /**
     * The amounts are Strings (the sample shows 100 and 0), so a total such as account plus
     * unsettled account needs parsing first.
     */
    public static class DataBean {
        /**
         * warehouseCommsion : 100
         * warehouseAccount : 100
         * unsettleWarehouseAccount : 0
         * unsettleWarehouseCommsion : 0
         */

        private String warehouseCommsion;
        private String warehouseAccount;
        private String unsettleWarehouseAccount;
        private String unsettleWarehouseCommsion;
        /**
         * warehouseAccountUnsettle and refoundMoney have getters but no setters. Within this class
         * only direct field access can give them a value; otherwise they read null.
         */
        private String warehouseAccountUnsettle;
        private String refoundMoney;

        public String getWarehouseAccountUnsettle() {
            return warehouseAccountUnsettle;
        }

        public String getRefoundMoney() {
            return refoundMoney;
        }

        public String getWarehouseCommsion() {
            return warehouseCommsion;
        }

        public void setWarehouseCommsion(String warehouseCommsion) {
            this.warehouseCommsion = warehouseCommsion;
        }

        public String getWarehouseAccount() {
            return warehouseAccount;
        }

        public void setWarehouseAccount(String warehouseAccount) {
            this.warehouseAccount = warehouseAccount;
        }

        public String getUnsettleWarehouseAccount() {
            return unsettleWarehouseAccount;
        }

        public void setUnsettleWarehouseAccount(String unsettleWarehouseAccount) {
            this.unsettleWarehouseAccount = unsettleWarehouseAccount;
        }

        public String getUnsettleWarehouseCommsion() {
            return unsettleWarehouseCommsion;
        }

        public void setUnsettleWarehouseCommsion(String unsettleWarehouseCommsion) {
            this.unsettleWarehouseCommsion = unsettleWarehouseCommsion;
        }
    }
}

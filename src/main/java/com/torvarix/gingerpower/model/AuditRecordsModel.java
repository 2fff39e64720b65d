/*
 * Groups the row type AuditRecord, a mutable holder of three text values: company name, phone and
 * time. The outer class declares no fields of its own, so it serves only as a namespace for the
 * nested row.
 */
package com.torvarix.gingerpower.model;

/**
 * Holder of the audit record rows.
 */
public class AuditRecordsModel {
    /**
     * One quit request row: shop, phone and date.
     */
    public static class AuditRecord {
        private String companyName;
        private String tel;
        /**
         * Time is kept as given text; nothing here parses or formats it.
         */
        private String time;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}

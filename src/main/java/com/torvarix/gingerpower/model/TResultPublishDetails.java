/*
 * Status and message wrap a DataBean with the goods picture and name, plus the title and address
 * of the agreement.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of MateriaSquare/publishGoods: the goods a material is published for and the agreement.
 */
public class TResultPublishDetails {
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
        private String pic;
        private String goods_name;
        /**
         * Address and title arrive as two separate strings; nothing here checks that they match or
         * that the address is well formed.
         */
        private String agreement_url;
        private String agreement_title;

        public String getPic() {
            return pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public String getAgreement_title() {
            return agreement_title;
        }
    }
}

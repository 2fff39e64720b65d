/*
 * Holds a query response with an int status, a message string and a nested DataVip record of
 * display and payment flags plus optional share data. DataVip and vipShare are inner, non-static
 * classes, so each instance needs an enclosing instance to be created with plain new. Accessors
 * only store and return values; unset int fields read as 0 and object fields as null.
 */
package com.torvarix.gingerpower.model;

public class OpenVipQueryModel {

    private int status;
    private String msg;
    private DataVip data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataVip getData() {
        return data;
    }

    public void setData(DataVip data) {
        this.data = data;
    }

    /**
     * Inner class, so code creating one directly needs an OpenVipQueryModel instance, as in
     * model.new DataVip().
     */
    public class DataVip {

        public vipShare getVipShareData() {
            return vipshareData;
        }

        public void setVipShareData(vipShare vipshareData) {
            this.vipshareData = vipshareData;
        }

        /**
         * Also inner, so creating a vipShare needs a DataVip instance.
         */
        public  class vipShare{

            private String show;
            private ShareData shareData;

            public ShareData getShareData() {
                return shareData;
            }

            public void setShareData(ShareData shareData) {
                this.shareData = shareData;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }
        }

              private String showopenshop;

        public String getShowopenshop() {
            return showopenshop;
        }

        public void setShowopenshop(String showopenshop) {
            this.showopenshop = showopenshop;
        }

        public int getShow_shop() {
            return show_shop;
        }

        public void setShow_shop(int show_shop) {
            this.show_shop = show_shop;
        }

        private int show_shop;
        private int is_paid;

        public int getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(int is_paid) {
            this.is_paid = is_paid;
        }

        public int getUpgrade() {
            return upgrade;
        }

        public void setUpgrade(int upgrade) {
            this.upgrade = upgrade;
        }

        private int upgrade;

        /**
         * Public, so it can be assigned directly as well as through setVipShareData; both paths
         * write the same field.
         */
        public vipShare vipshareData;
    }
}

/*
 * Holds the user's profile reply: a numeric status and a message, then a data block of contact,
 * identity, level and shop fields. Every DataBean field is a string except show_open_shop, which
 * is an int; this includes flags such as can_edit and show_shop. Callers only read the values
 * through getters.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/info: the user's profile.
 */
public class PersonInfoModel {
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
        private String name;
        private String mobile;
        private String headimgurl;
        private String unionid;
        private String levelname;
        private String idcard;
        private String wechat;
        private String city;
        private String delivery_address;
        /**
         * type holds the code and typestr its display text; they are separate fields and are not
         * kept in step here.
         */
        private String type;
        private String typestr;
        // "1" lets the user edit
        private String can_edit;
        private String password;
        private String open_shop_url;
        /**
         * An int flag, unlike the string show_shop beside it, so compare this one with a number
         * and show_shop with a string.
         */
        private int show_open_shop;
        private String show_shop;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getWechat() {
            return wechat;
        }

        public String getCity() {
            return city;
        }

        public String getDelivery_address() {
            return delivery_address;
        }

        public String getType() {
            return type;
        }

        public String getTypestr() {
            return typestr;
        }

        public String getCan_edit() {
            return can_edit;
        }

        public String getPassword() {
            return password;
        }

        public String getOpen_shop_url() {
            return open_shop_url;
        }

        public int getShow_open_shop() {
            return show_open_shop;
        }

        public String getShow_shop() {
            return show_shop;
        }
    }
}

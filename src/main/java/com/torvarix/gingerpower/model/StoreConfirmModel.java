package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Agent/unacceptShopDetail and Agent/bindChargeDetail: a branch waiting to be accepted,
 * with its payments.
 */
public class StoreConfirmModel {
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
        private String bind_id;
        private String name;
        private String levelname;
        private String bind_status_str;
        private String idcard;
        private String wechat;
        private String mobile;
        private String city;
        private String delivery_address;
        private String typestr;
        private String headimgurl;
        private String money;
        private String suremoney;
        // "0": not paid yet
        private String payway;
        private String paywaystr;
        // "1" accepted, "2" refused
        private String accept;
        private List<Charge> chargeList;

        public String getBind_id() {
            return bind_id;
        }

        public String getName() {
            return name;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getBind_status_str() {
            return bind_status_str;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getWechat() {
            return wechat;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCity() {
            return city;
        }

        public String getDelivery_address() {
            return delivery_address;
        }

        public String getTypestr() {
            return typestr;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMoney() {
            return money;
        }

        public String getSuremoney() {
            return suremoney;
        }

        public String getPayway() {
            return payway;
        }

        public String getPaywaystr() {
            return paywaystr;
        }

        public String getAccept() {
            return accept;
        }

        public List<Charge> getChargeList() {
            return chargeList;
        }
    }
}

/*
 * Holds a response made of an int status and a data block. The data block groups a list of shop
 * records not yet accepted, a list of records carrying a before and an after level, and a block of
 * counts. Each type is a plain holder with getters and setters and no logic, so nothing is
 * checked, defaulted or computed on set. Field names match the keys in the sample comments, so
 * anything that binds those keys to fields by name relies on these names as written. Most record
 * fields are Strings even where the sample holds digits, so callers parse them before doing
 * arithmetic.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * The top-level status is an int here, while the nested records keep their own status as a String,
 * so the two are read with different types.
 */
public class StoreUnacceptModel {
    /**
     * Stays 0 until set, since Java gives int fields that default, so a caller cannot tell an
     * absent status from a real 0.
     */
    private int status;
    /**
     * Null until set, and callers reach the lists and counts only through it, so check it before
     * calling getData().getNumber() or the list getters.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the three parts of the payload. Each field is independent and null until set, and an
     * empty list is a different case from a null one.
     */
    public static class DataBean {
        /**
         * unacceptShop : [{"id":"2","qrcode_id":"0","parent_agent_id":"1","agent_id":"1","ctime":"1476773321","accept":"1","accept_time":"1476775918",
         "initial":"1","initialtime":"1476331893","lowerAccept":null,"ref_account_id":"2","is_auth":"0","auth_times":"0",
         "reauth":"0","isR":"1","levelname":"管理员"}]
         * number : {"shopNum":1,"unacceptShopNum":"0","upgradeShopNum":"1"}
         */

        private NumberBean number;
        /**
         * Entries use the nested UnacceptShopBean declared below, not the top-level class of the
         * same name in this package, so a list of one cannot be assigned to a list of the other.
         */
        private List<UnacceptShopBean> unacceptShop;
        /**
         * The sample comment above shows only unacceptShop and number, so the shape of these
         * entries comes from the UpgradeShopNumBean sample instead.
         */
        private List<UpgradeShopNumBean> upgradeShop;

        public NumberBean getNumber() {
            return number;
        }

        public void setNumber(NumberBean number) {
            this.number = number;
        }

        public List<UnacceptShopBean> getUnacceptShop() {
            return unacceptShop;
        }

        public void setUnacceptShop(List<UnacceptShopBean> unacceptShop) {
            this.unacceptShop = unacceptShop;
        }

        /**
         * Returns the stored list as is, so edits made through it change this bean. It is null if
         * setUpgradeShopNum was never called.
         */
        public List<UpgradeShopNumBean> getUpgradeShop() {
            return upgradeShop;
        }

        /**
         * Stores the list that getUpgradeShop returns, although its name pairs with a property
         * called upgradeShopNum. Code that matches getters to setters by property name therefore
         * treats them as two separate properties, one read-only and one write-only.
         */
        public void setUpgradeShopNum(List<UpgradeShopNumBean> upgradeShop) {
            this.upgradeShop = upgradeShop;
        }

        /**
         * One record with a before and an after level, counters such as refuse_times, and
         * afterLevelname. Every field is a String with no conversion, so a value like after_level
         * "19" stays text.
         */
        public static class UpgradeShopNumBean {
            /**
             * "id": "19",
             * "agent_id": "2",
             * "befrore_level": "1",
             * "after_level": "19",
             * "refuse_times": "0",
             * "ctime": "1500457748",
             * "afterpid": null,
             * "status": "1",
             * "nowpid": null,
             * "acceptime": "0",
             * "payway": "0",
             * "errorcode": "0",
             * "needpay": null,
             * "nowpidstatus": "0",
             * "afterpidstatus": "0",
             * "after_refuse_times": "0",
             * "pic": "",
             * "ref_id": "2",
             * "is_delete": "0",
             * "financeStatus": "0",
             * "afterLevelname": "代理商+"
             */

            private String id;
            private String agent_id;
            /**
             * Spelled as the sample key befrore_level, so renaming the field or its accessors
             * would break any binding of keys to names.
             */
            private String befrore_level;
            private String after_level;
            private String refuse_times;
            /**
             * Digits held as a String, so compare values only after parsing, since text comparison
             * orders "9" after "10".
             */
            private String ctime;
            /**
             * The sample shows null here, so this field and nowpid can be null rather than empty;
             * check before calling String methods on them.
             */
            private String afterpid;
            /**
             * A String, unlike the int status of the outer model, so compare a value such as "1"
             * with equals, not ==.
             */
            private String status;
            private String nowpid;
            private String acceptime;
            private String payway;
            private String errorcode;
            /**
             * Also null in the sample, so treat null and empty as separate cases.
             */
            private String needpay;
            private String nowpidstatus;
            private String afterpidstatus;
            private String after_refuse_times;
            /**
             * An empty string in the sample rather than null, so a presence check must handle
             * both.
             */
            private String pic;
            private String ref_id;
            private String is_delete;
            private String financeStatus;
            /**
             * This field, name and newlineMoney are absent from the sample comment, and they stay
             * null if never set.
             */
            private String headimgurl;
            private String name;
            private String afterLevelname;
            /**
             * An amount kept as a String, so any sum needs parsing first; adding two of them with
             * + would join their text.
             */
            private String newlineMoney;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getBefrore_level() {
                return befrore_level;
            }

            public void setBefrore_level(String befrore_level) {
                this.befrore_level = befrore_level;
            }

            public String getAfter_level() {
                return after_level;
            }

            public void setAfter_level(String after_level) {
                this.after_level = after_level;
            }

            public String getRefuse_times() {
                return refuse_times;
            }

            public void setRefuse_times(String refuse_times) {
                this.refuse_times = refuse_times;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getAfterpid() {
                return afterpid;
            }

            public void setAfterpid(String afterpid) {
                this.afterpid = afterpid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getNowpid() {
                return nowpid;
            }

            public void setNowpid(String nowpid) {
                this.nowpid = nowpid;
            }

            public String getNewlineMoney() {
                return newlineMoney;
            }

            public void setNewlineMoney(String newlineMoney) {
                this.newlineMoney = newlineMoney;
            }

            public String getAcceptime() {
                return acceptime;
            }

            public void setAcceptime(String acceptime) {
                this.acceptime = acceptime;
            }

            public String getPayway() {
                return payway;
            }

            public void setPayway(String payway) {
                this.payway = payway;
            }

            public String getFinanceStatus() {
                return financeStatus;
            }

            public void setFinanceStatus(String financeStatus) {
                this.financeStatus = financeStatus;
            }

            public String getErrorcode() {
                return errorcode;
            }

            public void setErrorcode(String errorcode) {
                this.errorcode = errorcode;
            }

            public String getNeedpay() {
                return needpay;
            }

            public void setNeedpay(String needpay) {
                this.needpay = needpay;
            }

            public String getNowpidstatus() {
                return nowpidstatus;
            }

            public void setNowpidstatus(String nowpidstatus) {
                this.nowpidstatus = nowpidstatus;
            }

            public String getAfterpidstatus() {
                return afterpidstatus;
            }

            public void setAfterpidstatus(String afterpidstatus) {
                this.afterpidstatus = afterpidstatus;
            }

            public String getAfter_refuse_times() {
                return after_refuse_times;
            }

            public void setAfter_refuse_times(String after_refuse_times) {
                this.after_refuse_times = after_refuse_times;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getRef_id() {
                return ref_id;
            }

            public void setRef_id(String ref_id) {
                this.ref_id = ref_id;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAfterLevelname() {
                return afterLevelname;
            }

            public void setAfterLevelname(String afterLevelname) {
                this.afterLevelname = afterLevelname;
            }
        }

        /**
         * The sample mixes a number for shopNum with strings for the other two counts, and the
         * field types follow that: shopNum is an int and the other two are Strings.
         */
        public static class NumberBean {
            /**
             * shopNum : 1
             * unacceptShopNum : 0
             * upgradeShopNum : 1
             */

            private int shopNum;
            /**
             * Holds "0" in the sample. Parse it before comparing with shopNum, since this is a
             * String and shopNum is an int.
             */
            private String unacceptShopNum;
            private String upgradeShopNum;
            /**
             * Not in the sample. As an int it reads 0 until set, so a missing value and a real
             * zero look the same.
             */
            private int unacceptNum;

            public int getShopNum() {
                return shopNum;
            }

            public void setShopNum(int shopNum) {
                this.shopNum = shopNum;
            }

            public String getUnacceptShopNum() {
                return unacceptShopNum;
            }

            public void setUnacceptShopNum(String unacceptShopNum) {
                this.unacceptShopNum = unacceptShopNum;
            }

            public String getUpgradeShopNum() {
                return upgradeShopNum;
            }

            public void setUpgradeShopNum(String upgradeShopNum) {
                this.upgradeShopNum = upgradeShopNum;
            }

            public int getUnacceptNum() {
                return unacceptNum;
            }

            public void setUnacceptNum(int unacceptNum) {
                this.unacceptNum = unacceptNum;
            }
        }

        /**
         * Has the same fields as the top-level UnacceptShopBean in this package but is a separate
         * type with no toString, so printing one shows only the default class-and-hash text.
         */
        public static class UnacceptShopBean {
            /**
             * id : 2
             * qrcode_id : 0
             * parent_agent_id : 1
             * agent_id : 1
             * ctime : 1476773321
             * accept : 1
             * accept_time : 1476775918
             * initial : 1
             * initialtime : 1476331893
             * lowerAccept : null
             * ref_account_id : 2
             * is_auth : 0
             * auth_times : 0
             * reauth : 0
             * isR : 1
             * levelname : 管理员
             */

            private String id;
            private String qrcode_id;
            private String parent_agent_id;
            private String agent_id;
            private String ctime;
            private String accept;
            private String accept_time;
            private String initial;
            private String initialtime;
            /**
             * Null in the sample, so callers must handle null before using it.
             */
            private String lowerAccept;
            private String ref_account_id;
            private String is_auth;
            private String auth_times;
            private String reauth;
            private String isR;
            /**
             * This field and name are not in the sample comment above, and they stay null if never
             * set.
             */
            private String headimgurl;
            private String name;
            private String levelname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQrcode_id() {
                return qrcode_id;
            }

            public void setQrcode_id(String qrcode_id) {
                this.qrcode_id = qrcode_id;
            }

            public String getParent_agent_id() {
                return parent_agent_id;
            }

            public void setParent_agent_id(String parent_agent_id) {
                this.parent_agent_id = parent_agent_id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getAccept() {
                return accept;
            }

            public void setAccept(String accept) {
                this.accept = accept;
            }

            public String getAccept_time() {
                return accept_time;
            }

            public void setAccept_time(String accept_time) {
                this.accept_time = accept_time;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public String getInitialtime() {
                return initialtime;
            }

            public void setInitialtime(String initialtime) {
                this.initialtime = initialtime;
            }

            public String getLowerAccept() {
                return lowerAccept;
            }

            public void setLowerAccept(String lowerAccept) {
                this.lowerAccept = lowerAccept;
            }

            public String getRef_account_id() {
                return ref_account_id;
            }

            public void setRef_account_id(String ref_account_id) {
                this.ref_account_id = ref_account_id;
            }

            public String getIs_auth() {
                return is_auth;
            }

            public void setIs_auth(String is_auth) {
                this.is_auth = is_auth;
            }

            public String getAuth_times() {
                return auth_times;
            }

            public void setAuth_times(String auth_times) {
                this.auth_times = auth_times;
            }

            public String getReauth() {
                return reauth;
            }

            public void setReauth(String reauth) {
                this.reauth = reauth;
            }

            public String getIsR() {
                return isR;
            }

            public void setIsR(String isR) {
                this.isR = isR;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }
        }
    }
}

/*
 * Holds the reply for one settlement record: the status and base_status strings plus a single data
 * object. DataBean has no fields of its own and only namespaces ListBean, so data is one ListBean
 * record, not a list. ListBean keeps every value as a String except out_items, a nested OutItems
 * object, and show_out_items, an int. Accessors store and return values as given, with no parsing
 * or checks.
 */
package com.torvarix.gingerpower.model;

public class SettleRecordDetailModel {

    /**
     * Both status strings are returned as received; nothing here decides which value means
     * success.
     */
    private String status;
    private String base_status;
    /**
     * A single record typed as DataBean.ListBean; null until set.
     */
    private DataBean.ListBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    public DataBean.ListBean getData() {
        return data;
    }

    public void setData(DataBean.ListBean data) {
        this.data = data;
    }

    /**
     * Empty holder class; only its nested ListBean is used.
     */
    public static class DataBean {

        public static class ListBean {
            private String ref_id;
            /**
             * Kept as text, so test it with equals("1") rather than a numeric compare; values
             * other than "1" or "0" pass through unchanged.
             */
            private String is_pas; // 是否有导出数据 1：有 0：无
            private String account_type;
            private String order_id;
            private String headimgurl;
            private String type;
            /**
             * money and settle_fee are amounts stored as text; parse them before arithmetic, since
             * joining "12.5" and "0.5" as strings gives "12.50.5", not 13.0.
             */
            private String money;
            private String name;
            private String agent_id;
            private String ctime;
            private String statustr;
            private String settle_fee;
            /**
             * The account and unsettled-money fields come in before and after pairs; nothing is
             * computed from them here, so any change amount must be derived by parsing both values
             * of a pair.
             */
            private String beforeselfAccount;
            private String afterselfAccount;
            private String beforeUnsettleMoney;
            private String afterUnsettleMoney;
            /**
             * Passed through as text; its format is not checked here.
             */
            private String color;
            private String id;
            private String notice_sn;
            private String order_status_str;
            private String settle_id;
            private String from_agent_id;
            /**
             * statustr, typestr and order_status_str are display strings stored beside the codes;
             * none of them is derived from type or any other field here.
             */
            private String typestr;
            /**
             * Nested detail object, set independently of show_out_items; the flag is not tied to
             * whether out_items is null.
             */
            private OutItems out_items;
            /**
             * The only primitive field, so it reads 0 until set and can never be null, unlike the
             * rest.
             */
            private int show_out_items;

            public int getShow_out_items() {
                return show_out_items;
            }

            public void setShow_out_items(int show_out_items) {
                this.show_out_items = show_out_items;
            }

            public OutItems getOut_items() {
                return out_items;
            }

            public void setOut_items(OutItems out_items) {
                this.out_items = out_items;
            }

            public String getIs_pas() {
                return is_pas;
            }

            public void setIs_pas(String is_pas) {
                this.is_pas = is_pas;
            }

            public String getSettle_id() {
                return settle_id;
            }

            public void setSettle_id(String settle_id) {
                this.settle_id = settle_id;
            }

            public String getAccount_type() {
                return account_type;
            }

            public void setAccount_type(String account_type) {
                this.account_type = account_type;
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

            public String getStatustr() {
                return statustr;
            }

            public void setStatustr(String statustr) {
                this.statustr = statustr;
            }

            public String getSettle_fee() {
                return settle_fee;
            }

            public void setSettle_fee(String settle_fee) {
                this.settle_fee = settle_fee;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getNotice_sn() {
                return notice_sn;
            }

            public void setNotice_sn(String notice_sn) {
                this.notice_sn = notice_sn;
            }

            public String getOrder_status_str() {
                return order_status_str;
            }

            public void setOrder_status_str(String order_status_str) {
                this.order_status_str = order_status_str;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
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

            public String getBeforeselfAccount() {
                return beforeselfAccount;
            }

            public void setBeforeselfAccount(String beforeselfAccount) {
                this.beforeselfAccount = beforeselfAccount;
            }

            public String getAfterselfAccount() {
                return afterselfAccount;
            }

            public void setAfterselfAccount(String afterselfAccount) {
                this.afterselfAccount = afterselfAccount;
            }

            public String getBeforeUnsettleMoney() {
                return beforeUnsettleMoney;
            }

            public void setBeforeUnsettleMoney(String beforeUnsettleMoney) {
                this.beforeUnsettleMoney = beforeUnsettleMoney;
            }

            public String getAfterUnsettleMoney() {
                return afterUnsettleMoney;
            }

            public void setAfterUnsettleMoney(String afterUnsettleMoney) {
                this.afterUnsettleMoney = afterUnsettleMoney;
            }

            public String getRef_id() {
                return ref_id;
            }

            public void setRef_id(String ref_id) {
                this.ref_id = ref_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getFrom_agent_id() {
                return from_agent_id;
            }

            public void setFrom_agent_id(String from_agent_id) {
                this.from_agent_id = from_agent_id;
            }

            public String getTypestr() {
                return typestr;
            }

            public void setTypestr(String typestr) {
                this.typestr = typestr;
            }

        }
    }
}

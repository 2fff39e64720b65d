/*
 * Describes one order in a store order list: identifiers, creation time, payment-way texts, review
 * status and deadline, the ordering agent's info, the received amount, an OrderChild array of
 * items and an Examine record. All members are private with plain getters and setters; nothing is
 * computed or validated, so nulls and raw text pass straight through to callers.
 */
package com.torvarix.gingerpower.model;

public class StoreOrder {

    private String order_id;
    private String ctime;
    private String org_subpayway;
    /**
     * Kept as a String, so any check on it is a text comparison that must also allow null.
     */
    private String show_countdown;
    /**
     * Unlike ctime, which is text, this is a long that reads 0 when never set; no unit is fixed
     * here.
     */
    private long examine_endtime;
    private String is_pas;
    /**
     * The goods count is text, so totals across orders need parsing first; "2" plus "3" joined as
     * Strings gives "23", not 5.
     */
    private String totalGoodsNum;
    private String subpaywaystr;
    private String agent_id;
    private Agentinfo agentinfo;//下单代理商信息
    private String notice_sn;
    private String down_total_price;//实收款
    /**
     * Status and its display name are both Strings set separately; changing one does not update
     * the other.
     */
    private String examine_status;
    private String examine_status_value;//审核状态名称
    private String examine_paid_status;
    /**
     * The getter returns the stored array itself, so edits to its elements change this order, and
     * it may be null.
     */
    private OrderChild[] items;
    private Examine examine;

    public String getShow_countdown() {
        return show_countdown;
    }

    public void setShow_countdown(String show_countdown) {
        this.show_countdown = show_countdown;
    }

    public long getExamine_endtime() {
        return examine_endtime;
    }

    public void setExamine_endtime(long examine_endtime) {
        this.examine_endtime = examine_endtime;
    }

    public String getIs_pas() {
        return is_pas;
    }

    public void setIs_pas(String is_pas) {
        this.is_pas = is_pas;
    }

    public String getOrg_subpayway() {
        return org_subpayway;
    }

    public void setOrg_subpayway(String org_subpayway) {
        this.org_subpayway = org_subpayway;
    }

    public String getExamine_status_value() {
        return examine_status_value;
    }

    public void setExamine_status_value(String examine_status_value) {
        this.examine_status_value = examine_status_value;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getNotice_sn() {
        return notice_sn;
    }

    public void setNotice_sn(String notice_sn) {
        this.notice_sn = notice_sn;
    }

    public String getExamine_status() {
        return examine_status;
    }

    public void setExamine_status(String examine_status) {
        this.examine_status = examine_status;
    }

    public String getExamine_paid_status() {
        return examine_paid_status;
    }

    public void setExamine_paid_status(String examine_paid_status) {
        this.examine_paid_status = examine_paid_status;
    }

    public Examine getExamine() {
        return examine;
    }

    public void setExamine(Examine examine) {
        this.examine = examine;
    }

    public String getDown_total_price() {
        return down_total_price;
    }

    public void setDown_total_price(String down_total_price) {
        this.down_total_price = down_total_price;
    }

    public String getSubpaywaystr() {
        return subpaywaystr;
    }

    public void setSubpaywaystr(String subpaywaystr) {
        this.subpaywaystr = subpaywaystr;
    }

    public String getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public void setTotalGoodsNum(String totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }

    public OrderChild[] getItems() {
        return items;
    }

    public void setItems(OrderChild[] items) {
        this.items = items;
    }

    public Agentinfo getAgentinfo() {
        return agentinfo;
    }

    public void setAgentinfo(Agentinfo agentinfo) {
        this.agentinfo = agentinfo;
    }
}

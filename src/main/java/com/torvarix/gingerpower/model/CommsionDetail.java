/*
 * Holds one line of commission data as Strings: ids for agents, goods, item and order; several
 * commission and price figures; settled and unsettled counts and amounts; times; and goods display
 * fields. Each field has a direct getter and setter. No arithmetic or validation happens here, so
 * callers must parse every numeric value, and a null or malformed string fails at that point. The
 * commission figures and the settled and unsettled pairs are independent fields: setting one never
 * updates another, so any totals or consistency between them depend on the code that fills them.
 */
package com.torvarix.gingerpower.model;

/**
 * 佣金列表明细
 */

public class CommsionDetail {



    private String id;
    private String agent_id;
    private String goods_id;
    private String commision;
    private String from_agent_id;
    private String commision_fee;
    /**
     * A count stored as text. For example, "3" must become 3 through Integer.parseInt before it
     * can be added to the parsed unsettled_number.
     */
    private String settled_number;
    private String unsettled_number;
    /**
     * An amount stored as text. Parsing with new BigDecimal("12.50") keeps the exact cents, while
     * Double.parseDouble can introduce binary rounding in later sums.
     */
    private String settled_commision;
    private String unsettled_commision;

    private String number;
    /**
     * Timestamps are kept as raw Strings; no format is parsed or checked in this class.
     */
    private String ctime;
    private String mtime;
    /**
     * Two price totals held side by side, with no relation between them enforced here.
     */
    private String myTotalPrice;
    private String fromTotalPrice;
    private String order_id;

    /**
     * A third agent id stored next to agent_id and from_agent_id; each of the three is set
     * independently.
     */
    private String org_agent_id;
    private String true_commision; // 佣金
    private String item_id;
    private String goods_name;
    private String sku_str;
    /**
     * A picture reference kept as a plain String; nothing is loaded or checked here.
     */
    private String pic;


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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getFrom_agent_id() {
        return from_agent_id;
    }

    public void setFrom_agent_id(String from_agent_id) {
        this.from_agent_id = from_agent_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getMyTotalPrice() {
        return myTotalPrice;
    }

    public void setMyTotalPrice(String myTotalPrice) {
        this.myTotalPrice = myTotalPrice;
    }

    public String getFromTotalPrice() {
        return fromTotalPrice;
    }

    public void setFromTotalPrice(String fromTotalPrice) {
        this.fromTotalPrice = fromTotalPrice;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getOrg_agent_id() {
        return org_agent_id;
    }

    public void setOrg_agent_id(String org_agent_id) {
        this.org_agent_id = org_agent_id;
    }

    public String getTrue_commision() {
        return true_commision;
    }

    public void setTrue_commision(String true_commision) {
        this.true_commision = true_commision;
    }

    public String getCommision_fee() {
        return commision_fee;
    }

    public void setCommision_fee(String commision_fee) {
        this.commision_fee = commision_fee;
    }

    public String getSettled_number() {
        return settled_number;
    }

    public void setSettled_number(String settled_number) {
        this.settled_number = settled_number;
    }

    public String getUnsettled_number() {
        return unsettled_number;
    }

    public void setUnsettled_number(String unsettled_number) {
        this.unsettled_number = unsettled_number;
    }

    public String getSettled_commision() {
        return settled_commision;
    }

    public void setSettled_commision(String settled_commision) {
        this.settled_commision = settled_commision;
    }

    public String getUnsettled_commision() {
        return unsettled_commision;
    }

    public void setUnsettled_commision(String unsettled_commision) {
        this.unsettled_commision = unsettled_commision;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

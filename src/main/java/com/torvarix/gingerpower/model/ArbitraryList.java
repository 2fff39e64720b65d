/*
 * Describes one list record: content, status, contact fields, times, an AgentInfos object and two
 * groups of images, each in a private field with a matching getter and setter. Nearly every value
 * is a String, including ids, times and flags such as is_del and agentis, so callers compare and
 * parse them as text. Each image group is stored as a pair: an int count and an ImgPath array.
 * Each setter changes only its own field, so a count and its array length can differ.
 */
package com.torvarix.gingerpower.model;

public class ArbitraryList {
    private String is_del;//1,是删除状态
    private String id;
    private String content;
    /**
     * Times here, and locktime and backtime below, are raw Strings with no parsing or format check
     * in this class.
     */
    private String ctime;
    /**
     * String status with no allowed values enforced here; statustr is held separately and is not
     * derived from it.
     */
    private String status;
    private String agent_id;
    private String mobile;
    private String wechat;
    private String huidan;
    private String feedback;
    private String step;

    private String arbitrary_wechat;
    private String arbitrary_agent_id;
    private String arbitrary_order_id;
    private String isHide;
    private String memo;
    private String ref_id;
    private String whois;
    private String agentis;//1,我是代理商；0，我不是代理商
    /**
     * Null until set; the getter hands back the same reference, not a copy.
     */
    private AgentInfos agentInfo;

    private String locktime;
    private String backtime;
    private String deal_admin_id;

    /**
     * Text kept independently of status; setStatus never touches it.
     */
    private String statustr;
    /**
     * Plain int count, 0 when unset; nothing ties it to tradeimgs.length.
     */
    private int tradeimgnum;
    /**
     * The setter stores the array reference as given, so later changes to that array by the caller
     * show up in this record.
     */
    private ImgPath[] tradeimgs;/**交易凭证*/
    /**
     * Plain int count, 0 when unset; nothing ties it to barcodeimgs.length.
     */
    private int barcodeimgnum;
    private ImgPath[] barcodeimgs;/**拨码机截图*/

    /**
     * Returns the array itself, or null if it was never set, so check for null before iterating.
     */
    public ImgPath[] getBarcodeimgs() {
        return barcodeimgs;
    }

    public void setBarcodeimgs(ImgPath[] barcodeimgs) {
        this.barcodeimgs = barcodeimgs;
    }

    /**
     * Returns only the stored count. For example, a record whose count is 2 but whose array holds
     * 3 elements reports 2.
     */
    public int getBarcodeimgnum() {
        return barcodeimgnum;
    }

    public void setBarcodeimgnum(int barcodeimgnum) {
        this.barcodeimgnum = barcodeimgnum;
    }

    /**
     * Returns the array itself, or null if it was never set, so check for null before iterating.
     */
    public ImgPath[] getTradeimgs() {
        return tradeimgs;
    }

    public void setTradeimgs(ImgPath[] tradeimgs) {
        this.tradeimgs = tradeimgs;
    }

    public int getTradeimgnum() {
        return tradeimgnum;
    }

    public void setTradeimgnum(int tradeimgnum) {
        this.tradeimgnum = tradeimgnum;
    }

    public String getStatustr() {
        return statustr;
    }

    public void setStatustr(String statustr) {
        this.statustr = statustr;
    }

    public AgentInfos getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(AgentInfos agentInfo) {
        this.agentInfo = agentInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getBacktime() {
        return backtime;
    }

    public void setBacktime(String backtime) {
        this.backtime = backtime;
    }

    public String getDeal_admin_id() {
        return deal_admin_id;
    }

    public void setDeal_admin_id(String deal_admin_id) {
        this.deal_admin_id = deal_admin_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getArbitrary_wechat() {
        return arbitrary_wechat;
    }

    public void setArbitrary_wechat(String arbitrary_wechat) {
        this.arbitrary_wechat = arbitrary_wechat;
    }

    public String getArbitrary_agent_id() {
        return arbitrary_agent_id;
    }

    public void setArbitrary_agent_id(String arbitrary_agent_id) {
        this.arbitrary_agent_id = arbitrary_agent_id;
    }

    public String getArbitrary_order_id() {
        return arbitrary_order_id;
    }

    public void setArbitrary_order_id(String arbitrary_order_id) {
        this.arbitrary_order_id = arbitrary_order_id;
    }

    public String getHuidan() {
        return huidan;
    }

    public void setHuidan(String huidan) {
        this.huidan = huidan;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getLocktime() {
        return locktime;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getWhois() {
        return whois;
    }

    public void setWhois(String whois) {
        this.whois = whois;
    }

    public String getAgentis() {
        return agentis;
    }

    public void setAgentis(String agentis) {
        this.agentis = agentis;
    }
}

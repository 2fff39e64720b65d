/*
 * Holds one level-change record as plain mutable String fields, with a getter and setter for each
 * and no logic of its own. The Javadoc above the fields gives one sample value per key. Each field
 * name matches one of those keys letter for letter, including befrore_level and the mix of
 * underscore and camel-case spellings, so renaming a field separates it from its key. Nothing is
 * checked or converted: values stay exactly as assigned, and any field never set reads back as
 * null.
 */
package com.torvarix.gingerpower.model;

public class UpgradeRecord {

    /**
     * id : 1856
     * agent_id : 2476
     * befrore_level : 51
     * after_level : 52
     * refuse_times : 0
     * ctime : 1655450861
     * afterpid : 2540
     * status : 0
     * nowpid : 2552
     * newlineMoney : 5000
     * acceptime : +1小时
     * payway : 2
     * financeStatus : 0
     * errorcode : 0
     * needpay : 2
     * nowpidstatus : 2
     * afterpidstatus : 2
     * after_refuse_times : 0
     * pic : https://example.com/giftprice/23122.jpg
     * ref_id : 0
     * is_delete : 0
     * status_str : 同意
     * afterLevelname : 2540
     */

    private String id;
    /**
     * Every field is a String, even where the sample shows whole numbers such as 51, 52 or 5000. A
     * caller comparing befrore_level with after_level must parse both first, because comparing the
     * strings directly orders "9" after "52".
     */
    private String agent_id;
    private String befrore_level;
    private String after_level;
    private String refuse_times;
    /**
     * ctime is kept as the raw digit string (1655450861 in the sample); this class never turns it
     * into a date.
     */
    private String ctime;
    private String afterpid;
    private String status;
    private String nowpid;
    /**
     * newlineMoney holds text such as 5000, so adding it up across records needs an explicit
     * parse, and an empty or non-numeric value would make that parse throw.
     */
    private String newlineMoney;
    /**
     * acceptime is free text, not a number: the sample holds a relative phrase with a leading plus
     * sign, so it cannot be parsed the way ctime can.
     */
    private String acceptime;
    private String payway;
    private String financeStatus;
    private String errorcode;
    private String needpay;
    private String nowpidstatus;
    private String afterpidstatus;
    private String after_refuse_times;
    private String pic;
    private String ref_id;
    private String is_delete;
    /**
     * status_str holds display text alongside the coded status field; each has its own setter, so
     * nothing keeps the two in agreement.
     */
    private String status_str;
    /**
     * In the sample afterLevelname holds the same value as afterpid (2540), but the class treats
     * them as separate fields with no link between them.
     */
    private String afterLevelname;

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

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getAfterLevelname() {
        return afterLevelname;
    }

    public void setAfterLevelname(String afterLevelname) {
        this.afterLevelname = afterLevelname;
    }
}

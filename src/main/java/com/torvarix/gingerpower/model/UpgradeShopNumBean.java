/*
 * Holds one level-change entry plus display details for the person it concerns, as String fields
 * that each have a getter and setter and no other behavior. Its fields repeat those of
 * UpgradeRecord in the same order and spellings, but it drops status_str and adds headimgurl and
 * name. The two classes are therefore not interchangeable, and a change to one is not picked up by
 * the other. The Javadoc gives one sample value per key, and field names match those keys exactly.
 * Values are stored as given with no checks, and unset fields read as null.
 */
package com.torvarix.gingerpower.model;

public class UpgradeShopNumBean {
    /**
     * id : 30
     * agent_id : 2639
     * befrore_level : 51
     * after_level : 52
     * refuse_times : 3
     * ctime : 1660819156
     * afterpid : 1257
     * status : 0
     * nowpid : 1256
     * newlineMoney : 5000
     * acceptime : +1小时
     * payway : 2
     * financeStatus : 0
     * errorcode : 106
     * needpay : 2
     * nowpidstatus : 2
     * afterpidstatus : 2
     * after_refuse_times : 0
     * pic : https://example.com/oem59-data/images/user/afba0f80af.jpg
     * ref_id : 0
     * is_delete : 0
     * headimgurl : https://avatar.example/132
     * name : sample_user
     * afterLevelname : 1257
     */

    private String id;
    private String agent_id;
    private String befrore_level;
    private String after_level;
    /**
     * refuse_times and after_refuse_times are counts kept as text (3 and 0 in the sample), so a
     * numeric test such as greater than zero must parse them first.
     */
    private String refuse_times;
    private String ctime;
    private String afterpid;
    /**
     * This class has no status_str, so only the coded status is available here, and any label for
     * it has to come from the caller.
     */
    private String status;
    private String nowpid;
    private String newlineMoney;
    private String acceptime;
    private String payway;
    private String financeStatus;
    /**
     * errorcode is nonzero in this sample (106) while status is 0; the class holds both values
     * without relating one to the other.
     */
    private String errorcode;
    private String needpay;
    private String nowpidstatus;
    private String afterpidstatus;
    private String after_refuse_times;
    private String pic;
    private String ref_id;
    private String is_delete;
    /**
     * headimgurl and name exist only in this class, not in UpgradeRecord. They are plain text with
     * no format check, so an empty or malformed image address passes through unchanged.
     */
    private String headimgurl;
    private String name;
    /**
     * afterLevelname is a separate String from afterpid (both 1257 in the sample), with its own
     * setter, so setting one does not update the other.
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

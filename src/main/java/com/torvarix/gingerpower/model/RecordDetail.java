/*
 * Carries one upgrade or pickup request record as read from the server: the applicant, the
 * original and target levels, the superior at application time and now, payment state, refusal
 * counts and attached vouchers. Every scalar value is kept as a String, including codes, counts,
 * times and money, so callers compare codes as text (for example payway "1" against "2") and parse
 * numbers themselves. The class only stores and returns values through getter and setter pairs;
 * nothing is validated, converted or defaulted, so any field that is never set reads null.
 */
package com.torvarix.gingerpower.model;

/**
 * 提货记录。
 * 小店升级和合作伙伴升级/提货
 */
public class RecordDetail {
    /**
     * Record id; like every key here it is a String, so ids are compared with equals rather than
     * ==.
     */
    private String id;
    private String agent_id;
    private String befrore_level;// 原等级
    private String after_level;// 需升级的等级
    private String refuse_times;// 拒绝次数
    private String ctime;// 创建时间
    /**
     * afterpid holds the superior as of the application and nowpid the superior at present; they
     * can differ, and afterpidstatus and nowpidstatus carry the validity of each one separately.
     */
    private String afterpid;// 申请升级时的上级id
    private String status;//提交状态
    private String nowpid;// 当前上级id
    private String newlineMoney;// 新生力链金额
    private String acceptime;//接收时间
    private String payway;//付款方式 	0：无 1：线上支付 2：线下支付
    private String financeStatus;//	审核状态
    private String errorcode;//	错误码
    private String needpay;//	是否需要支付 0无需付款 1 需要付
    private String nowpidstatus;// 当前上级状态 1有效的 2无效的
    private String afterpidstatus;// 更新前的上级是否有效
    /**
     * A second refusal count kept apart from refuse_times; the two are never reconciled here, and
     * both must be parsed before any arithmetic, e.g. "2" to 2.
     */
    private String after_refuse_times ; //	拒绝次数
    private String pic;
    private String ref_id;
    private String is_delete;
    /**
     * Display text for status; setting status does not update it, so the two are filled
     * independently and can disagree if only one is set.
     */
    private String status_str;// 提交状态 str
    private String afterLevelname;

    private String name;// 用户名
    private String headimgurl;// 用户头像url
    private String levelname;//目前等级

    private String pidheadimgurl;// 申请升级时的的上级头像url
    private String pidname;// 申请时的的上级名称

    private String nowheadimgurl;//当前上级头像
    private String nowname;//当前上级名称

    private String afterrejectReason;//继续付款的时候 拒绝理由

    /**
     * Amount to pay, as text; it is not checked against needpay or payway here.
     */
    private String paymoney;// 付款金额
    /**
     * Display text for payway; like status_str it is a separate field and is never derived from
     * the payway code.
     */
    private String  payway_str;//付款方式


    /**
     * Transfer voucher images; the getter returns this same array and the setter stores the
     * caller's array, so changing an element through either side changes this record.
     */
    private ImgPath[] imgs;// 转款凭证
    /**
     * Bank transfer record object; null until setBankChargeRecord is called.
     */
    private BankChargeRecord bankChargeRecord;//打款记录对象
    /**
     * Flag, kept as text, that decides whether online upgrade payment is offered; its accepted
     * values are not checked here.
     */
    private String show_upgrade_online_charge;//是否展示升级线上付款


    /**
     * Charge entries for this record; stored and returned by reference like imgs, and null when
     * never set.
     */
    private Charge[] chargelist;

    public String getShow_upgrade_online_charge() {
        return show_upgrade_online_charge;
    }

    public void setShow_upgrade_online_charge(String show_upgrade_online_charge) {
        this.show_upgrade_online_charge = show_upgrade_online_charge;
    }

    public String getAfterrejectReason() {
        return afterrejectReason;
    }

    public void setAfterrejectReason(String afterrejectReason) {
        this.afterrejectReason = afterrejectReason;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getPayway_str() {
        return payway_str;
    }

    public void setPayway_str(String payway_str) {
        this.payway_str = payway_str;
    }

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

    public ImgPath[] getImgs() {
        return imgs;
    }

    public void setImgs(ImgPath[] imgs) {
        this.imgs = imgs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getPidheadimgurl() {
        return pidheadimgurl;
    }

    public void setPidheadimgurl(String pidheadimgurl) {
        this.pidheadimgurl = pidheadimgurl;
    }

    public String getPidname() {
        return pidname;
    }

    public void setPidname(String pidname) {
        this.pidname = pidname;
    }

    public String getNowheadimgurl() {
        return nowheadimgurl;
    }

    public void setNowheadimgurl(String nowheadimgurl) {
        this.nowheadimgurl = nowheadimgurl;
    }

    public String getNowname() {
        return nowname;
    }

    public void setNowname(String nowname) {
        this.nowname = nowname;
    }


    public Charge[] getChargelist() {
        return chargelist;
    }

    public void setChargelist(Charge[] chargelist) {
        this.chargelist = chargelist;
    }


    /**
     * @return 获取的打款记录对象。
     */
    public BankChargeRecord getBankChargeRecord() {
        return bankChargeRecord;
    }

    /**
     * @param bankChargeRecord 保存获取到的打款记录对象。
     */
    public void setBankChargeRecord(BankChargeRecord bankChargeRecord) {
        this.bankChargeRecord = bankChargeRecord;
    }
}

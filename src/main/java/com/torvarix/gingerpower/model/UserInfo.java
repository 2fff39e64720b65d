/*
 * Holds the fields of a sign-in result as plain values with getters and setters: token, timeout,
 * agent id, level and several flags, plus one nested Confirm_loginfo object. Declarations are
 * scattered between accessor methods, but their order does not affect behavior. The Javadoc near
 * the top gives sample values for five of the keys. No method checks a field or relates one field
 * to another.
 */
package com.torvarix.gingerpower.model;

public class UserInfo {

    /**
     * token : TOKEN_PLACEHOLDER
     * timeout : 1534735329
     * agent_id : 2269
     * level : 49
     * ctime : 1525503112
     */

    private String token;
    private String timeout;
    private String agent_id;
    private String show_shop;

    /**
     * Returns the nested object exactly as stored, which is null if it was never set; its contents
     * are defined by Confirm_loginfo, not here.
     */
    public Confirm_loginfo getConfirm_loginfo() {
        return confirm_loginfo;
    }

    public void setConfirm_loginfo(Confirm_loginfo confirm_loginfo) {
        this.confirm_loginfo = confirm_loginfo;
    }

    private Confirm_loginfo confirm_loginfo;

    public int getBind_wx_force() {
        return bind_wx_force;
    }

    public void setBind_wx_force(int bind_wx_force) {
        this.bind_wx_force = bind_wx_force;
    }

    /**
     * bind_wx_force is the only int field here, so when never set it reads 0 rather than null like
     * the String flags.
     */
    private int bind_wx_force;

    public String getNeed_bind_wx() {
        return need_bind_wx;
    }

    public void setNeed_bind_wx(String need_bind_wx) {
        this.need_bind_wx = need_bind_wx;
    }

    /**
     * need_bind_wx is a String while bind_wx_force is an int, so checks on the two need different
     * kinds of comparison.
     */
    private String need_bind_wx;

    public String getNeed_verify_mobile() {
        return need_verify_mobile;
    }

    public void setNeed_verify_mobile(String need_verify_mobile) {
        this.need_verify_mobile = need_verify_mobile;
    }

    /**
     * need_verify_mobile
     * need_invitation_code
     * imtoken
     *  "imtoken": "",
     *  "accid": ""
     */
    private String need_verify_mobile;

    public String getNeed_invitation_code() {
        return need_invitation_code;
    }

    public void setNeed_invitation_code(String need_invitation_code) {
        this.need_invitation_code = need_invitation_code;
    }

    private String need_invitation_code;
    private String imtoken;
    private String accid;

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getShow_shop() {
        return show_shop;
    }

    public void setShow_shop(String show_shop) {
        this.show_shop = show_shop;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    /**
     * level and ctime are declared after accessors that use them, which Java allows. Both are
     * text, with sample values 49 and 1525503112.
     */
    private String level;
    private String ctime;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

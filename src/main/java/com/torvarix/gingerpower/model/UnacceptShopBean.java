/*
 * Holds one shop record as Strings, with getters, setters and a toString that lists every field.
 * It has the same fields as StoreUnacceptModel.DataBean.UnacceptShopBean but is a separate type,
 * so values must be copied field by field to move between the two. Values that look numeric, such
 * as id, stay text until a caller parses them.
 */
package com.torvarix.gingerpower.model;

public class UnacceptShopBean {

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
    /**
     * Like every field here, this is a String; the sample's "0" is text, so a numeric check needs
     * parsing first.
     */
    private String qrcode_id;
    private String parent_agent_id;
    private String agent_id;
    /**
     * Digits kept as text, so comparing two ctime values as Strings orders them correctly only
     * when both have the same length; for example, "999" sorts after "1000".
     */
    private String ctime;
    /**
     * A value such as "1" in the sample. Test it with equals, not ==, since two equal Strings need
     * not be the same object.
     */
    private String accept;
    private String accept_time;
    private String initial;
    private String initialtime;
    /**
     * Null in the sample above, so expect null here rather than an empty string.
     */
    private String lowerAccept;
    private String ref_account_id;
    private String is_auth;
    private String auth_times;
    private String reauth;
    private String isR;
    /**
     * This field and name are not in the sample comment and stay null if never set, though
     * toString still prints them.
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

    /**
     * Wraps each value in single quotes, and string concatenation turns null into the text null. A
     * null lowerAccept therefore prints as lowerAccept='null', the same as a field holding the
     * string "null". Nothing here parses this output back.
     */
    @Override
    public String toString() {
        return "UnacceptShopBean{" +
                "id='" + id + '\'' +
                ", qrcode_id='" + qrcode_id + '\'' +
                ", parent_agent_id='" + parent_agent_id + '\'' +
                ", agent_id='" + agent_id + '\'' +
                ", ctime='" + ctime + '\'' +
                ", accept='" + accept + '\'' +
                ", accept_time='" + accept_time + '\'' +
                ", initial='" + initial + '\'' +
                ", initialtime='" + initialtime + '\'' +
                ", lowerAccept='" + lowerAccept + '\'' +
                ", ref_account_id='" + ref_account_id + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", auth_times='" + auth_times + '\'' +
                ", reauth='" + reauth + '\'' +
                ", isR='" + isR + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", name='" + name + '\'' +
                ", levelname='" + levelname + '\'' +
                '}';
    }
}

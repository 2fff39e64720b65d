/*
 * Mutable holder for several text values and one int flag. service, antifake_help and privacy
 * repeat the three fields of HttpDataService, but the two classes are unrelated types and nothing
 * copies values between them. Every other field is an independent String, except
 * trade_show_agreement.
 */
package com.torvarix.gingerpower.model;

/* * 服务协议
*/
public class HelpData {
    private String service;

    public int getTrade_show_agreement() {
        return trade_show_agreement;
    }

    public void setTrade_show_agreement(int trade_show_agreement) {
        this.trade_show_agreement = trade_show_agreement;
    }

    /**
     * An int that defaults to 0 when never set, so callers test a number rather than a boolean.
     */
    private int trade_show_agreement;

    public String getNeed_invitation_code() {
        return need_invitation_code;
    }

    public void setNeed_invitation_code(String need_invitation_code) {
        this.need_invitation_code = need_invitation_code;
    }

    /**
     * Kept as a String, so it is compared as text; it reads null, not false, when never set.
     */
    private String need_invitation_code;

    public String getAntifake_help() {
        return antifake_help;
    }

    public void setAntifake_help(String antifake_help) {
        this.antifake_help = antifake_help;
    }

    private String antifake_help;


    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    private  String privacy;

    public String getRetail_apply() {
        return retail_apply;
    }

    public void setRetail_apply(String retail_apply) {
        this.retail_apply = retail_apply;
    }

    private String retail_apply;

    public String getRetail_assistant_accid() {
        return retail_assistant_accid;
    }

    public void setRetail_assistant_accid(String retail_assistant_accid) {
        this.retail_assistant_accid = retail_assistant_accid;
    }

    private String retail_assistant_accid;

    public String getMore_upgrade() {
        return more_upgrade;
    }

    public void setMore_upgrade(String more_upgrade) {
        this.more_upgrade = more_upgrade;
    }

    private String more_upgrade;
}

package com.torvarix.gingerpower.model;

/**
 * Whether the user must accept the agreement at login, with what to show.
 */
public class Confirm_loginfo {
    // 1: must accept
    private int need;
    private String agreement_title;
    private String agreement_url;
    private String mobile;
    private String headimgurl;

    public int getNeed() {
        return need;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

/*
 * Gathers a store's dashboard data: nested Statistics, StoreInfo and ShareData objects, a
 * Shopmodule array, and display switches, links and texts for service, applications, an
 * achievement assessment and a red-packet feature. Every field has a plain getter and setter with
 * no checks or conversions. Most switches are Strings but show_raise_agent_apply and setBusiness
 * are ints, so each must be tested in its declared type. The nested objects and the array are
 * returned as the very references that were set, so changes made through them show up in this
 * object.
 */
package com.torvarix.gingerpower.model;

public class StoreInfoData {

    /**
     * The nested objects are null until set, so callers reaching into statistics or info must
     * check for null first.
     */
    private Statistics statistics;
    private StoreInfo info;

    /**
     * The getter hands back this same array, not a copy, so writing its elements changes this
     * object's data; it may also be null or have length 0.
     */
    private Shopmodule[] shopmodule;

    /**
     * Because the field name itself starts with "set", its accessors come out as getSetBusiness
     * and setSetBusiness.
     */
    private int setBusiness;
    private String myshopUrl;
    private ShareData shareData;

    private String show_service;//是否显示联系客服
    private String show_retail_apply;//是否展示零售申请通道
    private String show_school;//联盟是否展示院校加盟通道
    private String give_redbag_url;

    /**
     * As a primitive int it reads 0 when never set, which is the value the field's own note gives
     * for hiding the button.
     */
    private int show_raise_agent_apply;//是否显示架构越级按钮。0 不显示  1 显示
    private String raise_agent_apply_url;//架构越级申请地址
    private String achievement_rule_url;//考核规则链接
    private String assessment_show_content;//考核的提示语句描述

    private String tips;
    /**
     * Unlike show_raise_agent_apply this switch is a String, so the check is a comparison with the
     * text "1", and null must also be handled.
     */
    private String show_achivement_assessment;//1:显示考核  0:不显示考核
    /**
     * Percent, standard and achievement are all text, so any progress figure has to be parsed by
     * the caller, with null or empty values handled.
     */
    private String achievement_percent;
    private String achievement_standard;
    private String achievement;
    private String achievement_time;
    private String achievement_standard_formate;

    public int getShow_raise_agent_apply() {
        return show_raise_agent_apply;
    }

    public void setShow_raise_agent_apply(int show_raise_agent_apply) {
        this.show_raise_agent_apply = show_raise_agent_apply;
    }

    public String getRaise_agent_apply_url() {
        return raise_agent_apply_url;
    }

    public void setRaise_agent_apply_url(String raise_agent_apply_url) {
        this.raise_agent_apply_url = raise_agent_apply_url;
    }

    public String getAchievement_rule_url() {
        return achievement_rule_url;
    }

    public void setAchievement_rule_url(String achievement_rule_url) {
        this.achievement_rule_url = achievement_rule_url;
    }

    public String getAssessment_show_content() {
        return assessment_show_content;
    }

    public void setAssessment_show_content(String assessment_show_content) {
        this.assessment_show_content = assessment_show_content;
    }

    public String getAchievement_time() {
        return achievement_time;
    }

    public void setAchievement_time(String achievement_time) {
        this.achievement_time = achievement_time;
    }

    public String getAchievement_standard_formate() {
        return achievement_standard_formate;
    }

    public void setAchievement_standard_formate(String achievement_standard_formate) {
        this.achievement_standard_formate = achievement_standard_formate;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getShow_achivement_assessment() {
        return show_achivement_assessment;
    }

    public void setShow_achivement_assessment(String show_achivement_assessment) {
        this.show_achivement_assessment = show_achivement_assessment;
    }

    public String getAchievement_percent() {
        return achievement_percent;
    }

    public void setAchievement_percent(String achievement_percent) {
        this.achievement_percent = achievement_percent;
    }

    public String getAchievement_standard() {
        return achievement_standard;
    }

    public void setAchievement_standard(String achievement_standard) {
        this.achievement_standard = achievement_standard;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    /**
     * These red-packet accessors come before their fields are declared further down; Java lets
     * methods use fields declared later, so the order has no effect.
     */
    public String getGive_redbag_button_title() {
        return give_redbag_button_title;
    }

    public void setGive_redbag_button_title(String give_redbag_button_title) {
        this.give_redbag_button_title = give_redbag_button_title;
    }

    public String getGive_redbag_button_color() {
        return give_redbag_button_color;
    }

    public void setGive_redbag_button_color(String give_redbag_button_color) {
        this.give_redbag_button_color = give_redbag_button_color;
    }

    public String getRedbag_h5_title() {
        return redbag_h5_title;
    }

    public void setRedbag_h5_title(String redbag_h5_title) {
        this.redbag_h5_title = redbag_h5_title;
    }

    public String getRedbag_share_title() {
        return redbag_share_title;
    }

    public void setRedbag_share_title(String redbag_share_title) {
        this.redbag_share_title = redbag_share_title;
    }

    public String getRedbag_share_desc() {
        return redbag_share_desc;
    }

    public void setRedbag_share_desc(String redbag_share_desc) {
        this.redbag_share_desc = redbag_share_desc;
    }

    public String getRedbag_share_imgUrlStr() {
        return redbag_share_imgUrlStr;
    }

    public void setRedbag_share_imgUrlStr(String redbag_share_imgUrlStr) {
        this.redbag_share_imgUrlStr = redbag_share_imgUrlStr;
    }

    public String getRedbag_share_webpageUrl() {
        return redbag_share_webpageUrl;
    }

    public void setRedbag_share_webpageUrl(String redbag_share_webpageUrl) {
        this.redbag_share_webpageUrl = redbag_share_webpageUrl;
    }

    public String getRedbag_activity() {
        return redbag_activity;
    }

    public void setRedbag_activity(String redbag_activity) {
        this.redbag_activity = redbag_activity;
    }

    public String getRedbag_icon_url() {
        return redbag_icon_url;
    }

    public void setRedbag_icon_url(String redbag_icon_url) {
        this.redbag_icon_url = redbag_icon_url;
    }

    public int getRedbag_icon_bottom() {
        return redbag_icon_bottom;
    }

    public void setRedbag_icon_bottom(int redbag_icon_bottom) {
        this.redbag_icon_bottom = redbag_icon_bottom;
    }

    public int getRedbag_icon_right() {
        return redbag_icon_right;
    }

    public void setRedbag_icon_right(int redbag_icon_right) {
        this.redbag_icon_right = redbag_icon_right;
    }

    /**
     * Red-packet texts and links are all Strings; only the two icon offsets below are ints.
     */
    private String give_redbag_button_title;
    private String give_redbag_button_color;
    private String redbag_share_title;
    private String redbag_h5_title;
    private String redbag_share_desc;
    private String redbag_share_imgUrlStr;
    private String redbag_share_webpageUrl;
    private String redbag_activity;
    private String redbag_icon_url;
    /**
     * Both offsets are ints that read 0 when not set; no unit is fixed by this class.
     */
    private int redbag_icon_right;
    private int redbag_icon_bottom;

    public String getGive_redbag_url() {
        return give_redbag_url;
    }

    public void setGive_redbag_url(String give_redbag_url) {
        this.give_redbag_url = give_redbag_url;
    }

    public String getShow_school() {
        return show_school;
    }

    public void setShow_school(String show_school) {
        this.show_school = show_school;
    }

    public String getShow_retail_apply() {
        return show_retail_apply;
    }

    public void setShow_retail_apply(String show_retail_apply) {
        this.show_retail_apply = show_retail_apply;
    }

    public String getShow_service() {
        return show_service;
    }

    public void setShow_service(String show_service) {
        this.show_service = show_service;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public String getMyshopUrl() {
        return myshopUrl;
    }

    public void setMyshopUrl(String myshopUrl) {
        this.myshopUrl = myshopUrl;
    }

    public int getSetBusiness() {
        return setBusiness;
    }

    public void setSetBusiness(int setBusiness) {
        this.setBusiness = setBusiness;
    }

    public Shopmodule[] getShopmodule() {
        return shopmodule;
    }

    public void setShopmodule(Shopmodule[] shopmodule) {
        this.shopmodule = shopmodule;
    }

    public StoreInfo getInfo() {
        return info;
    }

    public void setInfo(StoreInfo info) {
        this.info = info;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }
}

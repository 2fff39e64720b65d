/*
 * Holds one live-broadcast list item as fields with getters and setters: mostly text, plus one
 * ShareData object and one int. Every getter returns what its setter last stored, with null for
 * unset objects and 0 for study; nothing is derived or checked. Many field names match those in
 * KeChengDetail, but the two classes share no code, so a change to one is not carried over to the
 * other.
 */
package com.torvarix.gingerpower.model;

public class LiveBroadGoodsModel {

    /**
     * Identifiers, times and flags are all kept as text. Parse them before any numeric or date
     * comparison, and expect null when a value was never set.
     */
    private String id;
    private String agent_id;
    private String name;
    private String subtitle;
    private String pushurl;
    private String ctime;
    private String begintime;
    private String endtime;
    private String cover;
    private String show_index;
    private String category;
    private String needpay;
    /**
     * price, needpay and the later is_paid are independent strings; nothing checks that an item
     * needing payment has a price.
     */
    private String price;

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * Held by reference, so changing the object returned by getShareData changes what this item
     * holds.
     */
    private ShareData shareData;
    /**
     * begintime_str, begintime and begintime_str_formate are three separate fields set through
     * separate setters, so they need not agree with one another.
     */
    private String begintime_str;
    private String play_url;
    private String im_room_suffix;

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * liveStatus, isLiving, living_status and start_live are kept apart; setting one never updates
     * the others.
     */
    private String liveStatus;


    public int getStudy() {
        return study;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    /**
     * The only primitive field. It reads 0 until set, so an unset value and a real 0 look the
     * same.
     */
    private int study;

    public String getIndexLive_pay_detail_url() {
        return indexLive_pay_detail_url;
    }

    public void setIndexLive_pay_detail_url(String indexLive_pay_detail_url) {
        this.indexLive_pay_detail_url = indexLive_pay_detail_url;
    }

    public String getIndexLive_pay_detail_title() {
        return indexLive_pay_detail_title;
    }

    public void setIndexLive_pay_detail_title(String indexLive_pay_detail_title) {
        this.indexLive_pay_detail_title = indexLive_pay_detail_title;
    }

    /**
     * The paid-detail URL and its title are filled by separate setters, so either one can be null
     * while the other is set.
     */
    private String indexLive_pay_detail_url;
    private String indexLive_pay_detail_title;

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    /**
     * A yes/no value kept as text; compare it with equals and handle null when it was never set.
     */
    private String is_paid;

    public String getNeedpay() {
        return needpay;
    }

    public void setNeedpay(String needpay) {
        this.needpay = needpay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getBegintime_str() {
        return begintime_str;
    }

    public void setBegintime_str(String begintime_str) {
        this.begintime_str = begintime_str;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getIm_room_suffix() {
        return im_room_suffix;
    }

    public void setIm_room_suffix(String im_room_suffix) {
        this.im_room_suffix = im_room_suffix;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBegintime_str_formate() {
        return begintime_str_formate;
    }

    public void setBegintime_str_formate(String begintime_str_formate) {
        this.begintime_str_formate = begintime_str_formate;
    }

    public String getEndtime_str_formate() {
        return endtime_str_formate;
    }

    public void setEndtime_str_formate(String endtime_str_formate) {
        this.endtime_str_formate = endtime_str_formate;
    }

    /**
     * Formatted start and end text stored as given, not built from begintime or endtime.
     */
    private String begintime_str_formate;
    private String endtime_str_formate;

    public String getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getLiving_status() {
        return living_status;
    }

    public void setLiving_status(String living_status) {
        this.living_status = living_status;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Three separate live-state strings; callers choose which to read, and each stays null until
     * set.
     */
    private String isLiving;
    private String living_status;
    private String subscribed;

    public String getStart_live() {
        return start_live;
    }

    public void setStart_live(String start_live) {
        this.start_live = start_live;
    }

    private String start_live;
}

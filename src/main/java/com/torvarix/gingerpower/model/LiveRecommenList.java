/*
 * Holds one flat list entry with no status envelope. Apart from read_url and vodStatus, each field
 * has a same-named field in LivePlayDetailsModel.DataBean. All values are Strings stored as given,
 * so an unset one reads null, and every getter and setter touches only its own field.
 */
package com.torvarix.gingerpower.model;

public class LiveRecommenList {

    private String read_url;

    public String getRead_url() {
        return read_url;
    }

    public void setRead_url(String read_url) {
        this.read_url = read_url;
    }
    /**
     * is_paid is declared here, but its accessors sit at the end of the class.
     */
    private String is_paid;

    public String getVodStatus() {
        return vodStatus;
    }

    public void setVodStatus(String vodStatus) {
        this.vodStatus = vodStatus;
    }

    private String vodStatus;


    /**
     * Unlike the detail bean, this class declares a setter, so shareData can be assigned directly;
     * it holds whatever reference it is given.
     */
    private ShareData shareData;

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * price and needpay are separate text fields; nothing here checks one against the other.
     */
    private String price;

    private String id;
    private String vod_id;
    private String author;
    private String author_title;
    private String agent_id;
    private String ref_live_id;
    private String name;
    /**
     * Duration exists only as text here, with no numeric or minute form beside it.
     */
    private String Duration;
    private String status;
    private String cover;
    private String sort;
    private String show_index;
    private String category;
    private String needpay;


    private String ctime;
    private String subtitle;
    private String sub_category;
    private String tryread;
    private String tryreadtime;
    private String description;
    private String studynum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }



    public String getAuthor_title() {
        return author_title;
    }

    public void setAuthor_title(String author_title) {
        this.author_title = author_title;
    }


    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getRef_live_id() {
        return ref_live_id;
    }

    public void setRef_live_id(String ref_live_id) {
        this.ref_live_id = ref_live_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return Duration;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is required; without it
     * the value would go to the parameter and the field would stay null.
     */
    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getTryread() {
        return tryread;
    }

    public void setTryread(String tryread) {
        this.tryread = tryread;
    }

    public String getTryreadtime() {
        return tryreadtime;
    }

    public void setTryreadtime(String tryreadtime) {
        this.tryreadtime = tryreadtime;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudynum() {
        return studynum;
    }

    public void setStudynum(String studynum) {
        this.studynum = studynum;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }
}

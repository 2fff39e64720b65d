/*
 * Holds one live or on-demand course entry as plain fields with getters and setters: titles,
 * author, pricing and payment flags, cover, counts, a read URL and share data. It implements
 * MultiItemEntity, so a multi-type adapter can choose a row layout from getItemType. It implements
 * Serializable, so a whole bean can travel in an Intent extra or Bundle; that also needs the
 * ShareData it holds to be serializable at runtime.
 */
package com.torvarix.gingerpower.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveVodListBean implements Serializable, MultiItemEntity {
    /**
     * Type codes that getItemType results are compared against. A bean whose itemType was never
     * filled returns 0, which matches neither code.
     */
    public static final int LIVE = 1;
    public static final int VOD = 2;

    private String vodStatus;

    //文章类文档地址
    private String read_url;

    //是否支持试读
    private String tryread;

    //ID
    private String id;

    private String vod_id;

    //作者
    private String author;
    //作者头衔
    private String author_title;

    /**
     * No setter is declared, so this value comes only from whatever fills the fields directly; it
     * defaults to 0.
     */
    private int itemType;

    private String ref_live_id;

    private String agent_id;

    //视频标题
    private String name;
    //视频时长
    private String Duration;
    //视频状态
    private String status;
    //视频封面
    private String cover;
    //视频排序
    private String sort;
    //是否开启首页推荐显示
    private String show_index;
    //所属分类
    private String category;
    //1需要支付，0免费
    private String needpay;
    //金额
    private String price;
    //视频时间
    private String ctime;
    //简介
    private String subtitle;
    //学习人数
    private String studynum;
    //是否已支付
    private String is_paid;

    /**
     * Returned as-is by getShareData, and null until set.
     */
    private ShareData shareData;

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public String getRead_url() {
        return read_url;
    }

    public void setRead_url(String read_url) {
        this.read_url = read_url;
    }

    /**
     * A multi-type adapter uses this value to choose the row layout for the bean.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getVodStatus() {
        return vodStatus;
    }

    public void setVodStatus(String vodStatus) {
        this.vodStatus = vodStatus;
    }

    public String getTryread() {
        return tryread;
    }

    public void setTryread(String tryread) {
        this.tryread = tryread;
    }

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
     * The backing field is capitalized, unlike the others. The parameter differs in case, so the
     * assignment needs no this.
     */
    public void setDuration(String duration) {
        Duration = duration;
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

    /**
     * The flag is kept as text, so callers compare it with "1" or "0" rather than as a number, and
     * null is possible when it was never set.
     */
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

    public String getStudynum() {
        return studynum;
    }

    public void setStudynum(String studynum) {
        this.studynum = studynum;
    }


    /**
     * Also text, so a caller comparing it with equals must handle null.
     */
    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }
}

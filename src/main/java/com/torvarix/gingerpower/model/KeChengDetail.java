/*
 * Holds one detail record as a flat set of fields, each with a getter and setter, plus a toString
 * that joins most of them into one line. Nothing is computed. Every getter returns what its setter
 * last stored, or null for a String and 0 for the int field study if it was never set. Prices,
 * times, counts and yes/no flags are all kept as text, so a caller that compares or adds them must
 * parse them first and handle null or non-numeric values itself.
 */
package com.torvarix.gingerpower.model;

/**
 * Field declarations are spread between the accessors: a block at the top, then liveStatus, study
 * and start_live among the methods, then author through playSignM2N near the end. Look at all of
 * them before adding or renaming a field.
 */
public class KeChengDetail {
    /**
     * Kept as text, so two records match only when equals finds the exact same characters; "7" and
     * "07" count as different ids.
     */
    private String id;
    /**
     * Stored apart from id and ref_live_id; nothing in this class ties one identifier to another.
     */
    private String vod_id;

    private String agent_id;
    private String name;
    private String subtitle;
    /**
     * The field name starts with an upper-case letter. setStreamName can assign it without this.
     * because its parameter streamName differs in case and so does not shadow it. Anything that
     * looks up fields by name sees StreamName, not streamName.
     */
    private String StreamName;
    private String pushurl;
    private String ctime;
    /**
     * ctime, begintime and endtime are raw text with no format or time zone checked here.
     */
    private String begintime;
    private String endtime;
    private String cover;
    private String show_index;
    private String category;
    /**
     * needpay, price and is_paid are independent strings, so a record can say it needs payment
     * while price is null or empty; nothing here stops that.
     */
    private String needpay;
    private String price;
    private String userId;
    private String play_url;
    /**
     * Set separately from begintime rather than derived from it, so updating begintime alone
     * leaves this formatted copy unchanged.
     */
    private String begintime_str_formate;
    private String endtime_str_formate;
    private String playback_vod;
    private String im_group_id;
    private String im_room_suffix;

    /**
     * isLiving, living_status, liveStatus and start_live are stored independently; setting one
     * leaves the others as they were, and each caller decides which one it trusts.
     */
    private String isLiving;
    private String living_status;
    /**
     * A yes/no value kept as text, so a check must compare strings with equals rather than test a
     * boolean.
     */
    private String subscribed;
    private String is_paid;

    /**
     * Paired with read_h5_title, but the two have separate setters, so a URL can be present while
     * its title is null.
     */
    private String read_url;
    private String read_h5_title;

    /**
     * Same pairing as read_url: the URL and ucenterLiveDetail_title are filled independently.
     */
    private String  ucenterLiveDetail_url;
    private String  ucenterLiveDetail_title;
    /**
     * Status text on its own, apart from status and the live-state fields declared elsewhere in
     * the class.
     */
    private String vodStatus;

    public String  getRead_url() {
        return read_url;
    }

    public void setRead_url(String  read_url) {
        this.read_url = read_url;
    }

    public String  getRead_h5_title() {
        return read_h5_title;
    }

    public void setRead_h5_title(String  read_h5_title) {
        this.read_h5_title = read_h5_title;
    }

    public String  getUcenterLiveDetail_title() {
        return ucenterLiveDetail_title;
    }

    public void setUcenterLiveDetail_title(String  ucenterLiveDetail_title) {
        this.ucenterLiveDetail_title = ucenterLiveDetail_title;
    }

    public String  getVodStatus() {
        return vodStatus;
    }

    public void setVodStatus(String  vodStatus) {
        this.vodStatus = vodStatus;
    }

    /**
     * These accessors appear before the liveStatus declaration. Java allows this because fields
     * are class members, not local variables.
     */
    public String  getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String  liveStatus) {
        this.liveStatus = liveStatus;
    }

    private String liveStatus;

    /**
     * study is the only primitive field. It reads 0 until set, so an unset value and a real 0 look
     * the same.
     */
    public int getStudy() {
        return study;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    private int study;

    public String  getUcenterLiveDetail_url() {
        return ucenterLiveDetail_url;
    }

    public void setUcenterLiveDetail_url(String  ucenterLiveDetail_url) {
        this.ucenterLiveDetail_url = ucenterLiveDetail_url;
    }

    /**
     * Declared apart from the other live-state fields but handled the same way: plain text, null
     * until set.
     */
    private String start_live;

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

    public String getStreamName() {
        return StreamName;
    }

    public void setStreamName(String streamName) {
        StreamName = streamName;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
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

    public String getPlayback_vod() {
        return playback_vod;
    }

    public void setPlayback_vod(String playback_vod) {
        this.playback_vod = playback_vod;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public String getIm_room_suffix() {
        return im_room_suffix;
    }

    public void setIm_room_suffix(String im_room_suffix) {
        this.im_room_suffix = im_room_suffix;
    }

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

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getStart_live() {
        return start_live;
    }

    public void setStart_live(String start_live) {
        this.start_live = start_live;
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

    public String getRef_live_id() {
        return ref_live_id;
    }

    public void setRef_live_id(String ref_live_id) {
        this.ref_live_id = ref_live_id;
    }

    /**
     * Returns the upper-case field Duration. setDuration's parameter is the lower-case duration,
     * which is why that assignment needs no this.
     */
    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getPlaySignM2N() {
        return playSignM2N;
    }

    public void setPlaySignM2N(String playSignM2N) {
        this.playSignM2N = playSignM2N;
    }

    /**
     * Fields from here down are declared after all accessors but are still read by the getters
     * above and printed by toString.
     */
    private String author;

    private String author_title;

    private String ref_live_id;

    private String Duration;

    private String status;
    private String sort;
    private String sub_category;
    private String tryread;
    private String tryreadtime;
    private String description;
    private String studynum;

    private String detail_url;

    private String playSignM2N;


    /**
     * Builds one line of name='value' pairs by string concatenation. A null field prints as null
     * inside the quotes, so it cannot be told apart from the literal text "null". read_url,
     * read_h5_title, ucenterLiveDetail_title, vodStatus, liveStatus and study are not part of the
     * output, so read those through their getters when debugging.
     */
    @Override
    public String toString() {
        // Values are inserted as they are, with no escaping of quotes or commas, so the result is
        // meant for reading in logs, not for parsing back into an object.
        return "KeChengDetail{" +
                "id='" + id + '\'' +
                ", vod_id='" + vod_id + '\'' +
                ", agent_id='" + agent_id + '\'' +
                ", name='" + name + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", StreamName='" + StreamName + '\'' +
                ", pushurl='" + pushurl + '\'' +
                ", ctime='" + ctime + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", cover='" + cover + '\'' +
                ", show_index='" + show_index + '\'' +
                ", category='" + category + '\'' +
                ", needpay='" + needpay + '\'' +
                ", price='" + price + '\'' +
                ", userId='" + userId + '\'' +
                ", play_url='" + play_url + '\'' +
                ", begintime_str_formate='" + begintime_str_formate + '\'' +
                ", endtime_str_formate='" + endtime_str_formate + '\'' +
                ", playback_vod='" + playback_vod + '\'' +
                ", im_group_id='" + im_group_id + '\'' +
                ", im_room_suffix='" + im_room_suffix + '\'' +
                ", isLiving='" + isLiving + '\'' +
                ", living_status='" + living_status + '\'' +
                ", subscribed='" + subscribed + '\'' +
                ", is_paid='" + is_paid + '\'' +
                ", start_live='" + start_live + '\'' +
                ", ucenterLiveDetail_url='" + ucenterLiveDetail_url + '\'' +
                ", author='" + author + '\'' +
                ", author_title='" + author_title + '\'' +
                ", ref_live_id='" + ref_live_id + '\'' +
                ", Duration='" + Duration + '\'' +
                ", status='" + status + '\'' +
                ", sort='" + sort + '\'' +
                ", sub_category='" + sub_category + '\'' +
                ", tryread='" + tryread + '\'' +
                ", tryreadtime='" + tryreadtime + '\'' +
                ", description='" + description + '\'' +
                ", studynum='" + studynum + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", playSignM2N='" + playSignM2N + '\'' +
                '}';
    }
}

/*
 * Holds a live session response as plain data: an outer status pair and a nested DataBean with the
 * session's details. Every value in DataBean, including times, prices and flags, is kept as an
 * unparsed String. Nothing here converts, checks or derives values: each setter stores its
 * argument and each getter returns it, so unset fields read as null. Callers fill the object
 * through the setters and read it through the getters, and any parsing of numbers or dates is left
 * to them.
 */
package com.torvarix.gingerpower.model;

public class LiveWebviewModel {

    /**
     * Kept as a String rather than a number, so comparing it means comparing text; null until set.
     */
    private String status;
    /**
     * Null until setData is called, so callers reading nested fields through getData must handle a
     * missing DataBean.
     */
    private DataBean data;
    /**
     * Separate from status; setting one never changes the other.
     */
    private String base_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    /**
     * Static nested class, so it can be created without an outer LiveWebviewModel instance and
     * holds no reference back to one.
     */
    public static class DataBean {

        private String id;
        private String agent_id;
        private String name;
        private String subtitle;
        /**
         * Capitalised unlike the other fields; its only accessors are getStreamName and
         * setStreamName.
         */
        private String StreamName;
        private String pushurl;
        /**
         * ctime, begintime and endtime are raw strings, and the _str and _str_formate fields below
         * are stored separately, so updating a time here does not refresh its text forms.
         */
        private String ctime;
        private String begintime;
        private String endtime;
        private String cover;
        private String show_index;
        private String category;
        /**
         * needpay, price, subscribed and is_paid are independent strings; no code ties price to
         * needpay or to paid state.
         */
        private String needpay;
        private String price;
        private String description;
        private String subscribed;
        /**
         * ucenterLiveDetail_url and ucenterLiveDetail_title are stored apart; setting one leaves
         * the other null until it is set too.
         */
        private String ucenterLiveDetail_url;
        private String ucenterLiveDetail_title;
        private String userId;
        /**
         * play_url, pushurl and playback_vod are independent values; none is derived from
         * StreamName or another field.
         */
        private String play_url;
        private String begintime_str_formate;
        private String endtime_str_formate;
        private String playback_vod;
        /**
         * im_group_id and im_room_suffix are kept as separate strings; nothing here joins them.
         */
        private String im_group_id;
        private String im_room_suffix;
        private String begintime_str;
        /**
         * isLiving, liveStatus, living_status and start_live are four separate fields, and each
         * setter touches only its own, so callers must set whichever one their reader checks.
         */
        private String isLiving;
        private String liveStatus;

        /**
         * These accessors use shareData before its declaration further down; Java allows a field
         * to be used anywhere in the class body.
         */
        public ShareData getShareData() {
            return shareData;
        }

        public void setShareData(ShareData shareData) {
            this.shareData = shareData;
        }

        /**
         * Null until setShareData is called.
         */
        private ShareData shareData;
        private String is_paid;
        private String living_status;
        private String study;
        private String start_live;

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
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

        public String getStreamName() {
            return StreamName;
        }

        public void setStreamName(String streamName) {
            // The assignment targets the field without this because the parameter is spelled
            // streamName with a lowercase s, so the two names do not clash.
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public String getBegintime_str() {
            return begintime_str;
        }

        public void setBegintime_str(String begintime_str) {
            this.begintime_str = begintime_str;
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

        public String getStudy() {
            return study;
        }

        public void setStudy(String study) {
            this.study = study;
        }

        public String getUcenterLiveDetail_url() {
            return ucenterLiveDetail_url;
        }

        public void setUcenterLiveDetail_url(String ucenterLiveDetail_url) {
            this.ucenterLiveDetail_url = ucenterLiveDetail_url;
        }

        public String getUcenterLiveDetail_title() {
            return ucenterLiveDetail_title;
        }

        public void setUcenterLiveDetail_title(String ucenterLiveDetail_title) {
            this.ucenterLiveDetail_title = ucenterLiveDetail_title;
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
    }
}

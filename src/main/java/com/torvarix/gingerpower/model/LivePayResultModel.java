/*
 * Holds one live-room response in three levels: an outer envelope with status and base_status
 * text, a DataBean carrying nagpage, and inside that a LivedataBean with the room's own fields.
 * Every value is a String stored exactly as given, with no parsing, checks or defaults, so
 * anything never set reads null. Callers reach the room through getData().getLivedata(), and
 * either step can return null, so each level needs its own check. No method reads any field but
 * its own; each setter only replaces one value.
 */
package com.torvarix.gingerpower.model;

public class LivePayResultModel {


    /**
     * Null until setData is called. getData returns this same object, so changes made through it
     * are seen by every later caller of getData.
     */
    private DataBean data;
    /**
     * status and base_status are two separate texts; the class never compares them or derives one
     * from the other, so the caller decides which one to test.
     */
    private String status;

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
     * Static nested class, so it can be created without an outer LivePayResultModel instance; it
     * pairs the room record with the nagpage text.
     */
    public static class DataBean {
        /**
         * Stays null until setLivedata is called, so code reading room fields must test it first.
         */
        private LivedataBean livedata;

        private String nagpage;

        public String getNagpage() {
            return nagpage;
        }

        public void setNagpage(String nagpage) {
            this.nagpage = nagpage;
        }

        public LivedataBean getLivedata() {
            return livedata;
        }

        public void setLivedata(LivedataBean livedata) {
            this.livedata = livedata;
        }

        /**
         * Every field here is a String, including times, the price and the yes/no style values, so
         * comparisons and arithmetic need the caller to parse the text and to handle null or
         * malformed values.
         */
        public static class LivedataBean {

            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String agent_id;

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            /**
             * name : 直播间名称
             */


            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            private String subtitle;

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }


            /**
             * StreamName : 流名称
             */


            private String StreamName;

            public String getStreamName() {
                return StreamName;
            }

            /**
             * The field is StreamName with a capital S and the parameter is streamName; Java names
             * are case-sensitive, so this bare assignment reaches the field. Renaming the
             * parameter to StreamName would assign the parameter to itself and leave the field
             * unchanged.
             */
            public void setStreamName(String streamName) {
                StreamName = streamName;
            }

            /**
             * pushurl : 推流地址
             */


            private String pushurl;

            public String getPushurl() {
                return pushurl;
            }

            public void setPushurl(String pushurl) {
                this.pushurl = pushurl;
            }


            /**
             * ctime, begintime, endtime and their _str and _str_formate variants are all
             * independent strings; nothing here converts one into another or checks that they
             * agree.
             */
            private String ctime;

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            /**
             * begintime : 开播时间
             */


            private String begintime;

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            /**
             * endtime : 结束时间
             */


            private String endtime;

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }


            private String cover;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            /**
             * show_index : 显示顺序
             */


            private String show_index;

            public String getShow_index() {
                return show_index;
            }

            public void setShow_index(String show_index) {
                this.show_index = show_index;
            }

            /**
             * category : 分类
             */


            private String category;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            /**
             * needpay : 是否需要支付
             */


            private String needpay;

            public String getNeedpay() {
                return needpay;
            }

            public void setNeedpay(String needpay) {
                this.needpay = needpay;
            }


            /**
             * price is text, not a number, and it sits apart from needpay and is_paid; the class
             * never uses one of them to decide another.
             */
            private String price;
            /**
             * description : 简介
             */


            private String description;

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


            /**
             * Field names mix camelCase (userId, isLiving) with snake_case; the getter, setter and
             * field for each name are paired by hand, so a rename must change all three together.
             */
            private String userId;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * play_url : 播放地址
             */


            private String play_url;

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }


            /**
             * Setting begintime or begintime_str does not refresh this formatted copy, so the two
             * can disagree if only one is updated.
             */
            private String begintime_str_formate;

            public String getBegintime_str_formate() {
                return begintime_str_formate;
            }

            public void setBegintime_str_formate(String begintime_str_formate) {
                this.begintime_str_formate = begintime_str_formate;
            }


            private String endtime_str_formate;

            public String getEndtime_str_formate() {
                return endtime_str_formate;
            }

            public void setEndtime_str_formate(String endtime_str_formate) {
                this.endtime_str_formate = endtime_str_formate;
            }

            /**
             * playback_vod : 回放视频
             */


            private String playback_vod;

            public String getPlayback_vod() {
                return playback_vod;
            }

            public void setPlayback_vod(String playback_vod) {
                this.playback_vod = playback_vod;
            }


            /**
             * im_group_id and im_room_suffix are stored apart; no method here joins them into one
             * value.
             */
            private String im_group_id;

            public String getIm_group_id() {
                return im_group_id;
            }

            public void setIm_group_id(String im_group_id) {
                this.im_group_id = im_group_id;
            }


            private String im_room_suffix;

            public String getIm_room_suffix() {
                return im_room_suffix;
            }

            public void setIm_room_suffix(String im_room_suffix) {
                this.im_room_suffix = im_room_suffix;
            }

            /**
             * begintime_str : 直播开始时间
             */


            private String begintime_str;

            public String getBegintime_str() {
                return begintime_str;
            }

            public void setBegintime_str(String begintime_str) {
                this.begintime_str = begintime_str;
            }

            /**
             * isLiving : 直播状态
             */


            private String isLiving;

            /**
             * isLiving, living_status and liveStatus each hold their own state value; setting one
             * leaves the others unchanged, so a caller must pick which one to read.
             */
            public String getIsLiving() {
                return isLiving;
            }

            public void setIsLiving(String isLiving) {
                this.isLiving = isLiving;
            }

            /**
             * living_status : 直播状态码
             */


            private String living_status;

            public String getLiving_status() {
                return living_status;
            }

            public void setLiving_status(String living_status) {
                this.living_status = living_status;
            }

            /**
             * subscribed : 是否已预约直播
             */


            private String subscribed;

            public String getSubscribed() {
                return subscribed;
            }

            public void setSubscribed(String subscribed) {
                this.subscribed = subscribed;
            }

            /**
             * study : 是否播放观看过该视频，或已录制该直播的回放视频
             */


            private String study;

            public String getStudy() {
                return study;
            }

            public void setStudy(String study) {
                this.study = study;
            }


            /**
             * The ucenterLiveDetail url and title are two plain strings with no link between them;
             * either can be null on its own.
             */
            private String ucenterLiveDetail_url;

            public String getUcenterLiveDetail_url() {
                return ucenterLiveDetail_url;
            }

            public void setUcenterLiveDetail_url(String ucenterLiveDetail_url) {
                this.ucenterLiveDetail_url = ucenterLiveDetail_url;
            }


            private String ucenterLiveDetail_title;

            public String getUcenterLiveDetail_title() {
                return ucenterLiveDetail_title;
            }

            public void setUcenterLiveDetail_title(String ucenterLiveDetail_title) {
                this.ucenterLiveDetail_title = ucenterLiveDetail_title;
            }

            /**
             * is_paid : 是否已经付款
             */


            private String is_paid;

            public String getIs_paid() {
                return is_paid;
            }

            public void setIs_paid(String is_paid) {
                this.is_paid = is_paid;
            }


            /**
             * start_live : 直播开始时间
             */


            private String start_live;

            /**
             * start_live is yet another start-time field, separate from begintime and
             * begintime_str; this getter returns only its own value.
             */
            public String getStart_live() {
                return start_live;
            }

            public void setStart_live(String start_live) {
                this.start_live = start_live;
            }

            /**
             * liveStatus : 直播状态
             */


            private String liveStatus;
            public String getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(String liveStatus) {
                this.liveStatus = liveStatus;
            }
        }
    }
}

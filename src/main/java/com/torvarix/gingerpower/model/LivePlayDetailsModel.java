/*
 * Holds the detail response for one playable item: a status and base_status envelope around a
 * DataBean with the item's identity, pricing, trial, quiz and playback fields. Nearly every field
 * is a String kept as given; the exceptions are the long Duration_org and int playtime, which read
 * 0 rather than null when never set, and the ShareData reference. Each getter and setter touches
 * only its own field, so nothing here keeps the several duration, pay or quiz values consistent
 * with each other.
 */
package com.torvarix.gingerpower.model;

public class LivePlayDetailsModel {


    /**
     * Null until setData is called; callers must check it before reading any item field.
     */
    private DataBean data;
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
     * Field declarations are interleaved with accessors; Java resolves fields regardless of
     * position, so their order here changes nothing.
     */
    public static class DataBean {

        private String agent_id;
        /**
         * Duration is a String, Duration_minute another String and Duration_org a long; the three
         * are stored apart and no method converts between them.
         */
        private String Duration;
        private String answer_times;
        private String author;

        public String getDuration_minute() {
            return Duration_minute;
        }

        /**
         * The parameter duration_minute differs from the field Duration_minute only in case, so
         * the unqualified assignment reaches the field.
         */
        public void setDuration_minute(String duration_minute) {
            Duration_minute = duration_minute;
        }

        private String author_title;
        private String Duration_minute;

        public String getShow_classTest_refound_str() {
            return show_classTest_refound_str;
        }

        public void setShow_classTest_refound_str(String show_classTest_refound_str) {
            this.show_classTest_refound_str = show_classTest_refound_str;
        }

        private String show_classTest_refound_str;
        private String category;
        private String classTest;
        private String cover;
        private String ctime;
        private String description;
        private String detail_url;
        private String id;
        /**
         * is_paid, needpay, need_pay_goldcoin and price are separate values; the class never uses
         * one to decide another.
         */
        private String is_paid;
        private String name;
        private String needpay;
        private String need_pay_goldcoin;
        private String price;
        private long Duration_org;
        private String playSign;
        private String ref_live_id;

        /**
         * ShareData has no import, so it resolves to a type in this same package. Only a getter is
         * declared and no method in this class assigns the field, so it reads null unless
         * something writes the field directly.
         */
        private ShareData shareData;

        public ShareData getShareData() {
            return shareData;
        }

        private String show_index;
        /**
         * This status belongs to the item and is separate from the envelope's status field of the
         * same name on the outer class.
         */
        private String status;
        private String study;
        private String studynum;
        private String tryread;
        private String tryreadtime;
        private String vod_id;

        /**
         * left_answer_times and answer_times are independent strings; the class does no
         * subtraction or bounds check between them.
         */
        private String left_answer_times;

        private String answer_stat;

        public long getDuration_org() {
            return Duration_org;
        }

        /**
         * A long, so an unset value reads 0, not null; a caller cannot tell a zero duration from a
         * missing one by this field alone.
         */
        public void setDuration_org(long duration_org) {
            Duration_org = duration_org;
        }

        /**
         * As an int, playtime also reads 0 when never set.
         */
        private int playtime;

        public int getPlaytime() {
            return playtime;
        }

        public void setPlaytime(int playtime) {
            this.playtime = playtime;
        }

        public String getNeed_pay_goldcoin() {
            return need_pay_goldcoin;
        }

        public void setNeed_pay_goldcoin(String need_pay_goldcoin) {
            this.need_pay_goldcoin = need_pay_goldcoin;
        }


        public String getLeft_answer_times() {
            return left_answer_times;
        }

        public void setLeft_answer_times(String left_answer_times) {
            this.left_answer_times = left_answer_times;
        }

        public String getAnswer_stat() {
            return answer_stat;
        }

        public void setAnswer_stat(String answer_stat) {
            this.answer_stat = answer_stat;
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
         * The parameter shadows the field of the same name, so the this. prefix is what makes the
         * assignment reach the field.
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

        private String sort;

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

        private String subtitle;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        private String sub_category;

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

        public String getClassTest() {
            return classTest;
        }

        public void setClassTest(String classTest) {
            this.classTest = classTest;
        }

        public String getAnswer_times() {
            return answer_times;
        }

        public void setAnswer_times(String answer_times) {
            this.answer_times = answer_times;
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

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getStudy() {
            return study;
        }

        public void setStudy(String study) {
            this.study = study;
        }

        /**
         * show_classTest and show_classTest_refound_str are stored apart; nothing here ties the
         * text to the flag.
         */
        private String show_classTest;

        public String getShow_classTest() {
            return show_classTest;
        }

        public void setShow_classTest(String show_classTest) {
            this.show_classTest = show_classTest;
        }

        public String getPlaySign() {
            return playSign;
        }

        public void setPlaySign(String playSign) {
            this.playSign = playSign;
        }
    }
}

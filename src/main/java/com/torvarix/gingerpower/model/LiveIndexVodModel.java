/*
 * Models a paged response of video items. The outer object holds status and base_status text and a
 * DataBean, which in turn holds a PageinfoBean and a list of LiveVodListBean items. Callers go
 * from the response to getData, then to getPageinfo or getList. Each step returns null if that
 * part was never set, so every level needs a null check before the next. ListBean is a separate
 * nested type that declares its own set of text fields with getters and setters.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class LiveIndexVodModel {

    /**
     * status and base_status are text, so checks must use equals rather than == and must handle
     * null.
     */
    private String status;
    /**
     * Null until setData is called; code reading getData().getList() throws NullPointerException
     * at this step if it was never set.
     */
    private DataBean data;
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
     * A static nested class, so it can be created without an outer LiveIndexVodModel instance.
     * PageinfoBean and ListBean are static in the same way.
     */
    public static class DataBean {

        private PageinfoBean pageinfo;
        /**
         * Returned as the same List object, so adding or removing through getList changes this
         * DataBean's contents directly.
         */
        private List<LiveVodListBean> list;

        public PageinfoBean getPageinfo() {
            return pageinfo;
        }

        public void setPageinfo(PageinfoBean pageinfo) {
            this.pageinfo = pageinfo;
        }

        public List<LiveVodListBean> getList() {
            return list;
        }

        public void setList(List<LiveVodListBean> list) {
            this.list = list;
        }

        /**
         * Holds paging data in mixed types: page as text and total as an int.
         */
        public static class PageinfoBean {

            /**
             * page is text, so a caller that needs a number must parse it first. For example,
             * Integer.parseInt("3") gives 3, while null or non-digit text throws
             * NumberFormatException.
             */
            private String page;
            /**
             * A primitive that reads 0 until set, so a response with no total looks the same as
             * one whose total is 0.
             */
            private int total;

            public String getPage() {
                return page;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * Every field here is a String, including counts and time-like values such as studynum,
         * ctime, tryreadtime and Duration, so any arithmetic or ordering needs parsing and null
         * handling first.
         */
        public static class ListBean {

            private String subtitle;
            private String sub_category;
            private String tryread;
            private String tryreadtime;
            private String description;
            /**
             * classTest and answer_times are stored and returned as given; nothing here interprets
             * them.
             */
            private String classTest;
            private String answer_times;
            private String type;
            private String studynum;
            private String agent_id;
            private String name;
            private String needpay;
            private String price;
            private String ctime;
            private String show_index;
            private String category;
            private String cover;
            /**
             * read_url and read_h5_title have separate setters, so a URL can be present without
             * its title.
             */
            private String read_url;
            private String is_paid;
            private String read_h5_title;
            /**
             * vod_id, ref_live_id and id are three independent identifiers; setting one never
             * changes another.
             */
            private String vod_id;
            private String author;
            private String ref_live_id;
            private String Duration;
            private String author_title;
            private String id;
            private String status;
            private String sort;
            /**
             * vodStatus is kept apart from status, and the two are read and written separately.
             */
            private String vodStatus;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStudynum() {
                return studynum;
            }

            public void setStudynum(String studynum) {
                this.studynum = studynum;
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

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getRead_url() {
                return read_url;
            }

            public void setRead_url(String read_url) {
                this.read_url = read_url;
            }

            public String getIs_paid() {
                return is_paid;
            }

            public void setIs_paid(String is_paid) {
                this.is_paid = is_paid;
            }

            public String getRead_h5_title() {
                return read_h5_title;
            }

            public void setRead_h5_title(String read_h5_title) {
                this.read_h5_title = read_h5_title;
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

            public String getRef_live_id() {
                return ref_live_id;
            }

            public void setRef_live_id(String ref_live_id) {
                this.ref_live_id = ref_live_id;
            }

            public String getDuration() {
                return Duration;
            }

            /**
             * The parameter has the same name and case as the field Duration, so this. is required
             * to reach the field; without it the parameter would be assigned to itself and the
             * field would stay null.
             */
            public void setDuration(String Duration) {
                this.Duration = Duration;
            }

            public String getAuthor_title() {
                return author_title;
            }

            public void setAuthor_title(String author_title) {
                this.author_title = author_title;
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

            public String getVodStatus() {
                return vodStatus;
            }

            public void setVodStatus(String vodStatus) {
                this.vodStatus = vodStatus;
            }
        }
    }
}

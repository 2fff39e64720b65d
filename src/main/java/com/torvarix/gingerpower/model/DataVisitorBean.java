/*
 * Holds visitor statistics: per-day lists of DaysViewNum and DaysView, two totals as Strings, and
 * a list of ViewList entries for individual views. The last three fields are public but also have
 * getters and setters, so they can be changed through either path.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class DataVisitorBean {

    private List<DaysViewNum> daysVisitnum;
    private List<DaysView> daysViews ;
    /**
     * The totals are Strings, so a caller comparing them with the int visitnum values in
     * daysVisitnum must parse them first.
     */
    public  String totalViews;
    public  String totalVisitnum ;
    public  List<ViewList> viewlist ;
    public List<DaysViewNum> getDaysVisitnum() {
        return daysVisitnum;
    }

    public void setDaysVisitnum(List<DaysViewNum> daysVisitnum) {
        this.daysVisitnum = daysVisitnum;
    }

    public List<DaysView> getDaysViews() {
        return daysViews;
    }

    public void setDaysViews(List<DaysView> daysViews) {
        this.daysViews = daysViews;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getTotalVisitnum() {
        return totalVisitnum;
    }

    public void setTotalVisitnum(String totalVisitnum) {
        this.totalVisitnum = totalVisitnum;
    }

    public List<ViewList> getViewlist() {
        return viewlist;
    }

    public void setViewlist(List<ViewList> viewlist) {
        this.viewlist = viewlist;
    }

    /**
     * Non-static inner class, so each ViewList needs an enclosing DataVisitorBean and is created
     * as bean.new ViewList().
     */
    public class ViewList {

        private String headimgurl;
        private String nickname;
        private String viewtime;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getViewtime() {
            return viewtime;
        }

        public void setViewtime(String viewtime) {
            this.viewtime = viewtime;
        }
    }
}

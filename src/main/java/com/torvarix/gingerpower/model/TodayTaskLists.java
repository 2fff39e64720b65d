/*
 * Pairs an array of TodayTask entries with page info, and both are null until set.
 */
package com.torvarix.gingerpower.model;

/**
 * 今日任务列表
 */
public class TodayTaskLists {
    private TodayTask[] list;
    private Pageinfo pageinfo;
    /**
     * Returns the stored array itself, so writing into it changes this object.
     */
    public TodayTask[] getList() {
        return list;
    }
    public void setList(TodayTask[] list) {
        this.list = list;
    }
    public Pageinfo getPageinfo() {
        return pageinfo;
    }
    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}

/*
 * Holds one page of Gift entries with its Pageinfo. The list field is public as well as having
 * accessors, so it may be read or replaced directly.
 */
package com.torvarix.gingerpower.model;

public class GiftData {
    public Gift[] list ;
    private Pageinfo pageinfo  ;

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public Gift[] getList() {
        return list;
    }

    public void setList(Gift[] list) {
        this.list = list;
    }
}

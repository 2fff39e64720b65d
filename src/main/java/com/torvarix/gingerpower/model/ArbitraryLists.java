/*
 * Wraps one page of ArbitraryList records as an array together with a Pageinfo object, each
 * exposed through a plain getter and setter.
 */
package com.torvarix.gingerpower.model;

public class ArbitraryLists {

    private ArbitraryList[] list;
    private Pageinfo pageinfo;

    public ArbitraryList[] getList() {
        return list;
    }

    public void setList(ArbitraryList[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}

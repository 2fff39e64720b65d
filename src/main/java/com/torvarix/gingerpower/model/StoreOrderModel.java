/*
 * Wraps one page of store orders: a StoreOrder array, Pageinfo, StoreOrderNumber counts and a
 * pageshow flag, each behind a plain getter and setter. pageshow is a primitive boolean and reads
 * false until set, while the other three read null.
 */
package com.torvarix.gingerpower.model;

public class StoreOrderModel {
    private StoreOrder[] list;
    private Pageinfo pageinfo;
    private StoreOrderNumber number;
    private boolean pageshow;

    public StoreOrder[] getList() {
        return list;
    }

    public void setList(StoreOrder[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public StoreOrderNumber getNumber() {
        return number;
    }

    public void setNumber(StoreOrderNumber number) {
        this.number = number;
    }

    public boolean isPageshow() {
        return pageshow;
    }

    public void setPageshow(boolean pageshow) {
        this.pageshow = pageshow;
    }
}

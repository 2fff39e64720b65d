/*
 * Groups a KeCheng array with a Pageinfo and a StoreOrderNumber. Each is stored and returned as
 * the same reference, with no copying or checks.
 */
package com.torvarix.gingerpower.model;

public class KechengModel {

    public KeCheng[] getList() {
        return list;
    }

    public void setList(KeCheng[] list) {
        this.list = list;
    }

    /**
     * Kept by reference, so changes a caller makes to the array after setList show up here.
     */
    private KeCheng[] list;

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

    private Pageinfo pageinfo;
    private StoreOrderNumber number;

}

/*
 * Wraps one page of DeliveryRecord items as an array plus a Pageinfo object, each behind a direct
 * getter and setter.
 */
package com.torvarix.gingerpower.model;

public class DeliveryLists {

    private DeliveryRecord[] list;
    private Pageinfo pageinfo;
    public DeliveryRecord[] getList() {
        return list;
    }

    public void setList(DeliveryRecord[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}

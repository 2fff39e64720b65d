/*
 * Groups one Gift with an array of GiftList entries and the Pageinfo for that array. Each is held
 * by reference and stays null until its setter runs.
 */
package com.torvarix.gingerpower.model;

public class GiftDetailTresult {
    private Pageinfo pageinfo  ;
    private Gift giftDetail ;
    private  GiftList[] list;


    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public Gift getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(Gift giftDetail) {
        this.giftDetail = giftDetail;
    }

    public GiftList[] getList() {
        return list;
    }

    public void setList(GiftList[] list) {
        this.list = list;
    }
}

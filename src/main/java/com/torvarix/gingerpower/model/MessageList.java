/*
 * Pairs an array of ArbitrayPriceMessage entries with a Pageinfo; the array reference is stored
 * and returned as is, so element changes show through both sides.
 */
package com.torvarix.gingerpower.model;

public class MessageList {

    private ArbitrayPriceMessage[] list;
    private Pageinfo pageinfo;

    public ArbitrayPriceMessage[] getList() {
        return list;
    }

    public void setList(ArbitrayPriceMessage[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}

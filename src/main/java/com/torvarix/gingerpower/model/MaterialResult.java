/*
 * Pairs a Pageinfo with an array of MaterialBean entries. Both are null until set, and the array
 * is returned by reference.
 */
package com.torvarix.gingerpower.model;

public class MaterialResult {

    private Pageinfo pageinfo;
    private MaterialBean[] list;

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public MaterialBean[] getList() {
        return list;
    }

    public void setList(MaterialBean[] list) {
        this.list = list;
    }

}

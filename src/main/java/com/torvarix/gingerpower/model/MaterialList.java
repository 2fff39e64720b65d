/*
 * Groups a page of Material entries with its Pageinfo and a Goods object. All three start null
 * until set.
 */
package com.torvarix.gingerpower.model;

public class MaterialList {

    /**
     * The getter returns this array itself, so changes to its elements are visible through later
     * calls.
     */
    private Material[] list;
    private Pageinfo pageinfo;
    private Goods goods;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Material[] getList() {
        return list;
    }

    public void setList(Material[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }


}

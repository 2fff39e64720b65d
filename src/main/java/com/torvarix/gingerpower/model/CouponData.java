package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Data of the card lists (Coupon/couponCardList and the like): the category tabs and a page of
 * cards.
 */
public class CouponData {
    private List<CategoryData> category;
    private Coupon[] list;
    private Pageinfo pageinfo;

    public List<CategoryData> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryData> category) {
        this.category = category;
    }

    public Coupon[] getList() {
        return list;
    }

    public void setList(Coupon[] list) {
        this.list = list;
    }

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}

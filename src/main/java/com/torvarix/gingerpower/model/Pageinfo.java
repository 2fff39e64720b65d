package com.torvarix.gingerpower.model;

/**
 * Paging block of a list reply: the page returned and the number of pages.
 */
public class Pageinfo {
    private int page;
    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

package com.torvarix.gingerpower.model;

/**
 * EventBus event of the order lists: a status code (1000 reload, 2052 search, 10000 shipped) and a
 * search keyword.
 */
public class OrderDataEvent {
    private int status;
    private String keyword;

    public OrderDataEvent(int status) {
        this.status = status;
    }

    public OrderDataEvent(String keyword) {
        this.keyword = keyword;
    }

    public OrderDataEvent(int status, String keyword) {
        this.status = status;
        this.keyword = keyword;
    }

    public int getStatus() {
        return status;
    }

    public String getKeyword() {
        return keyword;
    }
}

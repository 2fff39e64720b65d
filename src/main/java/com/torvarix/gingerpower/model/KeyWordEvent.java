package com.torvarix.gingerpower.model;

/**
 * EventBus event: a search keyword typed on a search screen (status 100: the after-sale search).
 */
public class KeyWordEvent {
    private int status;
    private String keyword;

    public KeyWordEvent(int status, String keyword) {
        this.status = status;
        this.keyword = keyword;
    }
}

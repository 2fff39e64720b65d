package com.torvarix.gingerpower.model;

/**
 * EventBus event of the main screens: a status code (1000 home, 1001 cart and the like), with text
 * for a search.
 */
public class MainUIEvent {
    private int status;
    private String content;

    public MainUIEvent(int status) {
        this.status = status;
    }

    public MainUIEvent(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}

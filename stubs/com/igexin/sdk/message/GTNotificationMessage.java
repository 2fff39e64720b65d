package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): a notification message (title and content).
 */
public class GTNotificationMessage extends GTPushMessage {

    private String title;
    private String content;

    public GTNotificationMessage() {
    }

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.torvarix.gingerpower.model;

/**
 * One permission row of the privacy settings.
 */
public class Privacy {
    private String title;
    private String msg;
    // "1" granted
    private String open;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpen() {
        return open;
    }
}

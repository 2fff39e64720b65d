/*
 * Mutable holder for six string fields, each with a plain getter and setter. Nothing validates,
 * trims or converts the values, so every field is null until its setter runs.
 */
package com.torvarix.gingerpower.model;

public class Ad_tips {
    private String content;
    private String button_text;
    /**
     * type is a free-form String. No allowed values are checked here, so its meaning rests
     * entirely with the code that reads it.
     */
    private String type;
    private String h5_title;
    /**
     * org_link_url and link_url are stored independently. Setting one never changes the other, so
     * a caller needing both must set both.
     */
    private String org_link_url;
    private String link_url;

    public String getH5_title() {
        return h5_title;
    }

    public void setH5_title(String h5_title) {
        this.h5_title = h5_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrg_link_url() {
        return org_link_url;
    }

    public void setOrg_link_url(String org_link_url) {
        this.org_link_url = org_link_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}

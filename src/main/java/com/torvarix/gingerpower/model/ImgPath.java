/*
 * Holds one picture in several sizes: the full address, two 480 variants and a width. Each has a
 * getter and setter.
 */
package com.torvarix.gingerpower.model;

/**
 * A picture sent with a request or a record, in its sizes.
 */
public class ImgPath {
    private String url;
    private String fix480_url;
    private String wex480_url;
    /**
     * Width is an int, so it reads 0 when never set, rather than null.
     */
    private int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFix480_url() {
        return fix480_url;
    }

    public void setFix480_url(String fix480_url) {
        this.fix480_url = fix480_url;
    }

    public String getWex480_url() {
        return wex480_url;
    }

    public void setWex480_url(String wex480_url) {
        this.wex480_url = wex480_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

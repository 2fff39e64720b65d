package com.torvarix.gingerpower.model;

/**
 * One picture of a material: url and thumbnail.
 */
public class MaterialImgs {
    private String url;
    private String thumb_url;

    public String getUrl() {
        return url;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}

package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * What a share shows: title, text, picture and link. Serializable: it goes to LiveWebViewActivity
 * in the "shareData" extra.
 */
public class ShareData implements Serializable {
    private String title;
    private String desc;
    private String imgUrlStr;
    private String webpageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrlStr() {
        return imgUrlStr;
    }

    public void setImgUrlStr(String imgUrlStr) {
        this.imgUrlStr = imgUrlStr;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}

/*
 * Plain mutable bean for one daily promotion task; every field has a getter and a setter, and the
 * pictures arrive as an ImgPath array.
 */
package com.torvarix.gingerpower.model;

/**
 * One task of the daily promotion list: text, link and pictures.
 */
public class TodayTask {
    private String title;
    private String content;
    /**
     * Kept as display text; fixedtime below is the numeric form of the time.
     */
    private String ctime;
    // seconds
    private long fixedtime;
    // "0": text and pictures, else a link
    private String type;
    private String url;
    private String urlcontent;
    private ImgPath[] imgs;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getFixedtime() {
        return fixedtime;
    }

    /**
     * Takes seconds, so a millisecond value must be divided by 1000 first; for example, 5000 ms
     * becomes 5.
     */
    public void setFixedtime(long fixedtime) {
        this.fixedtime = fixedtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlcontent() {
        return urlcontent;
    }

    public void setUrlcontent(String urlcontent) {
        this.urlcontent = urlcontent;
    }

    public ImgPath[] getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getImgs.
     */
    public void setImgs(ImgPath[] imgs) {
        this.imgs = imgs;
    }
}

package com.torvarix.gingerpower.adapter;

/**
 * One comment of a course: who, when and what.
 */
public class LiveCommentItem {
    private String name;
    private String headimgurl;
    private String ctime;
    private String content;

    public String getName() {
        return name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCtime() {
        return ctime;
    }

    public String getContent() {
        return content;
    }
}

package com.torvarix.gingerpower.library.share.core.shareparam;

/**
 * What is shared: a title, a text and the address the share leads to.
 */
public abstract class BaseShareParam {

    private final String title;
    private final String content;
    private final String targetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}

package com.torvarix.gingerpower.library.share.core.shareparam;

/**
 * Shares a link to a web page, shown with title, text and a small picture.
 */
public class ShareParamWebPage extends BaseShareParam {

    private ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}

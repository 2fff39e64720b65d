/*
 * A picture share: title, text and target address from BaseShareParam, plus a picture that is null
 * until setImage is called.
 */
package com.torvarix.gingerpower.library.share.core.shareparam;

/**
 * Shares a picture.
 */
public class ShareParamImage extends BaseShareParam {

    private ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}

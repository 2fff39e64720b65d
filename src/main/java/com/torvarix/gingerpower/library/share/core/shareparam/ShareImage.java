package com.torvarix.gingerpower.library.share.core.shareparam;

/**
 * A picture to share: either a drawable of the app or the address of a picture on the net.
 */
public class ShareImage {

    private final int resId;
    private final String netImageUrl;

    public ShareImage(int resId) {
        this.resId = resId;
        this.netImageUrl = null;
    }

    public ShareImage(String netImageUrl) {
        this.resId = 0;
        this.netImageUrl = netImageUrl;
    }

    public boolean isResImage() {
        return netImageUrl == null;
    }

    public int getResId() {
        return resId;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }
}

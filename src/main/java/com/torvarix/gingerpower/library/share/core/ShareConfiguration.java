/*
 * Holds the share client's settings, made once through the nested Builder: the caller sets the
 * WeChat app id and may set a picture downloader, then build() copies them into final fields. The
 * getters are package-private, so only code in the core package reads them.
 */
package com.torvarix.gingerpower.library.share.core;

import android.content.Context;

import com.torvarix.gingerpower.library.share.download.DefaultImageDownloader;

/**
 * Settings of the share client: the WeChat app id and the picture downloader.
 */
public class ShareConfiguration {

    private final Context context;
    private final String weixinAppId;
    private final DefaultImageDownloader imageDownloader;

    private ShareConfiguration(Builder builder) {
        this.context = builder.context;
        this.weixinAppId = builder.weixinAppId;
        // When no downloader was set, a new DefaultImageDownloader is made here, so
        // getImageDownloader never returns null.
        this.imageDownloader = builder.imageDownloader != null ? builder.imageDownloader : new DefaultImageDownloader();
    }

    Context getContext() {
        return context;
    }

    String getWeixinAppId() {
        return weixinAppId;
    }

    DefaultImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays null if weixin() is never called.
         */
        private String weixinAppId;
        private DefaultImageDownloader imageDownloader;

        public Builder(Context context) {
            // The application context is kept instead of the given one, so a long-held
            // configuration does not hold on to an activity; context must not be null.
            this.context = context.getApplicationContext();
        }

        public Builder weixin(String appId) {
            this.weixinAppId = appId;
            return this;
        }

        public Builder imageDownloader(DefaultImageDownloader imageDownloader) {
            this.imageDownloader = imageDownloader;
            return this;
        }

        public ShareConfiguration build() {
            return new ShareConfiguration(this);
        }
    }
}

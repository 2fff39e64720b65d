package com.torvarix.gingerpower.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvarix.gingerpower.R;

/**
 * Glide options for the app's avatar and logo images.
 * <ul>
 * <li>type 1: the default avatar shows while loading, and also when the URL is empty or fails.</li>
 * <li>type 0: no placeholder, so an image already in the view stays until the new one is ready
 * (used as default options on views that are reloaded on every response); the default avatar
 * shows only on failure.</li>
 * </ul>
 * Any other type behaves like 1.
 */
public class GRequestOptions extends RequestOptions {

    public GRequestOptions(int type) {
        super();
        if (type != 0) {
            placeholder(R.drawable.ic_default_avatar);
        }
        error(R.drawable.ic_default_avatar);
        fallback(R.drawable.ic_default_avatar);
        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }
}

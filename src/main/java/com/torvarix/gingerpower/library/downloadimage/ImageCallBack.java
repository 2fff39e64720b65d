package com.torvarix.gingerpower.library.downloadimage;

/**
 * Told, on the main thread, where a downloaded picture was saved, or that it failed.
 */
public interface ImageCallBack {
    void onSuccess(String path);

    void onFailed();
}

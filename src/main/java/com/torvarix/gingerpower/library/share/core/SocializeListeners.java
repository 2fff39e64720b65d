package com.torvarix.gingerpower.library.share.core;

/**
 * Listeners of share requests.
 */
public class SocializeListeners {

    /**
     * onStart when the share begins, onProgress while its pictures are fetched, onError when it
     * cannot be handed to WeChat or WeChat reports a failure (code and cause given). onSuccess
     * and onCancel follow WeChat's answer: shared, or given up by the user.
     */
    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onProgress(SocializeMedia type, String progressDesc);

        void onSuccess(SocializeMedia type, int code);

        void onError(SocializeMedia type, int code, Throwable error);

        void onCancel(SocializeMedia type);
    }
}

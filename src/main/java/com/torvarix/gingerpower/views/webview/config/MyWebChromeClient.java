package com.torvarix.gingerpower.views.webview.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports loading progress to the hosting IWebPageView and plays a page's video full screen:
 * the video view goes into the host's full-screen container, the WebView is hidden and an
 * activity host turns to landscape until the video leaves full screen.
 */
public class MyWebChromeClient extends WebChromeClient {

    private final IWebPageView mIWebPageView;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public MyWebChromeClient(IWebPageView mIWebPageView) {
        this.mIWebPageView = mIWebPageView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mIWebPageView.startProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        if (mIWebPageView instanceof Activity) {
            ((Activity) mIWebPageView).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mIWebPageView.hindWebView();
        mIWebPageView.fullViewAddView(view);
        mIWebPageView.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        if (mIWebPageView instanceof Activity) {
            ((Activity) mIWebPageView).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCustomView.setVisibility(View.GONE);
        mIWebPageView.hindVideoFullView();
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
        mIWebPageView.showWebView();
    }

    /**
     * True while a video is shown full screen.
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    /**
     * Leaves full screen, e.g. from the host's back handling.
     */
    public void onHideCustomViewPublic() {
        onHideCustomView();
    }
}

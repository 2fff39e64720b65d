package com.torvarix.gingerpower.views.webview.config;

import android.view.View;

/**
 * Screen hosting a WebView, driven by MyWebChromeClient and MyWebViewClient.
 */
public interface IWebPageView {

    /** Hides the loading bar. */
    void hindProgressBar();

    /** Shows the WebView again (after a full-screen video ends). */
    void showWebView();

    /** Hides the WebView (while a full-screen video plays). */
    void hindWebView();

    /** Shows the full-screen video container. */
    void showVideoFullView();

    /** Hides the full-screen video container. */
    void hindVideoFullView();

    /** Called when a page has finished loading, to hook up image clicks. */
    void addImageClickListener();

    /** Loading progress, 0 to 100. */
    void startProgress(int newProgress);

    /** Puts the page's full-screen video view into the full-screen container. */
    void fullViewAddView(View view);
}

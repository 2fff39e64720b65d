package com.torvarix.gingerpower.views.webview.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s) links inside the WebView, hands other schemes (tel:, mailto:, app links) to the
 * system, and tells the hosting IWebPageView when a page has finished loading.
 */
public class MyWebViewClient extends WebViewClient {

    private final IWebPageView mIWebPageView;

    public MyWebViewClient(IWebPageView mIWebPageView) {
        this.mIWebPageView = mIWebPageView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        Context context = mIWebPageView instanceof Activity ? (Activity) mIWebPageView : view.getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this scheme; the page stays as it is.
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mIWebPageView.hindProgressBar();
        mIWebPageView.addImageClickListener();
    }
}

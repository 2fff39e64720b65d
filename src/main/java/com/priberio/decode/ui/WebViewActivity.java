/*
 * Shows a page whose address arrives in the "web_url" Intent extra, in an in-app WebView with
 * JavaScript and DOM storage on and file access off. Every link followed loads in the same view.
 * The back key walks the page history before closing, and a progress bar tracks loading. On
 * destroy, form data, history, cache and SSL choices are cleared before the view is destroyed.
 */
package com.priberio.decode.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priberio.decode.R;
import com.priberio.decode.configuration.Constants;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private final String tag = WebViewActivity.class.getSimpleName();

    private WebView webView;
    private ProgressBar progressBar;
    private ToggleButton backButton;
    private TextView titleView;

    /**
     * Overwritten in loadPageUrl, with null if the extra is absent, in which case nothing is
     * loaded.
     */
    private String url = "http://www.vendor.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_webview_view);
        bindViews();
        loadPageUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clearing calls come before destroy because a destroyed WebView must not be used
        // again.
        if (webView != null) {
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearSslPreferences();
            webView.clearMatches();
            webView.destroy();
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progressbar);
        webView.setWebViewClient(new UrlLoadClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);//不显示缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView history first and closes only when there is none;
            // that case and all other keys return false.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and any lower value shows it again, so a later navigation
            // brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class UrlLoadClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation, to any host, inside
            // this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    private void loadPageUrl() {
        // The title depends on the static Constants.DECODE_TYPE: 1 shows the QR title, and any
        // other value shows the product-info title.
        if (Constants.DECODE_TYPE == 1) {
            titleView.setText(getString(R.string.string_qrcode));
        } else {
            titleView.setText(getString(R.string.string_product_info));
        }
        url = getIntent().getStringExtra("web_url");
        if (url != null && url.length() > 0) {
            if (url.indexOf("http") == -1) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }
}

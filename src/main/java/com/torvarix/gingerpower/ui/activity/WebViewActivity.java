package com.torvarix.gingerpower.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic H5 page: loads the "URL" extra and shows the "title" extra (or, without one, the page's
 * own title) in the title bar.
 * <p>
 * With "give_redbag" = 1 (the store's red-bag page) the title bar's right item, labelled
 * "give_redbag_button_title" in "give_redbag_button_color", shares the page described by
 * "SharedTitle", "desc", "imgUrlStr" and "shared_weburl". With "yijiankaidian" = 1 (the open-shop
 * page of the mine tab) the profile is reloaded when the page closes, so the mine tab shows the
 * shop state the page may have changed.
 */
public class WebViewActivity extends BaseActivity {

    private static WebViewActivity instance;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String url;
    private String title;
    private int give_redbag;
    private int yijiankaidian;

    /**
     * The page open now, or null; Server99 closes it when the account is signed out elsewhere.
     */
    public static WebViewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_common);
        instance = this;

        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        give_redbag = getIntent().getIntExtra("give_redbag", 0);
        yijiankaidian = getIntent().getIntExtra("yijiankaidian", 0);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                if (give_redbag == 1) {
                    share();
                }
            }
        });
        if (!StringUtils.isEmpty(title)) {
            mTitleBar.setTitleText(title);
        }
        if (give_redbag == 1) {
            initShareButton();
        }

        mProgressBar = findViewById(R.id.pb_progress);
        mWebView = findViewById(R.id.mWebView);
        initWebView();

        if (StringUtils.isEmpty(url)) {
            // The openers pass a link from a server answer, which can be missing.
            mProgressBar.setVisibility(View.GONE);
            Toasts.show("页面地址为空");
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The right item carries the server's label and colour; a colour the parser refuses keeps the
     * bar's default.
     */
    private void initShareButton() {
        String buttonTitle = getIntent().getStringExtra("give_redbag_button_title");
        mTitleBar.setRightText(StringUtils.isEmpty(buttonTitle) ? "分享" : buttonTitle);
        String buttonColor = getIntent().getStringExtra("give_redbag_button_color");
        if (!StringUtils.isEmpty(buttonColor)) {
            try {
                mTitleBar.getRightCtv().setTextColor(Color.parseColor(buttonColor.trim()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void share() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setTitle(getIntent().getStringExtra("SharedTitle"));
        dialog.setContent(getIntent().getStringExtra("desc"));
        dialog.setImg_url(getIntent().getStringExtra("imgUrlStr"));
        dialog.setLink_Str(getIntent().getStringExtra("shared_weburl"));
        dialog.show(Gravity.BOTTOM);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Web links stay in this page; other schemes (tel:, app links) go to the app that
                // handles them, and are dropped when none does.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The opener's title wins; the page's own one only fills an empty bar.
                if (StringUtils.isEmpty(title) && !StringUtils.isEmpty(pageTitle)) {
                    mTitleBar.setTitleText(pageTitle);
                }
            }
        });
    }

    /**
     * Back steps through the page history first and closes the screen only when none is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (yijiankaidian == 1) {
            EventBus.getDefault().post(new PersonInfoEvent(1000));
        }
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}

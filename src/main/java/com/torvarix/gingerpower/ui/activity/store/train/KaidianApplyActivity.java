/*
 * onCreate wires the title bar, turns on JavaScript and DOM storage in the WebView, and loads the
 * URL extra if present; otherwise it hides the progress bar and only shows a toast. Both the title
 * bar's back item and the back key walk the page history first, and close the screen only when
 * there is none. The right-hand item calls consult, which opens a one-to-one NIM session with the
 * accid read in onCreate.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.nim.uikit.api.NimUIKit;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

/**
 * The physical-store application: the H5 form from sys/getConf ("URL", retail_apply) under the
 * "title" extra, and a "咨询" item that opens a chat with the store-application assistant, whose
 * IM account comes in "Accid" (retail_assistant_accid).
 */
public class KaidianApplyActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Read once in onCreate. When it is empty or missing, consult shows a no-service toast instead
     * of opening a chat.
     */
    private String accid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaidian_apply);
        accid = getIntent().getStringExtra("Accid");

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Going back inside the form's pages first keeps the user in the application flow
                // until the first page is reached.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                consult();
            }
        });
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            mTitleBar.setTitleText(title);
        }
        mTitleBar.setRightText("咨询");

        mProgressBar = findViewById(R.id.pb_progress);
        mWebView = findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is shown while loading and hidden at 100, so it reappears for each later
                // page the form navigates to.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        // OfficialTrain sends null until its sys/getConf request has answered.
        String url = getIntent().getStringExtra("URL");
        if (StringUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.GONE);
            Toasts.show("申请页面暂未开放");
        } else {
            mWebView.loadUrl(url);
        }
    }

    private void consult() {
        if (StringUtils.isEmpty(accid)) {
            Toasts.show("暂无客服");
            return;
        }
        NimUIKit.startP2PSession(this, accid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken here, and only when there is page history; every other key
        // and a back with no history go to the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }
}

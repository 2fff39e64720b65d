/*
 * Shows a web page inside a fragment and makes its WebView the view that the host activity's
 * ScrollableLayout scrolls. The url arrives before the fragment is created, is restored in
 * onCreate when absent, and is written back in onSaveInstanceState. It is loaded only once, at the
 * end of initView, after the WebView settings are applied.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.views.NestedScrollWebView;
import com.torvarix.gingerpower.views.ScrollableHelper;
import com.torvarix.gingerpower.views.ScrollableLayout;

public class CourseDetailsFragment extends BaseFragment {

    private NestedScrollWebView mWebView;
    private String url;
    private String vod_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public CourseDetailsFragment() {
    }

    /**
     * The url reaches this fragment through this constructor or setUrl, not the arguments
     * bundle, and is kept in the saved state across recreation; it must be set before initView runs.
     */
    @SuppressLint("ValidFragment")
    public CourseDetailsFragment(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A url set before onCreate wins over the saved one; the saved value is used only when
        // nothing was set, as after the system recreates the fragment through the no-argument
        // constructor.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cource_details);

        mWebView = getViewById(R.id.mWebView);
        // The host activity's layout must contain a ScrollableLayout with id ll_root; without it
        // findViewById returns null and the next line throws.
        ScrollableLayout mLayout = (ScrollableLayout) getActivity().findViewById(R.id.ll_root);


        // Registers the WebView as the current scroll target, so ScrollableLayout hands scrolling
        // to the page while this fragment is shown.
        mLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mWebView;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        // Together with setUseWideViewPort, pages that declare a wide viewport are laid out at
        // that width and then zoomed out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadUrl(url);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onUserVisible() {

    }
}

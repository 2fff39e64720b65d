/*
 * Checks the plain web page screen. It loads the "URL" extra under the "title" extra and registers
 * itself as WebViewActivity.getInstance(). Without a title it takes the page's own, and without an
 * address it shows a toast and loads nothing.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends ShopTestBase {

    @Test
    public void showsThePageUnderItsTitle() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("URL", "https://h5.ginger.example/about").putExtra("title", "品牌故事")).setup().get();
        assertNotNull(withText(activity, "品牌故事"));
        WebView page = activity.findViewById(R.id.mWebView);
        assertEquals("https://h5.ginger.example/about", shadowOf(page).getLastLoadedUrl());
        // Asserted before the second activity is built, so the instance checked is the titled one.
        assertSame(activity, WebViewActivity.getInstance());

        // Without a title of its own the bar takes the page's.
        WebViewActivity untitled = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("URL", "https://h5.ginger.example/help")).setup().get();
        WebView help = untitled.findViewById(R.id.mWebView);
        // The shadow's chrome client is called directly to deliver a page title, since
        // Robolectric's WebView does not render pages.
        shadowOf(help).getWebChromeClient().onReceivedTitle(help, "帮助中心");
        assertNotNull(withText(untitled, "帮助中心"));
    }

    @Test
    public void aMissingAddressIsSaidAndNothingLoads() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "品牌故事")).setup().get();
        assertEquals("页面地址为空", ShadowToast.getTextOfLatestToast());
        // A null last URL shows that loadUrl was never called.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}

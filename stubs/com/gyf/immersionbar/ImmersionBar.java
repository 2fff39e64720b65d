// Stand-in for ImmersionBar (com.gyf.immersionbar): sets the status / navigation bar colours and
// status-bar icon tone of an activity's window, built on android.support (with a support
// Fragment too). Written from the app's callers; where the API level lacks a feature it is skipped.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects bar settings through the chained calls and applies them to the window in init().
 * By default the status bar is transparent and the content lays out beneath it; with
 * fitsSystemWindows(true) the content is kept below the bars, and titleBar(view) pads a title
 * bar down by the status bar height.
 */
public class ImmersionBar {

    private static final int TITLE_BAR_PADDED = 0x7f0f_ff01;

    private final Activity activity;
    private final Window window;

    @ColorInt
    private int statusBarColor = Color.TRANSPARENT;
    @ColorInt
    private int navigationBarColor = Color.BLACK;
    private boolean navigationBarColorSet;
    private boolean darkFont;
    private boolean fits;
    private boolean fitsSet;
    private boolean fitsColorSet;
    @ColorInt
    private int fitsColor;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private View titleBar;
    private View statusBarView;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        return new ImmersionBar(activity);
    }

    /** Works on the window of the fragment's activity. */
    public static ImmersionBar with(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            throw new IllegalArgumentException("fragment must be attached to an activity");
        }
        return new ImmersionBar(fragment.getActivity());
    }

    private int color(@ColorRes int res) {
        return ContextCompat.getColor(activity, res);
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = color(statusBarColor);
        return this;
    }

    public ImmersionBar statusBarColorInt(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = color(navigationBarColor);
        this.navigationBarColorSet = true;
        return this;
    }

    public ImmersionBar navigationBarColorInt(@ColorInt int navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        this.navigationBarColorSet = true;
        return this;
    }

    public ImmersionBar barColor(@ColorRes int barColor) {
        statusBarColor(barColor);
        return navigationBarColor(barColor);
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        this.navigationBarColor = Color.TRANSPARENT;
        this.navigationBarColorSet = true;
        return this;
    }

    public ImmersionBar transparentBar() {
        transparentStatusBar();
        return transparentNavigationBar();
    }

    /** Dark status-bar icons and text (Android M and later). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return statusBarDarkFont(isDarkFont);
    }

    /** Keeps the content below the status bar instead of beneath it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        this.fitsSet = true;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits, @ColorRes int contentColor) {
        this.fits = fits;
        this.fitsSet = true;
        this.fitsColorSet = true;
        this.fitsColor = color(contentColor);
        return this;
    }

    /** Pads this title bar down by the status bar height. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public ImmersionBar titleBar(@IdRes int viewId) {
        return titleBar(activity.findViewById(viewId));
    }

    /** Sizes this view to the status bar height (a stand-in status bar). */
    public ImmersionBar statusBarView(View view) {
        this.statusBarView = view;
        return this;
    }

    public ImmersionBar statusBarView(@IdRes int viewId) {
        return statusBarView(activity.findViewById(viewId));
    }

    /** Resizes the window for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    /** Kept for API compatibility: KitKat navigation bar tinting does not apply here. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            if (navigationBarColorSet) {
                window.setNavigationBarColor(navigationBarColor);
            }
            int flags = decor.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (fits || !fitsSet && contentFitsSystemWindows()) {
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decor.setSystemUiVisibility(flags);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (fitsSet && content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
            if (fits && fitsColorSet) {
                content.setBackgroundColor(fitsColor);
            }
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
        if (titleBar != null && titleBar.getTag(TITLE_BAR_PADDED) == null) {
            int height = getStatusBarHeight(activity);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setTag(TITLE_BAR_PADDED, Boolean.TRUE);
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(lp);
            }
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    /** True when the layout's root asks to keep clear of the system bars. */
    private boolean contentFitsSystemWindows() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 && content.getChildAt(0).getFitsSystemWindows();
    }

    /** Nothing is held beyond the activity, so there is nothing to release. */
    public void destroy() {
        titleBar = null;
        statusBarView = null;
    }

    public static void destroy(Fragment fragment) {
    }

    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return fragment.getActivity() == null ? 0 : getStatusBarHeight(fragment.getActivity());
    }

    public static void setTitleBar(Activity activity, View... views) {
        for (View view : views) {
            ImmersionBar.with(activity).titleBar(view).init();
        }
    }
}

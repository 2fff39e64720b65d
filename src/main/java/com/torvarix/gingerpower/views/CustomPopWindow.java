/*
 * Wraps an Android PopupWindow whose settings the nested builder writes straight into the private
 * fields of one CustomPopWindow. create() runs build(), which takes or inflates the content view
 * and makes the PopupWindow, and for wrap-content sizes it measures the content so getWidth and
 * getHeight report real pixels. The show methods display the popup and then dim the host
 * activity's window when dimming was enabled at build time. The popup reports its own dismissal to
 * onDismiss, which undoes the dimming through the shared mWindow and then forwards to the caller's
 * listener, so create() must run before any show call.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built with PopupWindowBuilder: content view or layout, size, focus and outside
 * touch, animation, and an optional dimming of the activity behind it while shown. Dismissing
 * restores the activity's brightness and then calls the listener set on the builder.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {

    /**
     * Context used to inflate the layout; only an Activity context lets build() pick up a window
     * to dim.
     */
    private final Context mContext;
    /**
     * Requested size; build() replaces both fields with the measured content size when either one
     * is wrap-content, so callers can read getWidth/getHeight to position the popup.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    /**
     * -1 means no layout id; build() inflates only when mContentView is still null, so a view or a
     * real layout id must be set before create().
     */
    private int mResLayoutId = -1;
    private View mContentView;
    /**
     * -1 keeps PopupWindow's default animation.
     */
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark;
    /**
     * Values outside the open range 0..1, including the default 0, fall back to 0.7 in
     * darkenBackground.
     */
    private float mBackgroundDarkValue;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private PopupWindow mPopupWindow;
    /**
     * Activity window to dim; it stays null unless dimming was enabled and the context is an
     * Activity, and then both darkening and restoring do nothing.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * When create() has not run, mPopupWindow is null and this only returns this.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
            darkenBackground();
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
            darkenBackground();
        }
        return this;
    }

    /**
     * Closes the popup (the name keeps the callers' spelling).
     */
    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void darkenBackground() {
        if (mWindow != null) {
            // Example: setBgDarkAlpha(0.5f) gives alpha 0.5, while 1.5f or the default 0 gives
            // 0.7.
            float alpha = (mBackgroundDarkValue > 0 && mBackgroundDarkValue < 1) ? mBackgroundDarkValue : 0.7f;
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = alpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private PopupWindow build() {
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(mResLayoutId, null);
        }
        // Read at build time, so enableBackgroundDark must be called before create() to have any
        // effect.
        if (mContext instanceof Activity && mIsBackgroundDark) {
            mWindow = ((Activity) mContext).getWindow();
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mIsFocusable);
        // A background is needed for outside touches to reach the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(mIsOutside);
        mPopupWindow.setOnDismissListener(this);
        // Measuring with UNSPECIFIED gives the content its natural size; because the test covers
        // either dimension, size(300, WRAP_CONTENT) also has its 300 replaced by the measured
        // width.
        if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT || mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        mPopupWindow.update();
        return mPopupWindow;
    }

    /**
     * PopupWindow calls this however the popup is dismissed, not only through dissmiss(); alpha
     * goes back to 1 and the dim flag is cleared before the caller's listener runs.
     */
    @Override
    public void onDismiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Each setter writes into the one CustomPopWindow this builder owns; calling create() twice
     * builds a second PopupWindow, and the object keeps only the latest.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        /**
         * Clearing mContentView makes build() inflate this layout even if a view was set earlier,
         * so the last setView call wins.
         */
        public PopupWindowBuilder setView(int resLayoutId) {
            mCustomPopWindow.mResLayoutId = resLayoutId;
            mCustomPopWindow.mContentView = null;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            mCustomPopWindow.mResLayoutId = -1;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * Dims the activity behind the popup while it is shown.
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * Window alpha used when dimming, between 0 and 1 (default 0.7).
         */
        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDarkValue = darkValue;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mCustomPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}

/*
 * A WebView that sorts each scroll change into reaching the bottom, sitting at the top, or
 * neither, and forwards it to the single listener set through setOnScrollChangeListener.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedWebView extends WebView {
    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context) {
        super(context);
    }


    /**
     * 监听上下滑动事件
     */
    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight() is scaled by getScale() so it can be compared with the view's own
        // pixel height and scroll offset.
        float webcontent = getContentHeight() * getScale();// 内容的高度
        float webnow =getHeight() + getScrollY() ;// 当前webview的高度
        // For example, content 1000 at scale 2.0 gives 2000, and height 800 plus scrollY 1195
        // gives 1995. The difference is 5, so onPageEnd fires. The bottom test runs first, so a
        // page no taller than the view can report end instead of top.
        if (Math.abs(webcontent - webnow) < 10) {//这里10个像素的容差
            //已经处于底端
            listener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //处于顶端
            listener.onPageTop(l, t, oldl, oldt);
        } else {

            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * onScrollChanged calls this without a null check, so it must be set before the view can
     * scroll.
     */
    public NestedWebView.OnScrollChangeListener listener;

    public void setOnScrollChangeListener(NestedWebView.OnScrollChangeListener listener) {
        this.listener = listener;
    }
}

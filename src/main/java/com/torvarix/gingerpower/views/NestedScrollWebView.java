/*
 * Connects WebView touch scrolling to the nested-scrolling protocol. onTouchEvent works on a copy
 * of each event, shifted by nestedOffsetY, so the WebView sees steady coordinates even while a
 * parent moves it on screen. Each vertical move is offered to the parent through
 * dispatchNestedPreScroll first, and the rest drives the WebView. Whatever the page could not
 * scroll goes back to the parent through dispatchNestedScroll. Each NestedScrollingChild method
 * delegates to the one helper created in the constructor.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes part in nested scrolling: vertical drags are offered to a nested-scrolling
 * parent first (for example a CoordinatorLayout or NestedScrollView) and only the rest scrolls
 * the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper childHelper;
    /**
     * These output arrays are reused on every move. scrollOffset receives how far the parent moved
     * this view in the window, and scrollConsumed how much of the pre-scroll the parent took.
     * Index 1 holds the vertical part.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * The previous event's y, corrected for this view's own movement, so that a delta counts only
     * finger motion.
     */
    private int lastY;
    /**
     * The sum of the parent's movements of this view since ACTION_DOWN. It is added to each copied
     * event so the WebView's gesture tracking is not thrown off.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy takes the offsets, so the caller's event is left as it was. The copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // A positive value means the finger moved up. For example, lastY 500 and eventY
                // 470 give 30.
                int deltaY = lastY - eventY;
                // If the parent consumes 20 of the 30, the page gets 10. The copy is shifted back
                // by the view's movement so the WebView does not read that movement as extra
                // finger travel.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the view's movement keeps lastY in the view's new coordinates, so
                // the next delta does not count that movement again.
                lastY = eventY - scrollOffset[1];
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // super.onTouchEvent does not report how far the page scrolled, so it is measured
                // from the scroll position before and after.
                int scrolledDeltaY = getScrollY() - oldY;
                // For example, if 10 was offered but the page scrolled only 4 at its bottom, the
                // remaining 6 go to the parent.
                int unconsumedY = deltaY - scrolledDeltaY;
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                // Registers with a vertical nested-scrolling parent. Without this, the dispatch
                // calls in ACTION_MOVE reach no parent.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            default:
                result = super.onTouchEvent(event);
                // Ends the nested scroll so the parent can settle. Other actions, such as a second
                // pointer, just pass through.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopNestedScroll();
                }
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // A call made while the superclass constructor runs is dropped; the constructor enables
        // nested scrolling again once the helper exists.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // The View constructor may ask before the helper exists.
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper != null && childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}

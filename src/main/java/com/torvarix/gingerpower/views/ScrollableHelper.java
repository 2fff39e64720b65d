package com.torvarix.gingerpower.views;

import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells a ScrollableLayout which inner view currently scrolls (the list or page of the selected
 * tab), whether it is at its top, and passes a fling on to it.
 */
public class ScrollableHelper {

    /**
     * Supplies the inner scrolling view (RecyclerView, ListView, ScrollView, WebView...).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when there is no inner view or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Continues a fling in the inner view with the given velocity (px/s, positive scrolls the
     * content up).
     */
    public void smoothScrollBy(int velocityY) {
        View view = getScrollableView();
        if (view == null) {
            return;
        }
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}

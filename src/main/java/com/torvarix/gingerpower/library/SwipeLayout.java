/*
 * A ViewDragHelper moves both children together: a drag of either one is clamped by the callback,
 * the other is shifted by the same distance, and contentLeft records the content's position so
 * onLayout restores it after any relayout. On release the helper settles the dragged child open or
 * closed, and computeScroll advances that animation frame by frame.
 */
package com.torvarix.gingerpower.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row that slides left to uncover a menu. The first child is the content and fills the row; the
 * second child is the menu (for example a delete button) laid to the right of the content. A
 * release past half the menu width, or a quick fling left, leaves the menu open; otherwise the
 * row slides back. While swiping is disabled the row stays closed and passes touches on.
 */
public class SwipeLayout extends ViewGroup {

    private final ViewDragHelper dragHelper;
    private View contentView;
    private View menuView;
    /** Left edge of the content: 0 when closed, -menu width when open. */
    private int contentLeft;
    private boolean swipeEnable = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /** Disabling also closes an open row at once. */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable && contentLeft != 0) {
            // abort stops a settle in progress so it cannot move the children after they are
            // reset.
            dragHelper.abort();
            contentLeft = 0;
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are read once, after inflation; with none, the row measures and lays out as
        // an empty group.
        contentView = getChildAt(0);
        menuView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec);
        // Measured again at exactly the resolved size so the content fills the row.
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (menuView != null) {
            LayoutParams lp = menuView.getLayoutParams();
            // A positive layout width in pixels is used as is; wrap_content or match_parent, both
            // negative, let the menu take what it needs up to the row width.
            int menuWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menuView.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            return;
        }
        int width = r - l;
        int height = b - t;
        // The menu width can change between layouts, so the saved position is clamped again: open
        // at -200 with a menu now 150 wide becomes -150.
        contentLeft = Math.max(-menuWidth(), Math.min(0, contentLeft));
        contentView.layout(contentLeft, 0, contentLeft + width, height);
        if (menuView != null) {
            menuView.layout(contentLeft + width, 0, contentLeft + width + menuWidth(), height);
        }
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuView == null) {
            return false;
        }
        // ViewDragHelper takes the gesture over from a child only once it moves past the touch
        // slop, so plain taps still reach the content.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable || menuView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the settling child one step; posting another frame repeats
        // this until it stops.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnable && (child == contentView || child == menuView);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper start a drag that began on a clickable child.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == contentView) {
                return Math.max(-menuWidth(), Math.min(0, left));
            }
            // With a 1080 row and a 200 menu, the menu's left edge stays between 880 and 1080.
            int start = getWidth() - menuWidth();
            return Math.max(start, Math.min(getWidth(), left));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // A horizontal swipe of this row is not a scroll of the list.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                // The other child moves by the same dx so the menu stays against the content's
                // right edge.
                menuView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            contentLeft = contentView.getLeft();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling left beyond the minimum velocity opens, a fling right beyond it closes, and
            // otherwise the position decides: with a 200 menu, a release at -120 is past the half
            // of 100 and opens.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && -contentLeft > menuWidth() / 2);
            int target = open ? -menuWidth() : 0;
            if (releasedChild == contentView) {
                dragHelper.settleCapturedViewAt(target, 0);
            } else {
                // The menu settles at the content's target plus the row width, for example 880
                // when opening in a 1080 row.
                dragHelper.settleCapturedViewAt(target + getWidth(), 0);
            }
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}

// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout
// manager placing items left to right in rows that wrap, like chips. Written from the app's
// callers (builder API, rows of at most N items, optional vertical scrolling).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Items fill a row until the next one would not fit the width or the row holds
 * maxViewsInRow items, then a new row starts. Inside a row, items are aligned vertically by the
 * gravity resolver (or the child gravity). Every item is laid out; when scrolling is enabled and
 * the rows are taller than the view, it scrolls vertically.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int STRATEGY_DEFAULT = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy = STRATEGY_DEFAULT;
    private int orientation = HORIZONTAL;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {

        /** Vertical alignment of items inside their row (used when no resolver is set). */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        /** At most this many items per row. */
        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max <= 0 ? Integer.MAX_VALUE : max;
            return this;
        }

        /** Only STRATEGY_DEFAULT (items packed at the row start) is laid out. */
        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        /** Rows (HORIZONTAL) are laid out; VERTICAL is accepted but also laid out as rows. */
        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int x = left;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = decoratedWidth(view);
            boolean full = row.size() >= maxViewsInRow || (!row.isEmpty() && x + w > right);
            if (full) {
                y += layoutRow(row, rowPositions, left, y);
                row.clear();
                rowPositions.clear();
                x = left;
            }
            row.add(view);
            rowPositions.add(i);
            x += w;
        }
        if (!row.isEmpty()) {
            y += layoutRow(row, rowPositions, left, y);
        }
        contentHeight = y + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (!canScrollVertically()) {
            scrollOffset = 0;
        }
        scrollOffset = Math.min(scrollOffset, maxScroll);
        if (scrollOffset != 0) {
            offsetChildrenVertical(-scrollOffset);
        }
    }

    private int decoratedWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int decoratedHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** Lays out one row at top y and returns its height. */
    private int layoutRow(List<View> row, List<Integer> positions, int left, int top) {
        int rowHeight = 0;
        for (View view : row) {
            rowHeight = Math.max(rowHeight, decoratedHeight(view));
        }
        int x = left;
        for (int i = 0; i < row.size(); i++) {
            View view = row.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(positions.get(i)) : childGravity;
            int h = decoratedHeight(view);
            int offsetY;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    offsetY = rowHeight - h;
                    break;
                case Gravity.CENTER_VERTICAL:
                    offsetY = (rowHeight - h) / 2;
                    break;
                default:
                    offsetY = 0;
                    break;
            }
            int l = x + lp.leftMargin;
            int t = top + offsetY + lp.topMargin;
            layoutDecorated(view, l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view));
            x += decoratedWidth(view);
        }
        return rowHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public void scrollToPosition(int position) {
        View view = findViewByPosition(position);
        if (view != null && canScrollVertically()) {
            scrollOffset = Math.max(0, Math.min(scrollOffset + getDecoratedTop(view) - getPaddingTop(),
                    Math.max(0, contentHeight - getHeight())));
            requestLayout();
        }
    }
}

/*
 * Runs before SwipeRefreshLayout's own intercept logic. It records where each gesture starts, and
 * once a drag is judged horizontal it refuses to intercept for the rest of that gesture. In every
 * other case the parent's decision stands.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that only starts a refresh on a mainly vertical drag, so horizontal swipes
 * of a pager or list inside it are not taken over.
 */
public class SwipeRefreshLayouts extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once a gesture passes the slop sideways. It stays set until the next down, up or cancel.
     */
    private boolean draggingHorizontally;

    public SwipeRefreshLayouts(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                draggingHorizontally = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingHorizontally) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // A drag counts as horizontal once sideways travel passes the slop and is larger
                // than vertical travel. For example, dx 30 and dy 10 with a slop of 16 count; a
                // tie is left to the parent.
                if (dx > touchSlop && dx > dy) {
                    draggingHorizontally = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingHorizontally = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

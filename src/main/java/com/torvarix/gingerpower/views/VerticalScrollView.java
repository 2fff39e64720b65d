/*
 * A ScrollView that does not intercept gestures that are mostly sideways, so horizontally
 * scrolling children inside it keep receiving them.
 */
package com.torvarix.gingerpower.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    /**
     * Touch position at the last ACTION_DOWN; each move is measured from here.
     */
    private float mDownPosX;
    private float mDownPosY;

    public VerticalScrollView(Context context) {
        super(context);
        mDownPosX = 0;
        mDownPosY = 0;
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownPosX = 0;
        mDownPosY = 0;
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDownPosX = 0;
        mDownPosY = 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mDownPosX = 0;
        mDownPosY = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            // Down is recorded but still passed to super, so ScrollView tracks the start of the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = x - mDownPosX;
                final float dy = y - mDownPosY;
                // Horizontal-dominant moves are not intercepted: dx=30, dy=10 returns false and
                // the child keeps the gesture, while dx=10, dy=30 or a tie goes to ScrollView's
                // own decision.
                if(Math.abs(dx) > Math.abs(dy))
                {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

}

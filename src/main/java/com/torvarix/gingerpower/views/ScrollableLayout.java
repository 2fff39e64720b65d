package com.torvarix.gingerpower.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * scrolls. The children after the header (typically a tab bar and a ViewPager) together get the
 * layout's full height, so once the header is gone the tab bar sticks at the top and the inner
 * list fills the rest.
 * <p>
 * A drag up first hides the header, then scrolls the inner view; a drag down first scrolls the
 * inner view back to its top (see ScrollableHelper, set through getHelper()), then shows the
 * header again. Flings continue the same way. Scroll position changes are reported through
 * View.setOnScrollChangeListener.
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller scroller;
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;

    private View headView;
    private int maxY;

    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    private boolean draggingSelf;
    private boolean childCancelled;
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * True when the header is fully scrolled away.
     */
    public boolean isSticked() {
        return getScrollY() >= maxY;
    }

    /**
     * Hides the header at once, so the tab bar sits at the top.
     */
    public void setStickNavAndScrollToNav() {
        scroller.forceFinished(true);
        scrollTo(0, maxY);
    }

    /**
     * Height of the header, that is how far this layout can scroll.
     */
    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null && headView.getVisibility() != GONE) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) headView.getLayoutParams();
            maxY = headView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
            // Room for the header plus a full screen of content below it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                horizontalDrag = false;
                draggingSelf = false;
                childCancelled = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (horizontalDrag) {
                    break;
                }
                float dxTotal = Math.abs(x - downX);
                float dyTotal = Math.abs(y - downY);
                if (!verticalDrag) {
                    if (dxTotal > touchSlop && dxTotal > dyTotal) {
                        horizontalDrag = true;
                        break;
                    }
                    if (dyTotal > touchSlop && dyTotal > dxTotal) {
                        verticalDrag = true;
                        lastY = y;
                    }
                    break;
                }
                int dy = (int) (lastY - y);
                lastY = y;
                int scrollY = getScrollY();
                boolean takeIt = (dy > 0 && scrollY < maxY)
                        || (dy < 0 && scrollY > 0 && (helper.isTop() || downY + scrollY <= maxY));
                if (takeIt) {
                    draggingSelf = true;
                    scrollBy(0, dy);
                    if (!childCancelled) {
                        // The children saw the start of this gesture; end it for them so a row
                        // is not clicked and the inner list does not scroll as well.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        childCancelled = true;
                    }
                    return true;
                }
                if (childCancelled) {
                    // Hand the rest of the gesture back to the children as a new one.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    childCancelled = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasSelf = draggingSelf && childCancelled;
                if (verticalDrag && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        startFling((int) yVelocity);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (wasSelf) {
                    return true;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * velocityY &gt; 0 scrolls the content up.
     */
    private void startFling(int velocityY) {
        int scrollY = getScrollY();
        flingUp = velocityY > 0;
        if (flingUp && scrollY >= maxY) {
            return;
        }
        if (!flingUp && !(scrollY > 0 && helper.isTop())) {
            return;
        }
        scroller.fling(0, scrollY, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int currY = scroller.getCurrY();
        if (flingUp) {
            if (currY >= maxY) {
                scrollTo(0, maxY);
                // The rest of the fling scrolls the inner view.
                int velocity = (int) scroller.getCurrVelocity();
                scroller.forceFinished(true);
                helper.smoothScrollBy(velocity);
                return;
            }
            scrollTo(0, currY);
        } else {
            if (helper.isTop()) {
                scrollTo(0, currY);
                if (currY <= 0) {
                    scroller.forceFinished(true);
                    return;
                }
            }
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(maxY, y));
        if (target != getScrollY()) {
            super.scrollTo(0, target);
        }
    }
}

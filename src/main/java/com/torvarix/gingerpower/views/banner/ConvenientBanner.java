/*
 * Wraps a ViewPager and a row of indicator dots in a RelativeLayout. In loop mode the adapter
 * reports LOOP_COPIES * 2 copies of the list and the pager starts at the middle. realPosition
 * folds any pager position back to a list index with position % size, and both the pages and the
 * dots use it. turnTask reposts itself every autoTurningTime ms while turning is true. canTurn
 * records that startTurning was called, so touch release and re-attach can resume. Touch press,
 * detach and stopTurning remove the pending task.
 */
package com.torvarix.gingerpower.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: setPages(creator, list) shows one page per list item; setPageIndicator adds
 * dots (unselected and selected drawables) placed by setPageIndicatorAlign; startTurning(ms)
 * moves to the next page every ms milliseconds, pausing while the banner is touched or off
 * screen; setCanLoop(true) lets the pages wrap around in both directions. Each setter returns
 * the banner, so calls can be chained. A single page never turns or shows dots.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Loop copies of the list on each side of the start page. */
    private static final int LOOP_COPIES = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicatorViews = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();

    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] indicatorIds;
    private boolean canLoop;
    /**
     * Whether turnTask is scheduled and should keep reposting.
     */
    private boolean turning;
    /**
     * Whether turning was requested by startTurning and not stopped; pauses leave it set.
     */
    private boolean canTurn;
    /**
     * Delay between turns in milliseconds; 0 until startTurning sets it.
     */
    private long autoTurningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // A task that runs after turning went false stops here without reposting.
            if (!turning) {
                return;
            }
            int count = adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page, the pager jumps without animation. Example with 3 items
                // looping: count 1800, and a move from 1799 jumps back to 900. Without looping,
                // from page 2 it jumps back to 0.
                if (next >= count) {
                    next = canLoop ? startItem() : 0;
                    viewPager.setCurrentItem(next, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
        // Folding the pager position keeps the lit dot on the list item in loop mode.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(realPosition(position));
            }
        });

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(indicatorContainer, indicatorParams(PageIndicatorAlign.CENTER_HORIZONTAL));
    }

    /**
     * Shows one page per item, built by holderCreator; replaces earlier pages.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list becomes empty; a given list is kept by reference, not copied.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        adapter.notifyDataSetChanged();
        // Jumps without animation to the start item: in loop mode with 3 items that is 900,
        // otherwise 0.
        viewPager.setCurrentItem(startItem(), false);
        buildIndicator();
        return this;
    }

    /**
     * Dots below the pages: ids[0] for the other pages, ids[1] for the current one.
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        indicatorContainer.setLayoutParams(indicatorParams(align));
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        // Same value: nothing is rebuilt, so the current page stays.
        if (this.canLoop == canLoop) {
            return this;
        }
        // The list index is read before the switch and then restored as an offset from the new
        // start item, e.g. item 2 of 3 lands on 902 once looping is on.
        int real = realPosition(viewPager.getCurrentItem());
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startItem() + real, false);
        return this;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        // A pending task is removed first, so repeated calls restart the wait instead of stacking
        // tasks.
        if (turning) {
            removeCallbacks(turnTask);
        }
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        canTurn = false;
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * Index of the current page in the list.
     */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press pauses turning but leaves canTurn set; release, cancel or outside resumes it
        // after a full delay.
        if (action == MotionEvent.ACTION_DOWN) {
            if (turning) {
                turning = false;
                removeCallbacks(turnTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn && !turning) {
                turning = true;
                postDelayed(turnTask, autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when startTurning was called and turning is paused, as after a detach.
        if (canTurn && !turning) {
            turning = true;
            postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed while the banner is off screen; canTurn stays set so
        // re-attach can resume.
        turning = false;
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int startItem() {
        int size = datas.size();
        // Lists of zero or one item never loop and start at 0.
        return (canLoop && size > 1) ? size * LOOP_COPIES : 0;
    }

    private int realPosition(int position) {
        int size = datas.size();
        // An empty list returns 0 instead of dividing by zero.
        return size == 0 ? 0 : position % size;
    }

    private LayoutParams indicatorParams(PageIndicatorAlign align) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // 10 dp margin on the sides and the bottom, converted with the screen density.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, margin);
        switch (align) {
            case ALIGN_PARENT_LEFT:
                lp.addRule(ALIGN_PARENT_LEFT);
                break;
            case ALIGN_PARENT_RIGHT:
                lp.addRule(ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(CENTER_HORIZONTAL);
                break;
        }
        return lp;
    }

    private void buildIndicator() {
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        // No dots without both drawables, or with fewer than two items.
        if (indicatorIds == null || indicatorIds.length < 2 || datas.size() <= 1) {
            return;
        }
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorContainer.addView(dot);
            indicatorViews.add(dot);
        }
        updateIndicator(realPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int current) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = datas.size();
            // Example: 3 items looping gives 1800 pages; a single item or non-loop mode gives one
            // page per item.
            return (canLoop && size > 1) ? size * LOOP_COPIES * 2 : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh; the holder gets the list index, not the pager position.
            int real = realPosition(position);
            View view = LayoutInflater.from(container.getContext()).inflate(holderCreator.getLayoutId(), container, false);
            Holder<T> holder = holderCreator.createHolder(view);
            holder.setRealPosition(real);
            holder.updateUI(datas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page instead
         * of keeping the old views.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after setPages or setCanLoop.
            return POSITION_NONE;
        }
    }
}

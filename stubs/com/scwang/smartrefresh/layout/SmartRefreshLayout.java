// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): SmartRefreshLayout, a layout that
// hosts one content view (declared as its child in XML) and adds pull-down-to-refresh and
// pull-up / scroll-to-end load-more. Written from the app's callers; header and footer are
// plain text views built in code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Refresh starts when the content, already at its top, is pulled down past a threshold, or from
 * autoRefresh(); it calls the OnRefreshListener and lasts until finishRefresh(). Load-more starts
 * when the content, already at its end, is pulled up past the threshold, when a RecyclerView
 * content is scrolled to its end, or from autoLoadMore(); it lasts until finishLoadMore().
 * finishLoadMoreWithNoMoreData() stops further load-more until a refresh starts or
 * setNoMoreData(false) / resetNoMoreData() is called. Load-more is off until
 * setOnLoadMoreListener or setEnableLoadMore(true).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableNestedScroll = true;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RecyclerView hookedRecyclerView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float downX;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragMode;
    private float dragOffset;

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull threshold is a fixed 60 dp of offset, measured after DRAG_RATE halves the
        // finger travel, not taken from the header's measured height as in the library.
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    // ---- children ---------------------------------------------------------------------------

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            if (header != null && header != child && header.getView().getParent() == this) {
                removeView(header.getView());
            }
            header = (RefreshHeader) child;
            placeEdgeView(child, Gravity.TOP);
        } else if (child instanceof RefreshFooter) {
            if (footer != null && footer != child && footer.getView().getParent() == this) {
                removeView(footer.getView());
            }
            footer = (RefreshFooter) child;
            placeEdgeView(child, Gravity.BOTTOM);
        } else if (content == null) {
            content = child;
            hookScrollTarget();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    private void placeEdgeView(View view, int gravity) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = gravity;
        view.setLayoutParams(flp);
        view.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureEdgeViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureEdgeViews();
        hookScrollTarget();
    }

    private void ensureEdgeViews() {
        if (header == null) {
            addView(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            addView(new ClassicsFooter(getContext()));
        }
    }

    /** Hooks the RecyclerView inside the content (if any) so scrolling to its end loads more. */
    private void hookScrollTarget() {
        View target = findScrollTarget();
        if (target instanceof RecyclerView && target != hookedRecyclerView) {
            if (hookedRecyclerView != null) {
                hookedRecyclerView.removeOnScrollListener(autoLoadListener);
            }
            hookedRecyclerView = (RecyclerView) target;
            hookedRecyclerView.addOnScrollListener(autoLoadListener);
        }
    }

    private static boolean isScrollable(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof ScrollingView || view instanceof WebView;
    }

    /** The content itself, or its first scrollable descendant. */
    private View findScrollTarget() {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (isScrollable(view) && view.getVisibility() == VISIBLE) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private boolean canContentScrollUp() {
        View target = findScrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View target = findScrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = 0;
                dragOffset = 0;
                hookScrollTarget();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && enableRefresh && !canContentScrollUp()) {
                        dragMode = 1;
                        downY += touchSlop;
                        return true;
                    }
                    if (dy < 0 && enableLoadMore && !canContentScrollDown()) {
                        dragMode = -1;
                        downY -= touchSlop;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragOffset = (ev.getY() - downY) * DRAG_RATE;
                if (dragMode == 1) {
                    dragOffset = Math.max(0, dragOffset);
                    header.getView().setVisibility(VISIBLE);
                    header.onRefreshStateChanged(dragOffset >= triggerDistance, false);
                } else {
                    dragOffset = Math.min(0, dragOffset);
                    footer.getView().setVisibility(VISIBLE);
                    footer.onLoadStateChanged(-dragOffset >= triggerDistance, false, noMoreData);
                }
                if (content != null) {
                    content.setTranslationY(dragOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                boolean reached = Math.abs(dragOffset) >= triggerDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                dragMode = 0;
                dragOffset = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (mode == 1) {
                    if (reached) {
                        startRefresh();
                    } else {
                        updateHeader();
                    }
                } else {
                    if (reached) {
                        startLoadMore();
                    }
                    updateFooter();
                }
                return true;
            default:
                return true;
        }
    }

    // ---- state ------------------------------------------------------------------------------

    private void updateHeader() {
        if (header == null) {
            return;
        }
        header.onRefreshStateChanged(false, refreshing);
        header.getView().setVisibility(refreshing ? VISIBLE : GONE);
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        footer.onLoadStateChanged(false, loading, noMoreData);
        footer.getView().setVisibility(loading ? VISIBLE : GONE);
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        updateHeader();
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
        return true;
    }

    private boolean startLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        updateFooter();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(2000);
        }
        return true;
    }

    // ---- RefreshLayout ----------------------------------------------------------------------

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * The flag is stored but never read: this stub does no nested scrolling at all, unlike the
     * library, so setting it changes nothing.
     */
    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        if (header != null && header.getView().getParent() == this) {
            removeView(header.getView());
        }
        header = null;
        addView(newHeader.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter) {
        if (footer != null && footer.getView().getParent() == this) {
            removeView(footer.getView());
        }
        footer = null;
        addView(newFooter.getView());
        if (!manualLoadMore) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    /**
     * Ends the refresh at once and hides the header, with none of the library's animated return of
     * the header.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        updateHeader();
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    /**
     * The success argument is ignored, unlike the library, whose header shows a success or failure
     * state before closing; here the header just hides.
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        updateFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        if (delayed <= 0) {
            return finishLoadMore();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    /**
     * The success argument is ignored as in finishRefresh(boolean), so the footer never shows a
     * failed state as the library's does.
     */
    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        updateFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    /** True while no more data is flagged, so load-more does not start. */
    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * Starts a refresh as if pulled down: the OnRefreshListener runs on the next main-loop turn.
     * Does nothing (false) when refresh is disabled or a refresh / load-more is running.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onRefreshStateChanged(true, false);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!startRefresh()) {
                    updateHeader();
                }
            }
        });
        return true;
    }

    /**
     * Starts a load-more as if pulled up: the OnLoadMoreListener runs on the next main-loop turn.
     * Does nothing (false) when load-more is off, no more data is flagged, or a refresh /
     * load-more is running.
     */
    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadMore();
            }
        });
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}

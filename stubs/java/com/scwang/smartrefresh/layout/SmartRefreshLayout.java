// Stands in for SmartRefreshLayout 1.0.x: pull down to refresh, pull up (or reach the end) to load more, on a plain FrameLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Wraps one content view. A downward drag while the content is at its top, released past the
 * trigger distance, calls onRefresh; an upward drag at its end calls onLoadmore, and so does
 * scrolling the content to its end while auto load-more is on. Loading again waits for the
 * matching finish call; after "no more data" load-more stays off until setLoadmoreFinished(false).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadmoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;
    private final float triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed, final boolean success, final boolean noMoreData) {
        // The success argument is ignored in this stub. Since no footer view exists, nothing shows
        // whether loading succeeded, unlike SmartRefreshLayout.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (noMoreData) {
                    loadmoreFinished = true;
                }
                settle();
            }
        }, delayed);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    reachedEnd();
                }
            });
        } else if (content instanceof NestedScrollView) {
            ((NestedScrollView) content).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    reachedEnd();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && canRefresh()) || (-dy > touchSlop && canLoadmore());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && ((dy > 0 && canRefresh()) || (dy < 0 && canLoadmore()))) {
                    // Only the content view moves, by half the drag. Unlike SmartRefreshLayout,
                    // this stub has no header or footer view to show or animate.
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy >= triggerDistance && canRefresh()) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (-dy >= triggerDistance && canLoadmore()) {
                    loadmore();
                }
                if (!refreshing && !loading) {
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        View content = content();
        return enableRefresh && !refreshing && !loading && listener != null
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadmore() {
        View content = content();
        return !loadmoreFinished && !refreshing && !loading && listener != null
                && (content == null || !content.canScrollVertically(1));
    }

    /** Auto load-more: the content was scrolled to its end. */
    private void reachedEnd() {
        View content = content();
        if (enableAutoLoadmore && content != null && content.canScrollVertically(-1) && canLoadmore()) {
            loadmore();
        }
    }

    private void loadmore() {
        loading = true;
        listener.onLoadmore(this);
    }

    private void settle() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }
}

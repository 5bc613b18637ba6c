// Stand-in for Aspsine's SwipeToLoadLayout (library not served): a layout that holds its content, a
// refresh header above it and a load-more footer below it. Pulling the target down past the header's
// height, or setRefreshing(true), starts a refresh; pulling it up past the footer's height at its end,
// scrolling a RecyclerView target down to its end, or setLoadingMore(true), starts loading more.
// setRefreshing(false) / setLoadingMore(false) put the header / footer away again.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pull.PullLayout;

public class SwipeToLoadLayout extends PullLayout {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View headerView;
    private View footerView;
    private View targetView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;
    /** Whether the running animateTo is the way back after the refresh or load finished. */
    private boolean completing;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTargetView(View view) {
        targetView = view;
        watchList(view instanceof RecyclerView ? (RecyclerView) view : null);
    }

    @Override
    protected void onScrolledToEnd() {
        if (loadMoreListener != null) {
            setLoadingMore(true);
        }
    }

    @Override
    protected View headerView() {
        return headerView;
    }

    @Override
    protected View footerView() {
        return footerView;
    }

    public void setRefreshHeaderView(View view) {
        headerView = replaceChild(headerView, view);
    }

    public void setLoadMoreFooterView(View view) {
        footerView = replaceChild(footerView, view);
    }

    private View replaceChild(View old, View view) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view != null && view.getParent() != this) {
            addView(view);
        }
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /** true shows the header and calls the refresh listener; false puts the header away. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_REFRESHING;
            animateTo(restingOffset(), false);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            status = STATUS_DEFAULT;
            animateTo(0, true);
        }
    }

    /** true shows the footer and calls the load-more listener; false puts the footer away. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_LOADING_MORE;
            animateTo(restingOffset(), false);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            status = STATUS_DEFAULT;
            animateTo(0, true);
        }
    }

    private int restingOffset() {
        if (status == STATUS_REFRESHING && headerView != null) {
            return headerView.getMeasuredHeight();
        }
        if (status == STATUS_LOADING_MORE && footerView != null) {
            return -footerView.getMeasuredHeight();
        }
        return 0;
    }

    private void animateTo(int y, boolean isComplete) {
        completing = isComplete;
        animateTo(y, 200);
    }

    @Override
    protected void onAnimationDone() {
        settle();
    }

    /** Once the header (footer) stands where a refresh (load) shows it, it is told the work started. */
    private void settle() {
        if (offset != restingOffset()) {
            moveTo(restingOffset(), false, true);
        }
        if (status == STATUS_REFRESHING && headerView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) headerView).onRefresh();
        } else if (status == STATUS_LOADING_MORE && footerView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
        }
    }

    @Override
    protected void moveTo(int y, boolean isDragging) {
        moveTo(y, !isDragging && completing, !isDragging);
    }

    private void moveTo(int y, boolean isComplete, boolean automatic) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
        View trigger = y > 0 ? headerView : y < 0 ? footerView : null;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove(Math.abs(y), isComplete, automatic);
        }
    }

    @Override
    protected boolean canPull(float dy) {
        if (status != STATUS_DEFAULT) {
            return false;
        }
        if (dy > 0) {
            return refreshEnabled && headerView != null && (targetView == null || !targetView.canScrollVertically(-1));
        }
        return loadMoreEnabled && footerView != null && (targetView == null || !targetView.canScrollVertically(1));
    }

    /** A pull let go past the header's (footer's) height refreshes (loads more); a shorter one springs back. */
    @Override
    protected void release() {
        View trigger = offset > 0 ? headerView : offset < 0 ? footerView : null;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onRelease();
        }
        if (offset > 0 && offset >= headerView.getMeasuredHeight()) {
            setRefreshing(true);
        } else if (offset < 0 && -offset >= footerView.getMeasuredHeight()) {
            setLoadingMore(true);
        } else {
            animateTo(0, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A refresh or load started before the first layout shows its header or footer now.
        if (!isDragging() && !isAnimating() && offset != restingOffset()) {
            settle();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}

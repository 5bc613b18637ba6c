// Stand-in for SmartRefreshLayout v1 (library not served): a layout around its content (its child
// from XML) with a refresh header above it. Pulling the content down past the header's height and
// letting go starts a refresh; scrolling a RecyclerView of the content down to its end (auto load
// more) or pulling the content up at its end starts loading more. finishRefresh / finishLoadMore end
// them. The header is told its height, each move, the release, the finish and every state change.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import pull.PullLayout;

public class SmartRefreshLayout extends PullLayout implements RefreshLayout {

    private RefreshHeader header;
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private int initializedHeight = -1;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableOverScrollDrag = true;
    private RefreshState state = RefreshState.None;
    /** How far the content's end must be pulled up to load more. */
    private final int loadMoreDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        loadMoreDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The content's list was scrolled to its end. */
    @Override
    protected void onScrolledToEnd() {
        if (enableAutoLoadMore) {
            startLoadMore();
        }
    }

    @Override
    protected View headerView() {
        return header != null ? header.getView() : null;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        initializedHeight = -1;
        addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Whether scrolling the content's list down to its end loads more without a pull. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Whether the content moves down with the header, or the header comes down over it. */
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    /** Whether the content can be pulled past an edge whose refresh / load more is off; it springs back. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, true) : 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                    animateTo(0);
                }
            }, delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            if (header != null) {
                header.onStateChanged(this, oldState, newState);
            }
        }
    }

    private void startLoadMore() {
        if (enableLoadMore && state == RefreshState.None && loadMoreListener != null) {
            setState(RefreshState.Loading);
            loadMoreListener.onLoadMore(this);
        }
    }

    private int headerHeight() {
        return header != null ? header.getView().getMeasuredHeight() : 0;
    }

    private boolean canRefresh() {
        return enableRefresh && header != null;
    }

    private void animateTo(int y) {
        animateTo(y, 250);
    }

    @Override
    protected void moveTo(int y, boolean isDragging) {
        offset = y;
        View headerView = headerView();
        int contentY = y > 0 && !enableHeaderTranslationContent ? 0 : y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == headerView ? Math.max(0, y) : contentY);
        }
        if (headerView != null && y >= 0) {
            int height = headerHeight();
            header.onMoving(isDragging, height > 0 ? (float) y / height : 0, y, height, maxDragHeight());
        }
        if (isDragging && canRefresh() && state != RefreshState.Refreshing) {
            setState(y <= 0 ? RefreshState.None
                    : y >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    private int maxDragHeight() {
        return headerHeight() * 5 / 2;
    }

    @Override
    protected boolean canPull(float dy) {
        if (state != RefreshState.None) {
            return false;
        }
        RecyclerView list = watchedList();
        View target = list != null ? list : getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > 0) {
            return (canRefresh() || enableOverScrollDrag) && (target == null || !target.canScrollVertically(-1));
        }
        return (enableLoadMore || enableOverScrollDrag) && (target == null || !target.canScrollVertically(1));
    }

    /** A pull down stops at the most the header may be pulled out; the header may follow the finger sideways. */
    @Override
    protected void dragTo(int y, MotionEvent ev) {
        moveTo(y > 0 && canRefresh() ? Math.min(y, maxDragHeight()) : y, true);
        if (header != null && header.isSupportHorizontalDrag() && getWidth() > 0) {
            header.onHorizontalDrag(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
        }
    }

    /** Let go past the header's height refreshes, the end pulled up far enough loads more; else it springs back. */
    @Override
    protected void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            int height = headerHeight();
            header.onReleased(this, height, maxDragHeight());
            setState(RefreshState.Refreshing);
            header.onStartAnimator(this, height, maxDragHeight());
            animateTo(height);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            return;
        }
        boolean loadMore = offset <= -loadMoreDistance;
        setState(RefreshState.None);
        animateTo(0);
        if (loadMore) {
            startLoadMore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        watchList(findList(this));
        if (header != null && headerHeight() != initializedHeight) {
            initializedHeight = headerHeight();
            header.onInitialized(kernel, initializedHeight, maxDragHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}

// Shared pull-gesture part of the SwipeToLoadLayout and SmartRefreshLayout v1 stand-ins (no library
// class of its own): a layout that holds its content with a header just above it and, where there is
// one, a footer just below it. A vertical pull the subclass allows (canPull) moves them all by half the
// finger's travel (moveTo), letting go hands over to the subclass (release), animateTo moves them by
// itself, and a watched RecyclerView scrolled down to its end is reported (onScrolledToEnd).
package pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PullLayout extends ViewGroup {

    /** How far the content is moved: down (> 0) shows the header, up (< 0) pulls the content's end. */
    protected int offset;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                onScrolledToEnd();
            }
        }
    };

    protected PullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view laid out above the content, or null. */
    protected abstract View headerView();

    /** The view laid out below the content, or null. */
    protected View footerView() {
        return null;
    }

    /** Whether a pull down (dy > 0) or up (dy < 0) may move the content now. */
    protected abstract boolean canPull(float dy);

    /** Moves the content (and header / footer) to y, by the finger or by the layout itself. */
    protected abstract void moveTo(int y, boolean isDragging);

    /** The finger let go of a pull. */
    protected abstract void release();

    /** A pull follows the finger to y (>= 0 pulling down, <= 0 pulling up). */
    protected void dragTo(int y, MotionEvent ev) {
        moveTo(y, true);
    }

    /** The watched list was scrolled down to its end. */
    protected void onScrolledToEnd() {
    }

    /** An animateTo reached its end without being cut short. */
    protected void onAnimationDone() {
    }

    /** Watches list (or none) for being scrolled down to its end. */
    protected void watchList(RecyclerView list) {
        if (list == watchedList) {
            return;
        }
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endListener);
        }
        watchedList = list;
        if (list != null) {
            list.addOnScrollListener(endListener);
        }
    }

    protected RecyclerView watchedList() {
        return watchedList;
    }

    protected boolean isDragging() {
        return dragging;
    }

    protected boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    protected void animateTo(int y, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, y).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onAnimationDone();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDragIfPulled(float y) {
        float dy = y - downY;
        if (!dragging && Math.abs(dy) > touchSlop && canPull(dy)) {
            dragging = true;
            lastY = y;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    boolean down = ev.getY() > downY;
                    int y = offset + (int) ((ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                    dragTo(down ? Math.max(0, y) : Math.min(0, y), ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headerView = headerView();
        View footerView = footerView();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child != headerView && child != footerView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the content and the footer just below, out of sight until the offset moves them in. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View headerView = headerView();
        View footerView = footerView();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int childTop;
            if (child == headerView) {
                childTop = top - lp.bottomMargin - child.getMeasuredHeight();
            } else if (child == footerView) {
                childTop = bottom + lp.topMargin;
            } else {
                childTop = top + lp.topMargin;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

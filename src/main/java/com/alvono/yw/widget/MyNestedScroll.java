package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView above an inner list: scrolling up moves the header (of the height set) out of
 * sight first, and only then the inner list scrolls.
 */
public class MyNestedScroll extends NestedScrollView {

    private int headHeight;

    public MyNestedScroll(@NonNull Context context) {
        super(context);
    }

    public MyNestedScroll(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 头部还没滑出时，上滑先由外层消费
        if (dy > 0 && getScrollY() < headHeight) {
            int step = Math.min(dy, headHeight - getScrollY());
            scrollBy(0, step);
            consumed[1] = step;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }
}

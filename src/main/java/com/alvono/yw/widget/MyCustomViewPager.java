/*
 * ViewPager that can size itself to the page at the current item. It also gives up touch handling
 * when a drag moves more vertically than horizontally. Pages register through setViewForPosition.
 * onMeasure measures the registered view for the current item with unbounded height, then measures
 * the pager at exactly that height.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyCustomViewPager extends ViewPager {

    private float mDownY;
    private float mDownX;
    /** Pages that asked to size the pager: at their position the pager takes their height. */
    private final SparseArray<View> positionViews = new SparseArray<>();

    public MyCustomViewPager(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any view already registered at that position and requests a new layout so the
     * height updates.
     */
    public void setViewForPosition(View view, int position) {
        positionViews.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no view is registered for the current item, the height spec from the parent is used
        // unchanged.
        View view = positionViews.get(getCurrentItem());
        if (view != null) {
            // UNSPECIFIED lets the page report its full content height; a page that needs 900 px
            // makes the pager exactly 900 px tall.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass always handles the event first, so paging still sees the move; only the
        // value returned to the parent changes.
        boolean isIntercept = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the down point. Moving 30 px down and 10 px
                // across gives 30 - 10 > 0, so false is returned. Equal distances return true.
                float y = ev.getY();
                float x = ev.getX();

                //纵向位移大于横向位移时不消费该事件
                if (Math.abs(y - mDownY) - Math.abs(x - mDownX) > 0) {
                    isIntercept = false;
                    return false;
                } else {
                    isIntercept = true;
                    return true;
                }
        }
        return isIntercept;
    }
}

package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyCustomViewPager extends ViewPager {

    private float mDownY;
    private float mDownX;

    public MyCustomViewPager(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager always handles the event first, so paging still follows the finger even when
        // false is returned.
        boolean isIntercept = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float y1 = ev.getY();
                float x = ev.getX();

                //纵向位移大于横向位移时不消费该事件
                if (Math.abs(y1 - mDownY) - Math.abs(x - mDownX) > 0) {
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

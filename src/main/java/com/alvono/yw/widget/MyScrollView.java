/*
 * ScrollView that passes each scroll position change to one optional listener, after the framework
 * has handled it.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置变化的ScrollView
 */

public class MyScrollView extends ScrollView {

    public interface ScrollViewListener{
        void onScrollChanged2(MyScrollView view,int x,int y,int oldx,int oldy);
    }

    private ScrollViewListener listener = null;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The values are passed through unchanged: the new x and y first, then the old ones.
        if(listener!=null){
            listener.onScrollChanged2(this,l,t,oldl,oldt);
        }
    }
}

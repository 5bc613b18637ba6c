/*
 * Passes every touch event a RecyclerView offers to a gesture detector, and turns a long press
 * into a call to onItemLongPress with the holder of the child under the finger. It never
 * intercepts, so child views still receive their own touches. Subclasses provide onItemLongPress,
 * and the instance must be added as an item touch listener to the RecyclerView it was built with.
 */
package com.alvono.yw.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector uses the RecyclerView's context. Its listener finds the touched child
        // through the stored recyclerView field.
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the touch stream to the children, while the detector still sees
        // every down, move and up event it needs to time a long press.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
            }
            // Returning true only marks the tap as handled inside the detector. The RecyclerView
            // still dispatches the event, because the intercept method returns false.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A press between children or past the last row finds no child view, so no callback
            // fires.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                // 处理长按事件
                onItemLongPress(viewHolder);
            }
        }
    }

    /**
     * Receives the holder of the long-pressed row, and only when a child lies under the press
     * point.
     */
    public abstract void onItemLongPress(RecyclerView.ViewHolder viewHolder);
}

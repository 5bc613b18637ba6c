/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an arrow while the user pulls and an
 * animated GIF while refreshing. All visual changes happen in onStateChanged: None and
 * PullDownToRefresh load the down arrow, ReleaseToRefresh loads the up arrow, and Refreshing hides
 * the arrow and shows the GIF. The header moves with the content (Translate style) and ignores
 * colors, drag progress and horizontal drags. It asks the layout to hold the finished state for
 * 500 ms.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pl.droidsonroids.gif.GifImageView;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private View rootView;
    private ImageView arrowView;
    private GifImageView gifView;

    /**
     * initView runs only from this constructor, after the chained call, so the arrow and GIF views
     * are bound only for headers built in code.
     */
    public ClassicsHeader(Context context) {
        this(context,null);
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // The layout is inflated with a null parent and then added, so the layout_* attributes on
        // its root are not applied against this LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.header_saas, null);
        this.addView(rootView);
        arrowView = rootView.findViewById(R.id.refresh_arrow);
        gifView = rootView.findViewById(R.id.gifImageView);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The number of milliseconds the layout waits after the refresh finishes before closing
        // the header; it is the same whether or not the refresh succeeded.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here, such as RefreshReleased or RefreshFinish, leave the views as
        // they were.
        switch (newState){
            case None:
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                gifView.setVisibility(GONE);
                // The arrow image is reloaded with Glide on every entry to these states, and the
                // load is tied to this view.
                Glide.with(this).load(R.mipmap.ic_arrow_down).into(arrowView);
                break;
            case Refreshing:
                arrowView.setVisibility(GONE);
                gifView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                arrowView.setVisibility(VISIBLE);
                gifView.setVisibility(GONE);
                Glide.with(this).load(R.mipmap.ic_arrow_up).into(arrowView);
                break;

        }
    }
}

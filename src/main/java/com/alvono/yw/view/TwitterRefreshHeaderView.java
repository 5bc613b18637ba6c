/*
 * Refresh header for the swipe-to-load layout. While the user pulls it shows a direction arrow,
 * and while refreshing it shows an animated GIF. onMove compares the pull distance with a
 * threshold read from resources and loads an up or down arrow with Glide. The flipped and armed
 * flags record whether the up arrow is currently showing.
 */
package com.alvono.yw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;

import pl.droidsonroids.gif.GifImageView;

public class TwitterRefreshHeaderView extends com.aspsine.swipetoloadlayout.view.TwitterRefreshHeaderView {

    private ImageView arrowView;
    private GifImageView gifView;
    /**
     * True while the up arrow is showing, so the up image is loaded only once per crossing of the
     * threshold.
     */
    private boolean flipped = false;
    private boolean armed = true;
    private int pullOffset;

    public TwitterRefreshHeaderView(Context context) {
        super(context);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrowView = findViewById(R.id.refresh_arrow);
        gifView = findViewById(R.id.gifImageView);
    }

    @Override
    public void onRefresh() {
        gifView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onMove(int offset, boolean isComplete, boolean automatic) {
        // Reads the threshold on the first move and caches it; zero means it has not been read
        // yet.
        if(pullOffset==0){
            pullOffset = getResources().getDimensionPixelOffset(R.dimen.pullOffset);
        }

        // Once the move is complete, the views stay as onRefresh left them.
        if (!isComplete) {
            gifView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            // Example with an 80 px threshold: an offset of 120 loads the up arrow once and
            // returns. Moving back to 60 loads the down arrow on every move and clears both flags.
            // An offset of exactly 80 changes nothing.
            if (offset > pullOffset) {
                if (!flipped) {
                    armed = true;
                    flipped = true;
                    Glide.with(this).load(R.mipmap.ic_arrow_up).into(arrowView);
                }

                return;
            }

            if (offset < pullOffset) {
                Glide.with(this).load(R.mipmap.ic_arrow_down).into(arrowView);

                if (flipped) {
                    flipped = false;
                }
                if (armed) {
                    armed = false;
                }
            }
        }
    }
}

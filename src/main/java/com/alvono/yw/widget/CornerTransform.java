/*
 * A Glide BitmapTransformation that redraws the source through a shader onto a bitmap of the same
 * size, keeping only an inset area with one top corner rounded. The constructor's radius, margin
 * and position shape the drawing and also go into the disk cache key.
 */
package com.alvono.yw.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds one corner of a picture (radius in pixels), leaving a margin around it; chained in a
 * MultiTransformation to round several corners.
 */
public class CornerTransform extends BitmapTransformation {

    public enum CornerPosition {
        TOP_LEFT, TOP_RIGHT
    }

    private int radius;
    private int margin;
    private CornerPosition position;

    public CornerTransform(int radius, int margin, CornerPosition position) {
        this.radius = radius;
        this.margin = margin;
        this.position = position;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marking the result as having alpha lets the margin and the rounded-off corner be
        // see-through.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP shaders paint each point with the source pixel at the same position, so the shapes
        // cut the picture rather than scale it.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        // The rounded rect gives the one corner; squares cover the three corners that stay sharp.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (position == CornerPosition.TOP_LEFT) {
            // For TOP_LEFT a square fills the top-right corner, and any other position fills the
            // top-left corner instead. Example: a 100×80 source with margin 4 and radius 10 gives
            // the rounded rect 4..96 × 4..76 and this square 86..96 × 4..14.
            canvas.drawRect(new RectF(right - radius, margin, right, margin + radius), paint);
        } else {
            canvas.drawRect(new RectF(margin, margin, margin + radius, margin + radius), paint);
        }
        // A strip one radius high along the bottom squares off both lower corners (y 66..76 in the
        // example).
        canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius, margin and position go into the key, so images transformed with different
        // settings are cached apart.
        messageDigest.update(("CornerTransform" + radius + margin + position).getBytes(Charset.forName("UTF-8")));
    }
}

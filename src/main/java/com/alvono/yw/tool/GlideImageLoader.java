/*
 * Implements PictureSelector's ImageEngine so the picker draws every thumbnail and preview through
 * Glide, each request tied to the context it is given. getInstance hands out one shared object
 * that holds no state; each method is a single Glide chain, and the chains differ only in how they
 * decode and crop.
 */
package com.alvono.yw.tool;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image engine: every picture of the picker is loaded with Glide.
 */
public class GlideImageLoader implements ImageEngine {
    private static GlideImageLoader instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asBitmap decodes one still frame, so an animated folder cover shows without playing;
        // centerCrop fills the cover.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif decodes the animation so it plays in the view.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // centerCrop keeps the aspect ratio, scales the picture to fill the grid cell and cuts off
        // whatever overflows.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}

// Stand-in for Banner 1.4's ImageLoader (library not served): the base of the app's banner image
// loaders; the banner asks it for each page's ImageView and has it show the page's image there.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

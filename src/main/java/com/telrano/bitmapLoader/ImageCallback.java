package com.telrano.bitmapLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread when an image has been loaded; the bitmap is null when it could not be.
 */
public interface ImageCallback {

    void imageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl);

    void imageLoaded(String imageTag, Bitmap bitmap, String imageUrl);
}

package com.telrano.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Photos made smaller before they are shown or uploaded: near 480 x 800 pixels.
 */
public class PictureUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * The picture at the path, subsampled by powers of two while it stays at least 480 x 800;
     * null when it can't be decoded.
     */
    public static Bitmap getBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** The bitmap scaled down to fit in 480 x 800; one that already fits comes back as it is. */
    public static Bitmap comp(Bitmap image) {
        float scale = Math.min((float) MAX_WIDTH / image.getWidth(), (float) MAX_HEIGHT / image.getHeight());
        if (scale >= 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), true);
    }

    private static int sampleSize(int width, int height) {
        int size = 1;
        while (width / (size * 2) >= MAX_WIDTH && height / (size * 2) >= MAX_HEIGHT) {
            size *= 2;
        }
        return size;
    }
}

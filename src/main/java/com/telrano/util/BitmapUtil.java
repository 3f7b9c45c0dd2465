package com.telrano.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * The bitmap as JPEG bytes, lowering the quality until they fit in 200 KB (or quality 10).
     * The stream is held in memory, so closing it does not stop it from being read.
     */
    public static InputStream compressTo(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}

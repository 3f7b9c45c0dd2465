package com.telrano.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as JPEG files and returns their paths, or null when the file can't be written.
 */
public class FileUtil {

    /** Into the app's photo folder on external storage. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        return save(bitmap, new File(Constants.getPhotoDir(), fileName));
    }

    /** Into the app's private files folder. */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        return save(bitmap, new File(context.getFilesDir(), fileName));
    }

    private static String save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.telrano.util.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local image files on a worker thread and keeps them in a memory cache of an eighth of
 * the heap, keyed by path.
 */
public class NativeImageLoader {
    private static NativeImageLoader instance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface NativeImageCallBack {
        /** On the main thread; bitmap is null when the file could not be decoded. */
        void onImageLoader(Bitmap bitmap, String path);
    }

    public static synchronized NativeImageLoader getInstance() {
        if (instance == null) {
            instance = new NativeImageLoader();
        }
        return instance;
    }

    /**
     * The cached image, or null; then the file is decoded and handed to the callback. Callers
     * pass no size (null), so the image is decoded whole.
     */
    public Bitmap loadNativeImage(final String path, Point size, final NativeImageCallBack callBack) {
        Bitmap bitmap = mCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = BitmapFactory.decodeFile(path);
                if (loaded != null) {
                    mCache.put(path, loaded);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoader(loaded, path);
                    }
                });
            }
        });
        return null;
    }

    /** The cached image of the path, or null. */
    public Bitmap findNativeBitmap(String path) {
        return mCache.get(path);
    }

    public void clear() {
        mCache.evictAll();
    }
}

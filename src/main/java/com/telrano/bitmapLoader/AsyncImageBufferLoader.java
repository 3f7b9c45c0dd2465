package com.telrano.bitmapLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from an http(s) URL, or a file path, on worker threads and keeps them in a memory
 * cache of an eighth of the heap.
 */
public class AsyncImageBufferLoader {
    private static AsyncImageBufferLoader instance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageBufferLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageBufferLoader();
        }
        return instance;
    }

    /**
     * The cached image, or null; then the image is loaded and handed to
     * callback.imageLoaded(imageView, bitmap, imageUrl) on the main thread.
     */
    public Bitmap loadDrawable(final ImageView imageView, final String imageUrl, final ImageCallback callback) {
        Bitmap bitmap = mCache.get(imageUrl);
        if (bitmap != null) {
            return bitmap;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(imageUrl);
                if (loaded != null) {
                    mCache.put(imageUrl, loaded);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(imageView, loaded, imageUrl);
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap load(String imageUrl) {
        InputStream in = null;
        try {
            in = imageUrl.startsWith("http") ? new URL(imageUrl).openStream() : new FileInputStream(imageUrl);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Downloads images on a two-thread pool, caches decoded bitmaps by URL in a memory LRU cache sized
 * to an eighth of the heap limit, and posts each result to the main thread. The pool is created
 * lazily by loadImage and torn down by cancelTasks, and a later loadImage builds a fresh one.
 * loadImage always downloads, so callers check getBitmapCache first.
 */
package com.bribera.youha.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.bribera.youha.constant.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载网络图片，存在内存缓存里
 */
public class ImageDownLoader {

    private final LruCache<String, Bitmap> mMemoryCache;
    private final Handler mHandler;
    private ExecutorService mImageThreadPool;

    public ImageDownLoader(Context context) {
        mHandler = new Handler(context.getMainLooper());
        // The budget is in bytes: with a 256 MB heap limit the cache holds about 32 MB of pixels,
        // as counted by sizeOf.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height: a 100 x 100 ARGB_8888 bitmap counts 400 x 100 = 40,000
                // bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * 已下载过的图片，没有时为 null
     */
    public Bitmap getBitmapCache(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * 在后台下载，在主线程交给 listener（下载失败时为 null）
     */
    public synchronized void loadImage(final String url, final AsyncImageLoaderListener listener) {
        // Synchronized with cancelTasks, so a task is never submitted to a pool that is shutting
        // down and the lazy creation is not raced.
        if (mImageThreadPool == null) {
            mImageThreadPool = Executors.newFixedThreadPool(2);
        }
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    // Only successful downloads are cached; the listener still gets null on
                    // failure.
                    mMemoryCache.put(url, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoader(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 取消还没完成的下载
     */
    public synchronized void cancelTasks() {
        if (mImageThreadPool != null) {
            // shutdownNow interrupts running downloads and drops queued ones, whose listeners are
            // then never called.
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    private Bitmap download(String url) {
        try {
            // The URL goes through Constants.toServer first; any exception, such as a bad URL or
            // an HTTP error, gives null, and decodeStream also returns null for data that is not
            // an image.
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.toServer(url)).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface AsyncImageLoaderListener {
        void onImageLoader(Bitmap bitmap);
    }
}

/*
 * Displays network images through the Universal Image Loader singleton and initializes it with the
 * default configuration on first use. Both public methods share one option set: the default
 * resource shows while loading, for a null URL and on failure, and results are cached in memory
 * and on disk. The two methods differ only in the displayer, plain or rounded.
 */
package com.bribera.youha.util;

import android.content.Context;
import android.widget.ImageView;

import com.bribera.youha.constant.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 网络图片：图片到达前显示默认图
 */
public class ImageLoaderUtils {

    public static void initImage(Context context, String url, ImageView view, int defaultResId) {
        display(context, url, view, defaultResId, new SimpleBitmapDisplayer());
    }

    /**
     * 圆角图片
     */
    public static void initRoundImage(Context context, String url, ImageView view, int defaultResId) {
        // 20 is the corner radius in pixels passed to RoundedBitmapDisplayer.
        display(context, url, view, defaultResId, new RoundedBitmapDisplayer(20));
    }

    private static void display(Context context, String url, ImageView view, int defaultResId,
                                BitmapDisplayer displayer) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initializes once per process; the application context keeps the singleton from holding
        // the caller's activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .build();
        // A null URL stays null, so the library shows the empty-URI image and toServer is not
        // called.
        loader.displayImage(url == null ? null : Constants.toServer(url), view, options);
    }
}

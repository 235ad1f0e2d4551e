package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.File;

/**
 * Declares the image operations the package offers. They cover showing a URL or placeholder in an
 * ImageView, returning a Bitmap directly or delivering one to a BitmapTarget, and preloading. They
 * also cover querying and clearing the memory and disk caches, pausing and resuming requests, and
 * teardown. Every operation takes a Context or Activity except the no-argument clearCache. The
 * interface is package-private, and its implementation here is ImageLoaderHolder.
 */
interface ImageLoader {

    void trimMemory(Context context, int level);

    void clearCache(Context context);

    void display(Activity activity, ImageView imageView, String url, int placeholderResId);

    void display(Context context, ImageView imageView, String url, int placeholderResId);

    void display(Context context, ImageView imageView, @DrawableRes int placeholderResId);

    Bitmap getBitmap(Activity activity, String url);

    Bitmap getBitmap(Context context, String url);

    void loadBitmap(Activity activity, String url, BitmapTarget target);

    void loadBitmap(Context context, String url, BitmapTarget target);

    Bitmap getCachedBitmap(Context context, String url);

    void preload(Activity activity, String url);

    void preload(Context context, String url);

    void clearCache();

    File getCacheDir(Context context);

    boolean isCached(Context context, String url);

    File getCacheFile(Context context, String url);

    void pauseRequests(Context context);

    void resumeRequests(Context context);

    void clearDiskCache(Context context);

    void destroy(Context context);

}

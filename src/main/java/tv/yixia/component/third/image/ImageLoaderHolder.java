/*
 * Puts one GlideImageLoader behind the ImageLoader interface. Each interface method passes its
 * arguments unchanged to that instance and returns whatever it returns, with no added checks or
 * state. The holder is created lazily and only once: getDelegate builds it on the first call and
 * returns the inner loader rather than the holder. The inner loader is made in the private
 * constructor and never replaced, so every caller of getDelegate shares the same loader.
 */
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class ImageLoaderHolder implements ImageLoader {

    /**
     * Set once by getDelegate and never reset afterwards.
     */
    private static ImageLoaderHolder instance = null;
    /**
     * Assigned only in the constructor, so the holder and its loader are created together.
     */
    private GlideImageLoader impl;

    private ImageLoaderHolder() {
        impl = new GlideImageLoader();
    }

    /**
     * Returns the shared loader, creating the holder on first use.
     */
    public static GlideImageLoader getDelegate() {
        // The unsynchronized check lets every call after the first return without taking the lock.
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                // Checked again under the lock, so two threads racing on the first call still
                // create only one holder.
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        // Returns the concrete loader, so callers get GlideImageLoader methods beyond the
        // interface.
        return instance.impl;
    }

    @Override
    public void trimMemory(Context context, int level) {
        // The level is passed through unchanged, so its meaning is whatever the loader gives it.
        impl.trimMemory(context, level);
    }

    @Override
    public void clearCache(Context context) {
        impl.clearCache(context);
    }

    @Override
    public void display(Activity activity, ImageView imageView, String url, int placeholderResId) {
        impl.display(activity, imageView, url, placeholderResId);
    }

    @Override
    public void display(Context context, ImageView imageView, String url, int placeholderResId) {
        impl.display(context, imageView, url, placeholderResId);
    }

    @Override
    public void display(Context context, ImageView imageView, int placeholderResId) {
        impl.display(context, imageView, placeholderResId);
    }

    @Override
    public Bitmap getBitmap(Activity activity, String url) {
        return impl.getBitmap(activity, url);
    }

    @Override
    public Bitmap getBitmap(Context context, String url) {
        return impl.getBitmap(context, url);
    }

    @Override
    public void loadBitmap(Activity activity, String url, BitmapTarget target) {
        impl.loadBitmap(activity, url, target);
    }

    @Override
    public void loadBitmap(Context context, String url, BitmapTarget target) {
        impl.loadBitmap(context, url, target);
    }

    @Override
    public Bitmap getCachedBitmap(Context context, String url) {
        return impl.getCachedBitmap(context, url);
    }

    @Override
    public void preload(Activity activity, String url) {
        impl.preload(activity, url);
    }

    @Override
    public void preload(Context context, String url) {
        impl.preload(context, url);
    }

    @Override
    public void clearCache() {
        // This is the only operation that needs no Context, and it is forwarded just like the
        // rest.
        impl.clearCache();
    }

    @Override
    public File getCacheDir(Context context) {
        return impl.getCacheDir(context);
    }

    @Override
    public boolean isCached(Context context, String url) {
        return impl.isCached(context, url);
    }

    @Override
    public File getCacheFile(Context context, String url) {
        return impl.getCacheFile(context, url);
    }

    @Override
    public void pauseRequests(Context context) {
        impl.pauseRequests(context);
    }

    @Override
    public void resumeRequests(Context context) {
        impl.resumeRequests(context);
    }

    @Override
    public void clearDiskCache(Context context) {
        impl.clearDiskCache(context);
    }

    @Override
    public void destroy(Context context) {
        impl.destroy(context);
    }
}

/*
 * Implements ImageLoader on top of Glide, reaching it through GlideUtil's request managers and the
 * Glide singleton. Most entry points first call isValidContext, which rejects null contexts and
 * finishing or destroyed activities. A rejected call returns silently, returns null, or hands a
 * BitmapTarget a null bitmap. Synchronous getters block on a FutureTarget and turn any failure
 * into null. Cache lookups rebuild the disk-cache file name from the URL through DataCacheKey and
 * SafeKeyGenerator instead of issuing a request.
 */
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.File;

import app.util2.MainThreadHandler;
import com.download.v1.thread.DownloadThreadPool;

/**
 * Glide 代理
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void trimMemory(Context context, int level) {
        // A null context does nothing; any exception from Glide is printed and swallowed so it
        // never reaches the memory callback's caller.
        if (context != null) {
            try {
                // On TRIM_MEMORY_UI_HIDDEN this clears the memory cache instead of trimming.
                // Every other level is passed straight to onTrimMemory.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    GlideUtil.getGlide(context).clearMemory();
                } else {
                    GlideUtil.getGlide(context).onTrimMemory(level);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearCache(Context context) {
        if (context != null) {
            try {
                // onLowMemory clears Glide's memory cache, bitmap pool and array pool together,
                // but not the disk cache.
                GlideUtil.getGlide(context).onLowMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void display(Activity activity, ImageView imageView, String url,
            int defaultImgResId) {
        // An invalid activity skips the request entirely, so the view keeps whatever it showed and
        // never gets the placeholder.
        if (isValidContext(activity)) {
            // The placeholder resource shows while the URL loads; with the module's defaults, only
            // the fetched bytes are cached on disk.
            GlideUtil.with(activity).load(url).placeholder(defaultImgResId)
                    .into(new DrawableImageViewTarget(imageView));
        }
    }

    @Override
    public void display(Context context, ImageView imageView, String url,
            int defaultImgResId) {
        if (!isValidContext(context)) return;
        if (context instanceof Activity) {
            GlideUtil.with((Activity) context).load(url).placeholder(defaultImgResId)
                    .into(new DrawableImageViewTarget(imageView));
        } else {
            GlideUtil.with(context).load(url).placeholder(defaultImgResId)
                    .into(new DrawableImageViewTarget(imageView));
        }
    }

    @Override
    public void display(Context context, ImageView imageView, int resourceId) {
        if (!isValidContext(context)) return;
        if (context instanceof Activity) {
            // Boxing to Integer selects Glide's resource-id load overload, so the drawable
            // resource is decoded like any other model.
            GlideUtil.with((Activity) context).load(Integer.valueOf(resourceId)).into(new DrawableImageViewTarget(imageView));
        } else {
            GlideUtil.with(context).load(Integer.valueOf(resourceId)).into(new DrawableImageViewTarget(imageView));
        }
    }

    @Override
    public Bitmap getBitmap(Activity context, String url) {
        Bitmap bitmap = null;
        if (!isValidContext(context)) return bitmap;
        // Blocks the calling thread until the load finishes. skipMemoryCache keeps the result out
        // of the memory cache, and submit() without a size decodes at the original dimensions.
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = GlideUtil.with(context).asBitmap().load(
                url).skipMemoryCache(true).submit();
        try {
            // Any failure, including interruption or a failed load, is printed and yields null.
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadBitmap(Fragment fragment, String url) {
        Bitmap bitmap = null;
        // A null fragment, or one not attached to an activity so that getActivity() is null, fails
        // the check and returns null without a request.
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return bitmap;
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = GlideUtil.with(fragment).asBitmap().load(
                url).skipMemoryCache(true).submit();
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap getBitmap(Context context, String url) {
        Bitmap bitmap = null;
        if (!isValidContext(context)) return bitmap;
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = GlideUtil.with(context).asBitmap().load(url).skipMemoryCache(true).submit();

        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadBitmapWithOptions(@NonNull Context context, @NonNull String url, @NonNull com.bumptech.glide.request.RequestOptions options) {
        Bitmap bitmap = null;

        if (!isValidContext(context)) return bitmap;

        // Unlike the other getters this does not force skipMemoryCache, so memory caching follows
        // the given options and the module defaults.
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = (context instanceof Activity)
                ? GlideUtil.with((Activity) context).asBitmap().apply(options).load(url).submit()
                : GlideUtil.with(context).asBitmap().apply(options).load(url).submit();

        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void loadBitmap(Activity context, String url, final BitmapTarget target) {
        // The target is told about the failure with a null bitmap so a caller waiting on the
        // callback is not left hanging; loadBitmapAsync instead returns without calling it.
        if (!isValidContext(context)) {
            if (target != null) {
                target.onBitmapReady((Bitmap) null);
            }
            return;
        }
        GlideUtil.with(context).asBitmap().load(url).skipMemoryCache(true).into(target);
    }

    public void loadBitmapAsync(Fragment fragment, String url, final BitmapTarget target) {
        // An invalid or detached fragment returns here, and the target is never called back.
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return;
        GlideUtil.with(fragment).asBitmap().load(url).skipMemoryCache(true).into(target);
    }

    public void loadDrawableAsync(Fragment fragment, String url, final DrawableTarget target) {
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return;
        GlideUtil.with(fragment).asDrawable().load(url).skipMemoryCache(true).into(target);
    }
    public void loadDrawableAsync(Activity activity, String url, final DrawableTarget target) {
        if (!isValidContext(activity == null ? null : activity)) return;
        GlideUtil.with(activity).asDrawable().load(url).skipMemoryCache(true).into(target);
    }
    public void loadDrawableAsync(Context context, String url, final DrawableTarget target) {
        if (!isValidContext(context == null ? null : context)) return;
        GlideUtil.with(context).asDrawable().load(url).skipMemoryCache(true).into(target);
    }

    @Override
    public void loadBitmap(Context context, String url, final BitmapTarget target) {
        if (!isValidContext(context)) {
            if (target != null) {
                target.onBitmapReady((Bitmap) null);
            }
            return;
        }
        GlideUtil.with(context).asBitmap().load(url).skipMemoryCache(true).into(target);
    }

    @Override
    public void preload(Activity activity, String url) {
        if (!isValidContext(activity)) {
            return;
        }
        // Warms the disk cache. DATA keeps the fetched bytes, skipMemoryCache avoids filling
        // memory, and LOW priority lets visible loads go first.
        GlideUtil.with(activity).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).preload();
    }

    @Override
    public void preload(Context context, String url) {
        if (!isValidContext(context)) {
            return;
        }
        GlideUtil.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).preload();
    }

    @Override
    public File getCacheDir(Context context) {
        // This is Glide's default photo cache directory, the same one the module's
        // InternalCacheDiskCacheFactory uses since it is given only a size; getCacheFile looks for
        // entries here.
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    @Override
    public void destroy(final Context context) {
        if (context == null) {
            return;
        }
        // The memory cache is cleared on the main thread, the disk cache below on a thread pool.
        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearMemory on the main thread, hence the post; destroy returns
                // before the cache is actually cleared.
                GlideUtil.getGlide(context).clearMemory();
            }
        });
    }

    @Override
    public void clearDiskCache(final Context context) {
        if (context == null) {
            return;
        }
        // clearDiskCache does blocking file I/O and Glide requires it off the main thread, so it
        // is submitted to the shared pool.
        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                GlideUtil.getGlide(context).clearDiskCache();
            }
        });
    }

    @Override
    public void resumeRequests(Context context) {
        if (!isValidContext(context)) {
            return;
        }
        GlideUtil.with(context).resumeRequests();
    }

    @Override
    public void clearCache() {
        // no-op
    }

    @Override
    public void pauseRequests(Context context) {
        // Only null is checked here, so a finishing or destroyed activity still reaches
        // GlideUtil.with.
        if (context != null) {
            GlideUtil.with(context).pauseRequests();
        }
    }

    @Override
    public boolean isCached(Context context, String imgUrl) {
        // Returns true only when the raw-data disk entry for the URL exists as a regular file; no
        // request is made and the memory cache is not consulted.
        File cache = getCacheFile(context, imgUrl);
        return cache != null;
    }

    @Override
    public File getCacheFile(Context context, String imgUrl) {
        // The key pairs the URL with the empty signature, matching the raw-data entry
        // DiskCacheStrategy.DATA writes for a plain URL load; loads with a custom signature, or
        // entries holding only transformed results, are not found.
        DataCacheKey dataCacheKey = new DataCacheKey(new com.bumptech.glide.load.model.GlideUrl(imgUrl),
                com.bumptech.glide.signature.EmptySignature.obtain());
        // SafeKeyGenerator turns the key's digest into a 64-character SHA-256 hex string, which is
        // the stem of the file name Glide uses on disk.
        String cacheKeyHash = new SafeKeyGenerator().getSafeKey(dataCacheKey);
        // Appending ".0" selects the first value file for this key in Glide's disk cache directory.
        String instanceCacheKey = cacheKeyHash + ".0";
        File instanceCacheFile = new File(getCacheDir(context), instanceCacheKey);
        // A missing entry and a directory of that name both give null, which isCached reads as not
        // cached.
        if (!instanceCacheFile.exists() || !instanceCacheFile.isFile()) {
            return null;
        }
        return instanceCacheFile;
    }

    @Override
    public Bitmap getCachedBitmap(Context context, String imgUrl) {
        Bitmap bitmap = null;
        if (!isValidContext(context))
            return bitmap;
        // onlyRetrieveFromCache makes the load fail instead of fetching from the network, so only
        // the memory and disk caches are checked; the call still blocks the caller.
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = GlideUtil.with(context).asBitmap().onlyRetrieveFromCache(true).load(imgUrl).submit();
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
        }
        // Failures are dropped silently, so null means either not cached or not decodable.
        return bitmap;
    }

    /**
     * Non-Activity contexts such as the application context are always valid. An activity is
     * invalid once it is finishing: after finish(), isFinishing() is true and this returns false.
     */
    public static boolean isValidContext(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so on older devices only
                // isFinishing can be checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Activity activity = (Activity) context;
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void preloadImage(Fragment fragment, String url) {
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return;

        // This is the same disk-only preload as preload(), but tied to the fragment's lifecycle,
        // so it stops if the fragment is destroyed.
        GlideUtil.with(fragment).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).preload();
    }

    public void displayImage(Fragment fragment, ImageView imageView, String url, int defaultImgResId) {
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return;

        GlideUtil.with(fragment).load(url).placeholder(defaultImgResId).into(new DrawableImageViewTarget(imageView));
    }

    public void displayImage(Fragment fragment, @NonNull ImageView imageView, String url, com.bumptech.glide.request.RequestOptions options) {
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) return;
        // The options are applied on top of the module's defaults, so only the settings they
        // change differ.
        GlideUtil.with(fragment).load(url).apply(options).into(new DrawableImageViewTarget(imageView));
    }

    public void displayImage(Context context, @NonNull ImageView imageView, String url, com.bumptech.glide.request.RequestOptions options) {
        if (!isValidContext(context)) return;
        if (context instanceof Activity) {
            GlideUtil.with((Activity) context).load(url).apply(options).into(new DrawableImageViewTarget(imageView));
        } else {
            GlideUtil.with(context).load(url).apply(options).into(new DrawableImageViewTarget(imageView));
        }
    }

    public void displayImage(Activity activity, @NonNull ImageView imageView, String url, com.bumptech.glide.request.RequestOptions options) {
        if (!isValidContext(activity)) return;
        GlideUtil.with(activity).load(url).apply(options).into(new DrawableImageViewTarget(imageView));
    }

    public void displayImage(Context context, @NonNull ImageView imageView, String url, com.bumptech.glide.request.RequestOptions options, com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        if (!isValidContext(context)) return;
        if (context instanceof Activity) {
            // The listener runs before the target; if its callback returns true, the target is not
            // updated.
            GlideUtil.with((Activity) context).load(url).apply(options).listener(requestListener).into(new DrawableImageViewTarget(imageView));
        } else {
            GlideUtil.with(context).load(url).apply(options).listener(requestListener).into(new DrawableImageViewTarget(imageView));
        }
    }

    public void displayImage(Activity activity, @NonNull ImageView imageView, String url, com.bumptech.glide.request.RequestOptions options, com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        if (!isValidContext(activity)) return;
        GlideUtil.with(activity).load(url).apply(options).listener(requestListener).into(new DrawableImageViewTarget(imageView));
    }

    public void clearImage(@NonNull ImageView imageView) {
        // The null check covers callers despite the annotation; clear cancels any pending load for
        // the view and releases its resource.
        if (imageView == null) return;
        Context context = imageView.getContext();
        if (isValidContext(context)) {
            GlideUtil.with(context).clear(imageView);
        }
    }
}

package tv.yixia.component.third.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

/**
 * Static entry points that forward to Glide and return the app's request managers.
 */
public final class GlideUtil {

    /**
     * Private constructor, so the class cannot be instantiated.
     */
    private GlideUtil() {
        //utility class
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static com.bumptech.glide.Glide getGlide(@NonNull Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    /**
     * Sets the Glide instance; for tests.
     *
     * @param glide The glide to set for tests.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(com.bumptech.glide.Glide glide) {
        com.bumptech.glide.Glide.init(glide);
    }
    /**
     * Initializes Glide from the given builder; for tests.
     *
     * @param builder The builder to pass to Glide to create the glide to set for tests.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // These test hooks replace or tear down the process-wide Glide singleton, which affects
        // every caller in the process.
        com.bumptech.glide.Glide.init(context, builder);
    }

    /**
     * Tears down the Glide instance; for tests.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        com.bumptech.glide.Glide.tearDown();
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // The cast only works if Glide's request manager factory produces ImageRequestManager;
        // otherwise a ClassCastException is thrown here.
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager with(@NonNull android.app.Fragment fragment) {
        // Overload for the platform android.app.Fragment, as opposed to the support-library
        // Fragment above.
        return (ImageRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        // The view overload lets Glide tie the request lifecycle to whatever hosts the view.
        return (ImageRequestManager) com.bumptech.glide.Glide.with(view);
    }
}

package video.yixia.tv.lab.file;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;

/**
 * Provides application storage paths
 */
public final class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * Returns a child of the application cache directory ({@link Context#getCacheDir()}).
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(@NonNull Context context, @NonNull String catalog) {
        // Always uses internal storage; external storage is consulted only by
        // getIndividualCacheDirectory.
        File appCacheDir = getCacheDirectory(context, false);
        return new File(appCacheDir, catalog);
    }

    /**
     * The returned child directory is not created; callers must call mkdirs themselves.
     */
    public static File getFilesDirectory(@NonNull Context context, @NonNull String catalog) {
        File appCacheDir = getFilesDirectory(context);
        return new File(appCacheDir, catalog);
    }

    /**
     * Returns a child of the individual application cache directory. The cache directory will be
     * created on SD card <i>("/Android/data/[app_package_name]/cache/[catalog]")</i> if card is mounted.
     * Else - Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getIndividualCacheDirectory(@NonNull Context context, @NonNull String catalog) {
        File appCacheDir = getCacheDirectory(context, true);
        return new File(appCacheDir, catalog);
    }

    private static File getCacheDirectory(Context context, boolean individualDir) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            // The catch covers platform builds where this call throws; the empty state then counts
            // as not mounted and internal cache is used.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if (individualDir && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // Falls back to internal cache when external storage is unmounted, not requested, or the
        // directory could not be created.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Last resort when getCacheDir returns null; the path is built by hand from the
            // package name and is not created here.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w(TAG, "Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Creating the directory here means a non-null result already exists on disk; failure
        // returns null so the caller falls back.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

    private static File getFilesDirectory(Context context) {
        File appCacheDir = context.getFilesDir();
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.w(TAG, "Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

}

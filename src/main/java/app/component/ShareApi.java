/*
 * Operations an implementation offers: opening URLs or bundles from an Activity, building bundles
 * by an int style, resolving and formatting strings, reporting availability, and reporting named
 * events with string maps.
 */
package app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

public interface ShareApi {
    void openUrl(Activity context, String url);

    void openUrlWithBundle(Activity context, String url, Bundle bundle);

    void openWithBundle(Activity context, Bundle bundle);

    Bundle buildBundle(int style, Bundle parentBundle);

    Bundle buildBundleWithContext(Context context, int style, Bundle parentBundle);

    void openForResult(Activity context, int requestCode);

    String resolveName(int id);

    String formatString(int style, int type, String extra);

    boolean isAvailable();

    Map<String, String> getStatsMap(@Nullable Context context);

    void reportEvent(String event, Map<String, String> maps);

}

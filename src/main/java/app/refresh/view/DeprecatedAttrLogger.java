/*
 * Logs an Android warning under the PullToRefresh tag that names a deprecated attribute and the
 * attribute that replaces it.
 */
package app.refresh.view;

import android.util.Log;

public class DeprecatedAttrLogger {
    static final String TAG = "PullToRefresh";

    public static void warnDeprecated(String oldAttr, String newAttr) {
        Log.w(TAG, "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
    }
}

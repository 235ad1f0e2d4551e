/*
 * Static on/off switches for web logging. Both logDebug and logError write to the Android log only
 * while debugEnabled is true, which starts false. logEnabled starts true and is stored and
 * returned but neither log method reads it.
 */
package tv.yixia.bobo.base.web;

import android.util.Log;

public class WebLog {
    private static boolean debugEnabled = false;
    private static boolean logEnabled = true;

    /**
     * @return the debugEnabled
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * @param debugEnabled the debugEnabled to set
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        WebLog.debugEnabled = debugEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        WebLog.logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void logDebug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (isDebugEnabled()) {
            Log.e(tag, message);
        }
    }

}

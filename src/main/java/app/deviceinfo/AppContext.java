/*
 * Holds process-wide static state: an Android Context that is set by the app or looked up lazily,
 * device and app identifiers, a platform tag, and two flags for whether features are enabled and
 * whether the app is ready.
 */
package app.deviceinfo;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Android应用环境
 */

public class AppContext {
    private static Context context;
    public static String deviceUuid;
    public static String mpDeviceUuid;
    public static String oaidValue;
    public static String appVersion = "";
    public static String appChannel = "";
    public static String appSource = "";
    public static String platform = "ANDROID";


    /**
     * When no context was set, it falls back to ActivityThread.currentApplication() through
     * reflection. On any failure it prints the trace and returns null, so callers must handle
     * null, and the lookup runs again on the next call.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentApplication");
                context = (Context) method.invoke(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return context;
    }
    public static void setContext(Context context ) {
        AppContext.context = context;
    }


    private static boolean enabled = false;

    /**
     * 判断APP是否可以使用功能
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否可以使用功能
     */
    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    private static boolean ready;

    /**
     * 判断APP是否准备好
     */
    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AppContext.ready = ready;
    }

}

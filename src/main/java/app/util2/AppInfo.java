/*
 * Looks up and caches facts about the running app in static fields: its label, its package name
 * and the WebView user agent. It also converts dp to pixels. Each getter fills its field on the
 * first successful lookup and returns the cached value after that.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AppInfo {
    /**
     * Empty means not yet resolved; once the WebView fallback also fails, the value unknown is
     * stored and stays cached.
     */
    private static String userAgent = "";

    private static  String appName;
    public static String getAppName(Context context) {
       // A failed lookup leaves appName null, so this call returns an empty string and the next
       // call tries again.
       if ( appName == null ) {
           try {
               PackageManager packageManager = context.getPackageManager();
               appName = String.valueOf(context.getApplicationInfo().loadLabel(packageManager));
           } catch (Exception e) {
           }
       }
        return  appName==null?"":appName;
    }

    private static String packageName;
    public static String getPackageName(Context context) {
        if ( TextUtils.isEmpty(packageName) ) {
            try {
                packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
            }
            // Falls back to the Context's own package name when the PackageManager lookup throws
            // or yields nothing.
            if ( TextUtils.isEmpty(packageName) ) {
                packageName = context.getPackageName();
            }
        }
        return packageName;
    }

    public static String getUserAgent( final Context context ) {
        if ( TextUtils.isEmpty(userAgent) ) {
            // Null is returned only while nothing is cached; after that, any context, even null,
            // gets the cached string.
            if (context == null) {
                return null;
            }
            // Below API 17, or if getDefaultUserAgent throws, the WebView path below supplies the
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Throwable e){
                    e.printStackTrace();
                }
            }
            if ( TextUtils.isEmpty(userAgent) ) {
                // Off the main thread, runOnMainThread only posts this runnable, so this call
                // returns userAgent as it stands and a later call sees what the runnable stored.
                MainThreadHandler.getInstance().runOnMainThread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WebView wv = new WebView( context );
                            WebSettings ws = wv.getSettings();
                            if ( ws != null ) {
                                userAgent = ws.getUserAgentString();
                            }
                        }catch (Throwable e){}
                        finally {
                            if ( TextUtils.isEmpty(userAgent) ) {
                                userAgent = "unknown";
                            }
                        }
                    }
                });
            }
        }
        return userAgent;
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx( Context ctx,  int dpValue){
		if ( ctx != null ) {
            final float scale = ctx.getResources().getDisplayMetrics() == null ?
                    (float)1 : ctx.getResources().getDisplayMetrics().density ;
            // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 7
            // dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
            return (int) (dpValue * scale + 0.5f);
        }
        return dpValue ;
    }
}

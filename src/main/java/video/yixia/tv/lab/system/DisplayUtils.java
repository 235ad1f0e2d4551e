/*
 * Caches the screen size in pixels the first time either getter runs and returns the cached values
 * afterwards. On API 17 and later getRealSize is used, which includes system bars; earlier
 * versions use getSize. The size is read once, so later rotation or display changes are not
 * reflected.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class DisplayUtils {

    private static int sWidthPixels;
    private static int sHeightPixels;
    private static boolean sIsInit;

    // 首次调用时读取屏幕尺寸并缓存
    private static void tryInit(Context context) {
        if (!sIsInit) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
            sWidthPixels = point.x;
            sHeightPixels = point.y;
            sIsInit = true;
        }
    }

    public static int getScreenWidth(Context context) {
        tryInit(context);
        return sWidthPixels;
    }

    public static int getScreenHeight(Context context) {
        tryInit(context);
        return sHeightPixels;
    }

}

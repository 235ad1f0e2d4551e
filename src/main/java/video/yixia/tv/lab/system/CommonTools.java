package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Configuration;

public class CommonTools {

    /**
     * 当前是否为横屏
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

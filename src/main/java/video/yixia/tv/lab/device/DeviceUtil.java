package video.yixia.tv.lab.device;

import android.content.Context;

import app.deviceinfo.AppContext;

public class DeviceUtil {

    /**
     * 华为平板是否处于平行视界（应用的Configuration中带有华为的magic window标记）
     */
    public static boolean isHuaWeiParallelPad() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        String config = context.getResources().getConfiguration().toString();
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }
}

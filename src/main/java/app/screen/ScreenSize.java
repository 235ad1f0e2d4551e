package app.screen;

import app.deviceinfo.AppContext;
import video.yixia.tv.lab.system.DisplayUtils;

/**
 * 按屏幕宽度分档
 */
public class ScreenSize {

    /**
     * 图片加载的缩放比例: 宽度不到 720 取 0.5, 不到 1080 取 0.75, 其余不缩放
     */
    public static float getLevelScale() {
        int width = DisplayUtils.getScreenWidth(AppContext.getContext());
        if (width > 0 && width < 720) {
            return 0.5f;
        }
        if (width > 0 && width < 1080) {
            return 0.75f;
        }
        return 1f;
    }
}

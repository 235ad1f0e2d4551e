/*
 * Makes the status bar immersive on Android 6.0 and later: the layout draws behind the bar, the
 * bar gets a background color, and its icons are switched dark or light. Icon color is set with
 * the platform's light-status-bar flag and also through vendor window APIs reached by reflection.
 * These are tried as a chain: the Xiaomi extra flag, then Meizu's layout-params flag, then a
 * setStatusBarIconColor method posted 5 ms later. Below 6.0, every public update call does nothing
 * and the status bar height reads as 0. A process-wide singleton also caches that height.
 */
package video.yixia.tv.lab.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏 全屏兼容 工具
 */
public class MpStatusBarCompat {

    private static MpStatusBarCompat sInstance;
    /**
     * -1 marks the height as not yet measured. Once set, the same value is returned for every
     * later context.
     */
    private int mStatusBarHeight = -1;

    /**
     * Created along with the singleton, so it posts to the Looper of the thread that first called
     * getInstance; that thread must have a Looper.
     */
    private Handler mHandler = new Handler();

    private MpStatusBarCompat() {
    }

    public static synchronized MpStatusBarCompat getInstance() {
        if (null == sInstance) {
            sInstance = new MpStatusBarCompat();
        }
        return sInstance;
    }

    public void updateImmersiveStatus(Activity activity, final boolean darkmode) {
        if (isEnableImmersive()) {
            updateImmersive(activity.getWindow(), darkmode);
        }
    }


    public void updateImmersiveStatus(Activity activity, final boolean darkmode, int color) {
        if (isEnableImmersive()) {
            updateImmersive(activity.getWindow(), color, darkmode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void updateImmersive(Window window, int color, final boolean darkmode) {
        // darkmode asks for dark icons on a light bar. LAYOUT_FULLSCREEN lets content extend under
        // the status bar, so layouts must pad themselves by getStatusBarHeight.
        int sysUiVisibility = (darkmode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//set status bar color(imgs/text) to light or not

        setXiaomiStatusBarDarkMode(darkmode, window);
        setStatusBarUI(window, color, sysUiVisibility);
    }


    public void updateImmersiveStatus(Dialog dialog, final boolean darkmode) {
        if (isEnableImmersive()) {
            updateImmersive(dialog.getWindow(), darkmode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void updateImmersive(Window window, final boolean darkmode) {
        int sysUiVisibility = (darkmode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//set status bar color(imgs/text) to light or not

        setXiaomiStatusBarDarkMode(darkmode, window);
        setStatusBarUI(window, sysUiVisibility);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context) {
        if (-1 == mStatusBarHeight) {
            // Reads the framework's status_bar_height dimension. If the resource is not found, the
            // height is cached as 0.
            mStatusBarHeight = !isEnableImmersive() ? 0 : getInternalDimensionSize(context.getResources(), "status_bar_height");
        }
        return mStatusBarHeight;
    }

    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 6.0+ 全屏兼容
    public boolean isEnableImmersive() {
        return isMARSHMALLOW();
    }

    @TargetApi(21)
    private void setStatusBarUI(Window window, final int sysUiVisibility) {
        // API 19 to 20 has no status-bar color API, so on those levels the bar is only made
        // translucent.
        if (isKITKAT()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.getDecorView()
                    .setSystemUiVisibility(sysUiVisibility);
            // Translucency must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // Together these checks match SDK 22 and SDK 23 or later. The catch covers system
                // builds whose Window lacks setStatusBarColor.
                if (isLOLLIPOP()) {
                    window.setStatusBarColor(getDefaultColor());
                } else if (isMARSHMALLOW()) {
                    window.setStatusBarColor(getDefaultColor());
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    private int getDefaultColor() {
        // The light gray used when no color is passed, and also as the light icon color in the
        // last vendor fallback.
        return Color.parseColor("#fAfAfA");
    }

    @TargetApi(21)
    private void setStatusBarUI(Window window, int statusBarColor, final int sysUiVisibility) {
        if (isKITKAT()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.getDecorView()
                    .setSystemUiVisibility(sysUiVisibility);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                if (isLOLLIPOP()) {
                    window.setStatusBarColor(statusBarColor);
                } else if (isMARSHMALLOW()) {
                    window.setStatusBarColor(statusBarColor);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    private void setXiaomiStatusBarDarkMode(boolean darkmode, Window window) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask limits the change to the dark-mode
            // bit, which is set when darkmode is true and cleared otherwise.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            //跟setLeshiStatusBarDarkMode一样，都是为了通过反射设置图标颜色
            setMeizuStatusBarDarkMode(darkmode, window);
        }
    }

    private void setMeizuStatusBarDarkMode(final boolean darkmode, final Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static and read with a null target, while meizuFlags is
            // per-instance and read from this window's current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // With a bit of 0x200 and a current value of 0x001, dark mode gives 0x201; light mode
            // turns 0x201 back into 0x001 and leaves the other bits untouched.
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified params must be written back for the changed flag to reach the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            // The last fallback runs 5 ms later on mHandler rather than inline, so it takes effect
            // after this call has returned.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLeshiStatusBarDarkMode(darkmode, window);
                }
            }, 5);
        }
    }

    private void setLeshiStatusBarDarkMode(final boolean darkmode, final Window window) {
        // Light mode uses the default gray as the icon color, and dark mode uses black.
        int drawableColor = getDefaultColor();
        if (darkmode) {
            drawableColor = Color.BLACK;
        }

        Class<? extends Window> clazz = window.getClass();
        try {
            Method extraFlagField = clazz.getMethod("setStatusBarIconColor", int.class);
            // If the window has no such method, the failure is ignored and the icon color stays as
            // it was.
            extraFlagField.invoke(window, drawableColor);
        } catch (Exception e) {
        }
    }


    @TargetApi(Build.VERSION_CODES.DONUT)
    private boolean isKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private boolean isLOLLIPOP() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private boolean isMARSHMALLOW() {
        // isEnableImmersive, and through it every public update call and the height lookup, depend
        // on this one check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

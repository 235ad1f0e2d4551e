/*
 * Collects static queries about the device and process: which process the code runs in, which
 * vendor made the handset, system properties read by reflection, and whether a package or service
 * is present. The vendor checks read properties through getSystemProperty, which returns the
 * caller's default whenever the hidden API cannot be reached. Most queries return false, -1 or
 * that default instead of throwing for the failures they catch.
 */
package com.lanveto.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class SystemUitl implements Unobfuscatable {
    public static final String BRAND_EMUI1 = "huawei";
    public static final String BRAND_EMUI2 = "honor";
    private static final String KEY_HMS_PACKAGE_NAME = "com.huawei.hwid";
    /**
     * MIUI版本号标识
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    /**
     * MIUI Name
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /**
     * MIUI Internal Name
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    // 华为EMUI API等级
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    // 华为EMUI版本号标志
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    // 华为EMUI配置版本号标志
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * 手机厂商
     */
    public static final String manufacture = android.os.Build.MANUFACTURER
            .toLowerCase();
    /**
     * Caches the first process name found for this pid. It stays null until a lookup succeeds, so
     * a failed lookup is retried on the next call.
     */
    private static String sCurrentProcessName = null;


    /**
     * 当前进程是否为应用主进程
     */
    public static boolean shouldInit(Context context) {
        // Stays false when the context, the ActivityManager or the process list is unavailable, so
        // an unknown process counts as non-main.
        boolean result = false;
        if (null != context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != am) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = null;
                try {
                    processInfos = am.getRunningAppProcesses();
                } catch (Throwable ignore) {
                }

                if (null != processInfos && processInfos.size() > 0) {
                    String mainProcName = context.getPackageName();
                    int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        // Both pid and name must match. A secondary process such as
                        // "<package>:channel" has its own pid and a suffixed name, so it yields
                        // false.
                        if (info.pid == myPid && mainProcName.equals(info.processName)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取进程名称
     */
    public static String getCurrentProcessName(Context context) {
        try {
            // With a null context only the cached name can be returned, which is null before any
            // successful lookup.
            if (context == null) return sCurrentProcessName;
            if (sCurrentProcessName == null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes == null) return sCurrentProcessName;
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()) {
                        sCurrentProcessName = process.processName;
                        return sCurrentProcessName;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return sCurrentProcessName;
    }

    /**
     * 是否为小米的手机
     */
    public static boolean isXiaoMI() {
        return manufacture != null && manufacture.equals("xiaomi");
    }

    /**
     * 获取小米MIUI的版本名字
     */
    public static String getMiuiVersionName() {
        return getSystemProperty(KEY_MIUI_VERSION_NAME, null);
    }

    public static boolean isMeizuFlymeOS() {
        // True if Build declares a hasSmartBar method, or if the display id property contains the
        // marker word in any case. An unset property reads as the empty default and matches
        // nothing.
        return isFlyme() || getMeizuFlymeOSFlag().toLowerCase().contains("flyme");
    }

    // 是否是华为手机
    public static boolean isHwPhone() {
        String version = getSystemProperty(KEY_EMUI_API_LEVEL, null);
        String config_version = getSystemProperty(KEY_EMUI_VERSION, null);
        String system_version = getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null);
        // Any one of the three vendor properties being non-empty is enough; the brand name decides
        // only when all three are empty.
        return !TextUtils.isEmpty(version) || !TextUtils.isEmpty(config_version)
                || !TextUtils.isEmpty(system_version) || isHwPhone2();

    }

    private static boolean isHwPhone2() {
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        // Matches by substring on the lower-cased brand, so either constant appearing anywhere in
        // the brand counts.
        boolean is = brand.toLowerCase().contains(BRAND_EMUI1);
        if (is) {
            return true;
        } else return brand.toLowerCase().contains(BRAND_EMUI2);

    }

    // 返回华为api 等级
    public static int getHWEmuiApiLevel() {
        int versionLevel = -1;
        try {
            // Example: an unset property gives the default "-1" and returns -1, "21" returns 21,
            // and a non-numeric value makes parseInt throw, which leaves -1.
            String version = getSystemProperty(KEY_EMUI_API_LEVEL, "-1");
            versionLevel = Integer.parseInt(version);
        } catch (Exception ignore) {
        }
        return versionLevel;
    }

    // HMS_Core版本
    public static int getHMSVersionCode(Context context) {
        try {
            // Returns the versionCode of the package named by KEY_HMS_PACKAGE_NAME, or -1 when
            // that package is not installed.
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(KEY_HMS_PACKAGE_NAME, 0);
            if (null != pi) {
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * 获得魅族.
     *
     * @return 魅族系统操作版本标识符
     */
    private static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    private static boolean isFlyme() {
        try {
            // 检查是否存在 Build.hasSmartBar()
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Its
            // get(String, String) is static, so the receiver passed to invoke is ignored.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            get.setAccessible(true);
            value = (String) get.invoke(clazz, key, defaultValue);
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (IllegalArgumentException e) {

        } catch (InvocationTargetException e) {

        }
        // Each caught reflection failure leaves value at defaultValue.
        return value;
    }

    public static boolean checkAppIsInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String servicePackage, String serviceName) {
        ActivityManager service = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = service.getRunningServices(Integer.MAX_VALUE);
        if (runningServices.size() > 0) {
            int size = runningServices.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(i);
                if (runningServiceInfo != null && runningServiceInfo.service != null) {
                    // Both the package and the class name must match; TextUtils.equals treats two
                    // nulls as equal.
                    if (TextUtils.equals(runningServiceInfo.service.getPackageName(), servicePackage)
                            && TextUtils.equals(runningServiceInfo.service.getClassName(), serviceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

/*
 * Caches device identifiers and hardware descriptors in static fields. Each is loaded lazily from
 * AppPrefs, PreferenceStore or DeviceIdUtils on first access, and results are written back to
 * AppPrefs. initCachedIds reloads the analytics id and hardware year and, if either is missing,
 * submits a pool task that migrates the id from a JSON file and computes the year. initNetworkInfo
 * starts the IP request only after protocol agreement, then loads hardware info, fetching it on a
 * pool thread when absent. The pool tasks assign the same static fields callers read, without
 * locking, so callers may see the empty or -1 defaults until that work finishes.
 */
package app.deviceinfo;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

import com.lanveto.util.SystemUitl;
import video.yixia.tv.lab.device.DeviceUtil;
import com.facebook.device.yearclass.YearClass;
import com.obdezo.FileUtils2;
import com.obdezo.StringUtils2;
import app.util2.AppInfo;
import com.download.v1.thread.DownloadThreadPool;

/**
 * 客户端设备相关信息
 */
public final class DeviceInfo extends com.download.v1.utils.DeviceInfo {

    /**
     * 用户设备udi
     */
    private static String deviceId;

    //广告id
    private static String oaid;

    //友盟令牌
    private static String umengId = null;

    private static String screenSize = "";

    private static String hardwareInfo = null;

    /**
     * -1 means not yet known. It is also the default for store reads, so a missing stored value
     * keeps it at -1 and causes initCachedIds to schedule the computation again.
     */
    private static int hardwareYear = -1;


    /**
     * Package-private hook used by the pool task in initCachedIds. It computes and saves the year
     * on whatever thread calls it.
     */
    static void warmUpHardwareYear() {
        //保存Hardware Year
        saveHardwareYear();
    }

    public static String getPlaceholderId() {
        return "0";
    }

    //获取appChannel
    public static String getAppChannel() {
        return AppContext.platform;
    }

    /**
     * 重置设备Id
     */
    public static void resetDeviceId() {
        // Clearing the field first makes the next getDeviceId fall through to DeviceIdUtils. The
        // stored entry under the key that getUuid(true) yields is then nulled, and the helper's
        // own cache cleared.
        deviceId = null;
        PreferenceStore.getInstance().putStringAsync(DeviceIdUtils.getUuid(true), null);
        DeviceIdUtils.clearCache(true);
    }

    /**
     * 获取设备Id
     *
     * @param context 上下文
     * @return 设备Id
     */
    public static String getDeviceId(Context context) {
        // An isEmpty check, so both null and "" trigger a re-read; an empty result is retried on
        // every call rather than cached.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.readDeviceId(context);
        }
        return deviceId;
    }


    /**
     * 从缓存获取友盟设备token
     *
     * @return 友盟设备token
     */
    public static String getUmengId() {
        // A null-only check, unlike getDeviceId, so once "" is cached it is returned without
        // re-reading the store; the return never yields null.
        if (umengId == null) {
            umengId = AppPrefs.getInstance().getString(AppPrefs.KG_UMENG_ID, null);
        }
        return umengId == null ? "" : umengId;
    }

    /**
     * 初始化缓存内容
     */
    public static void initCachedIds(final Context context) {
        // Overwrites whatever is in memory with the stored values, with null and -1 as the missing
        // markers.
        umengId = AppPrefs.getInstance().getString(AppPrefs.KG_UMENG_ID, null);
        hardwareYear = AppPrefs.getInstance().getInt(AppPrefs.KG_HARDWARE_YEAR, -1);
        boolean umengIsEmpty = TextUtils.isEmpty(umengId);
        //如果umengId或Hardware Year没获取 ，则启动一个线程去获取初始化
        if (hardwareYear == -1 | umengIsEmpty) {
            // The condition uses a non-short-circuit |, but both operands were already computed,
            // so either gap schedules the task. The task runs both steps: migrateUmengId exits
            // early if an id is already stored, while warmUpHardwareYear always recomputes.
            DownloadThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    //迁移友盟设备token
                    migrateUmengId(AppContext.getContext());
                    //异步保存Hardware Year
                    DeviceInfo.warmUpHardwareYear();
                }
            });
        }
    }

    /**
     * 初始化网络信息
     *
     * @param context 上下文
     */
    public static void initNetworkInfo(final Context context) {
        // Defaults to false, so without a stored agreement the IP request is skipped. Hardware
        // info and the user agent below still load either way.
        boolean protocolAgree = AppPrefs.getInstance().getBoolean(AppPrefs.USER_PROTOCOL_AGREE, false);
        if (protocolAgree) {
            executeRequestIpInThread(null);
        }
        loadHardwareInfo();
        AppInfo.getUserAgent(context);
    }

    /**
     * 迁移友盟设备token
     *
     * @param context 上下文
     */
    private static void migrateUmengId(Context context) {
        // Reads with a "" default and proceeds only when nothing is stored, so a saved id is never
        // overwritten from the file.
        String id = AppPrefs.getInstance().getString(AppPrefs.KG_UMENG_ID, "");
        if (TextUtils.isEmpty(id)) {
            // Any failure while reading or parsing is swallowed, leaving the stored id empty, so
            // the next initCachedIds schedules another attempt.
            try {
                String path = context.getFilesDir() + "/.umeng/exchangeIdentity.json";
                File file = new File(path);
                if (file.exists()) {
                    String data = FileUtils2.readFileToString(file);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing "umid" gives "", which is not saved. It does set the field to
                        // "", which getUmengId then returns without re-reading, because it checks
                        // only for null.
                        umengId = jsonObject.optString("umid", "");
                        if (!TextUtils.isEmpty(umengId)) {
                            AppPrefs.getInstance().putString(AppPrefs.KG_UMENG_ID, umengId);
                        }
                    }

                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取广告Id
     *
     * @return 广告Id
     */
    public static String getOaid() {
        // Like deviceId, an empty value is re-read on every call. It reads through
        // PreferenceStore.getInstance() rather than AppPrefs.
        if (TextUtils.isEmpty(oaid)) {
            oaid = PreferenceStore.getInstance().getString("_oaid", "");
        }
        return oaid;
    }


    /**
     * 刷新设备Id
     *
     * @param context 上下文
     * @return 设备Id
     */
    public static String refreshDeviceId(Context context) {
        // Skips the cache test and passes true to DeviceIdUtils, replacing the cached id with
        // whatever it returns.
        deviceId = DeviceIdUtils.readDeviceId(context, true);
        return deviceId;
    }

    //设备地址
    private static String macAddress;

    /**
     * 获取设备地址
     *
     * @param context 上下文
     * @return 设备地址
     */
    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceIdUtils.readMacAddress(context);
        }
        // A null result is mapped to "" but not cached, so the next call asks DeviceIdUtils again.
        return macAddress == null ? "" : macAddress;
    }

    /**
     * 获取硬件信息
     *
     * @return 硬件信息
     */
    public static String getHardwareInfo() {
        // A null-only check: the "" default is cached after the first call, and the pool task in
        // loadHardwareInfo later replaces it directly.
        if (hardwareInfo == null) {
            hardwareInfo = AppPrefs.getInstance().getString(AppPrefs.KG_HARDWARE_INFO, "");
        }
        return hardwareInfo;
    }

    /**
     * 初始化硬件信息
     */
    private static void loadHardwareInfo() {
        hardwareInfo = AppPrefs.getInstance().getString(AppPrefs.KG_HARDWARE_INFO, "");
        //如果获取不到，则启动线程异步获取
        if (TextUtils.isEmpty(hardwareInfo)) {
            DownloadThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // The field is assigned even when the lookup yields nothing, but only a
                    // non-empty value is persisted, so a failed lookup is retried on the next
                    // initNetworkInfo.
                    hardwareInfo = getCpuInfo("Hardware");
                    if (!TextUtils.isEmpty(hardwareInfo)) {
                        AppPrefs.getInstance().putString(AppPrefs.KG_HARDWARE_INFO, hardwareInfo);
                    }
                }
            });
        }
    }


    /**
     * 设备唯一的MD5值
     */
    private static String deviceMd5;

    /**
     * 获取设备MD5值
     *
     * @param context 上下文
     * @return 设备MD5值
     */
    public static String getDeviceMd5(Context context) {
        if (deviceMd5 == null) {
            // Computed once from IMEI plus MAC and then kept. If the MAC is empty at that moment,
            // the hash of the IMEI alone is fixed for the process: "A" + "" hashes "A".
            deviceMd5 = StringUtils2.calcMd5(getIMEI(context) + getMacAddress(context));
        }
        return deviceMd5;
    }

    /**
     * 设置屏幕尺寸
     *
     * @param width  屏幕宽
     * @param height 屏幕高
     */
    public static void setScreenSize(int width, int height) {
        if (width > 0 && height > 0) {
            // Locale.US keeps ASCII digits: 1080 and 1920 give "1080x1920". Zero or negative sizes
            // are ignored and the previous value stays.
            screenSize = String.format(Locale.US, "%dx%d", width, height);
        }
    }

    /**
     * 获取屏幕尺寸
     *
     * @return 屏幕尺寸
     */
    public static String getScreenSize() {
        return screenSize;
    }

    /**
     * 返回系统通知是否开启(无法判断时视为开启)
     *
     * @return 系统通知是否开启
     */
    public static boolean isNotificationEnabled() {
        // Starts as true, so any Throwable, errors included, reports notifications as enabled.
        boolean isOpened = true;
        try {
            isOpened = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isOpened;
    }

    public static int getHardwareYear() {
        // While the value is -1, each call re-reads the store, until the pool task saves a
        // computed year.
        if (hardwareYear == -1) {
            hardwareYear = AppPrefs.getInstance().getInt(AppPrefs.KG_HARDWARE_YEAR, -1);
        }
        return hardwareYear;
    }

    //判断手机的硬件情况
    private static void saveHardwareYear() {
        // The result is saved even if YearClass reports the year as unknown, which keeps the -1
        // retry path open.
        hardwareYear = YearClass.get(AppContext.getContext());
        AppPrefs.getInstance().putInt(AppPrefs.KG_HARDWARE_YEAR, hardwareYear);
    }

    public static boolean isHuaweiParallelPad() {
        // Short-circuits: when isHwPhone is false, no preference is read and the result is false.
        // Otherwise either the stored flag or the runtime DeviceUtil check is enough.
        return SystemUitl.isHwPhone() && (AppPrefs.getInstance().getBoolean(AppPrefs.IS_HUAWEI_PARALLEL_PAD, false) || DeviceUtil.isHuaWeiParallelPad());
    }
}

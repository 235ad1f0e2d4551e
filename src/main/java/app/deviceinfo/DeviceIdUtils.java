package app.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备Id: 第一次读取时生成并保存, 以后一直用保存的值.
 * 工程模式可以换成随机Id, 清掉随机Id后恢复原始Id.
 */
public final class DeviceIdUtils {

    private static String uuid;

    private static String randomUuid;

    /**
     * 保存设备Id的键, random 为 true 时是随机Id的键
     */
    public static String getUuid(boolean random) {
        return random ? PreferenceStore.uuidRandomKey : PreferenceStore.uuidKey;
    }

    public static String readDeviceId(Context context) {
        return readDeviceId(context, false);
    }

    /**
     * refresh 为 true 时生成并保存新的随机Id; 否则有随机Id时用随机Id, 没有时用原始Id
     */
    public static synchronized String readDeviceId(Context context, boolean refresh) {
        if (refresh) {
            randomUuid = UUID.randomUUID().toString();
            PreferenceStore.getInstance().putString(getUuid(true), randomUuid);
            return randomUuid;
        }
        if (randomUuid == null) {
            randomUuid = PreferenceStore.getInstance().getString(getUuid(true), "");
        }
        if (!TextUtils.isEmpty(randomUuid)) {
            return randomUuid;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = PreferenceStore.getInstance().getString(getUuid(false), "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PreferenceStore.getInstance().putString(getUuid(false), uuid);
            }
        }
        return uuid;
    }

    /**
     * 清掉内存里的Id, 下次读取时重新从保存的值里取
     */
    public static synchronized void clearCache(boolean random) {
        if (random) {
            randomUuid = null;
        } else {
            uuid = null;
        }
    }

    /**
     * 读取不到时返回 null
     */
    public static String readMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    mac.append(String.format(Locale.US, "%02x", b));
                }
                return mac.toString();
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * sd卡上本应用的目录, 以分隔符结尾
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "." + AppContext.getContext().getPackageName() + File.separator;
    }
}

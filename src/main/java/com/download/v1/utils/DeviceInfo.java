/*
 * Static helpers that read device, build, package and network details for the app, turning most
 * failures into "" or 0 instead of throwing. The two signature accessors share one digest routine
 * and differ only in algorithm and package. The local IPv4 address is cached in a volatile field.
 * executeRequestIpInThread fills it on a DownloadThreadPool worker, while getIpAddressString only
 * reads the cached value, so it stays "" until a refresh has finished.
 */
package com.download.v1.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdezo.FileUtils2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.download.v1.thread.DownloadThreadPool;

/**
 * 获取部份手机信息
 */
public class DeviceInfo {

    /**
     *  App版本名
     */
    public static String getAppVersionName(Context context) {
        // Stays "" for a null context or when the package lookup throws; both exceptions are
        // swallowed.
        String versionName = "";
        try {
            if (context == null) {
                return versionName;
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return versionName;
    }


    /**
     * 获取系统信息
     * 系统版本
     * 一加-Oneplus
     */
    public static String getSystemInfo() {
        // Example: release "10", manufacturer "M", product "P" and model "Q" give
        // "Android10-M-P(Q)".
        StringBuilder sb = new StringBuilder();
        sb.append("Android")
                .append(getOsVersion())
                .append("-")
                .append(getDeviceManufacturerProduct())
                .append("(")
                .append(getDeviceModel())
                .append(")");
        return sb.toString();
    }

    /**
     * @Title: getOsVersion
     * @Description: 获取手机当前版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机厂商加产品
     */
    public static String getDeviceManufacturerProduct() {
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.PRODUCT;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 设备IMEI，无权限或系统不再提供时返回""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service, a null id, or a thrown exception such as a missing
            // permission all give "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * App版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Any failure, including a null context, yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * /proc/cpuinfo 中某一项的值，如 "Hardware"
     */
    public static String getCpuInfo(String key) {
        BufferedReader reader = null;
        try {
            // Lines look like "key : value". The text before the first colon is trimmed and
            // compared exactly, so "Hardware\t: X" with key "Hardware" returns "X". The first
            // match wins, and lines with no colon or starting with one are skipped.
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf(':');
                if (index > 0 && line.substring(0, index).trim().equals(key)) {
                    return line.substring(index + 1).trim();
                }
            }
        } catch (IOException e) {
        } finally {
            // Also runs on the early return, so the reader is closed whether or not a match was
            // found.
            FileUtils2.closeQuietly(reader);
        }
        return "";
    }

    /**
     * 机型相关的构建信息
     */
    public static Map<String, Object> getBuildInfoInMapForCheckPlayDecodeType() {
        Map<String, Object> map = new HashMap<>();
        map.put("model", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("hardware", Build.HARDWARE);
        // Stored as a String, so every value in the map is a String despite the Object value type.
        map.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }

    public static PackageInfo getPackageInfoFromApkFilePath(PackageManager pm, String apkPath) {
        return pm.getPackageArchiveInfo(apkPath, 0);
    }

    public static boolean isIntentAvailable(Intent intent, Context context) {
        // True when at least one activity matches as a default-category handler.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * 打开应用详情设置页
     */
    public static void showAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 签名的MD5
     */
    public static String getSignature(Context context, String packageName) {
        return digestSignature(context, packageName, "MD5");
    }

    /**
     * 签名证书的SHA1指纹
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        return digestSignature(context, context.getPackageName(), "SHA1");
    }

    @SuppressLint("PackageManagerGetSignatures")
    private static String digestSignature(Context context, String packageName, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed. Any failure, such as an unknown
            // package or algorithm, falls to the catch and returns "".
            byte[] digest = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // Each byte becomes two uppercase hex digits joined by colons, so bytes 0x0A, 0xFF
                // give "0A:FF"; an MD5 digest yields 16 pairs and SHA1 yields 20.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Written by the refresh worker and read from any thread; volatile makes the new value visible
     * to readers without locking.
     */
    private static volatile String ipAddress = "";

    /**
     * 本机IP（由executeRequestIpInThread刷新）
     */
    public static String getIpAddressString() {
        return ipAddress;
    }

    /**
     * 在线程中刷新本机IP，完成后回调callback（可为null）
     */
    public static void executeRequestIpInThread(final Runnable callback) {
        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every interface and address is scanned and each match overwrites the field,
                    // so the last non-loopback IPv4 address in enumeration order is kept. If
                    // enumeration throws, the previous value stays.
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                ipAddress = address.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Runs on the pool thread after the scan, even when the scan failed.
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}

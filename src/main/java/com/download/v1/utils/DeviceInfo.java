package com.download.v1.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 获取部份手机信息
 */
public final class DeviceInfo {

    /**
     *  App版本名
     */
    public static String getAppVersionName(Context context) {
        // Empty string, not null, is returned on a null context or any lookup failure, so callers
        // can concatenate without a null check.
        String versionName = "";
        try {
            if (context == null) {
                return versionName;
            }
            // Flags 0 requests no extra package data; only versionName is read.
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
        StringBuilder sb = new StringBuilder();
        // Example layout: "Android" + release + "-" + manufacturer-product + "(" + model + ")",
        // with no space after "Android".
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
        // Manufacturer and product joined by a hyphen, so getSystemInfo contains two hyphens in
        // total.
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.PRODUCT;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}

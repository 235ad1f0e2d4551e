// Stand-in for Umeng's UMConfigure (the Umeng SDK is not served by Maven Central): there is no
// Umeng service to set up; the debug panel's device lookup answers from this device.
package com.umeng.commonsdk;

import android.content.Context;

import app.deviceinfo.DeviceInfo;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static String[] getTestDeviceInfo(Context context) {
        return new String[]{DeviceInfo.getDeviceId(context), DeviceInfo.getMacAddress(context)};
    }
}

package com.mimetec.app.permission;

import android.content.Context;

import app.deviceinfo.DeviceInfo;

/**
 * 打开本应用的系统设置页，让用户手动授权
 */
public class PermissionSettings {

    public static void openSettings(Context context) {
        DeviceInfo.showAppDetail(context, context.getPackageName());
    }
}

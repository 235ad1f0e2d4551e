package com.mimetec.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdezo.FileUtils2;

import java.io.File;

import app.deviceinfo.DeviceIdUtils;
import app.deviceinfo.PreferenceStore;

/**
 * 渠道号: 第一次取用时把安装包里的渠道号记到偏好设置和sd卡上, 以后一直用记下的渠道号
 */
public class ChannelUtils {

    private static final String CHANNEL_META = "UMENG_CHANNEL";
    private static final String CHANNEL_KEY = "pcid";
    private static final String CHANNEL_FILE = "channel.data";

    private static String channel;

    public static synchronized String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            String saved = getPcid2(context);
            String sdcard = getPcidForSdcard(context);
            channel = !TextUtils.isEmpty(saved) ? saved : !TextUtils.isEmpty(sdcard) ? sdcard : getPcid(context);
            if (TextUtils.isEmpty(saved)) {
                PreferenceStore.getInstance().putString(CHANNEL_KEY, channel);
            }
            if (TextUtils.isEmpty(sdcard)) {
                FileUtils2.writeUtf8(new File(DeviceIdUtils.getStoragePath() + CHANNEL_FILE), channel);
            }
        }
        return channel;
    }

    /**
     * 安装包 manifest 里的渠道号
     */
    public static String getPcid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(CHANNEL_META);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 偏好设置里记下的渠道号
     */
    public static String getPcid2(Context context) {
        return PreferenceStore.getInstance().getString(CHANNEL_KEY, "");
    }

    /**
     * sd卡上记下的渠道号
     */
    public static String getPcidForSdcard(Context context) {
        String value = FileUtils2.readFileToString(new File(DeviceIdUtils.getStoragePath() + CHANNEL_FILE));
        return value == null ? "" : value.trim();
    }
}

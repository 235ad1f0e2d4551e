/*
 * Preference store over the file "video_download_sp", built from the application context, holding
 * the key names for download settings. getInstance returns one shared instance that the holder
 * class creates when it is first touched; the locked null check only builds a new one if that
 * field has been cleared.
 */
package com.download.v1.utils;

import app.deviceinfo.AppContext;
import app.deviceinfo.PreferenceStore;

/**
* 作  用：配置数据访问
*/

public class DownloadSettings extends PreferenceStore {

    private static final String SP_NAME = "video_download_sp";

    public final static String KEY_ONLY_DOWNLOAD_IN_WIFI = "setting_only_download_in_wifi";

    public static final String KEY_DOWNLOAD_SORT_LIST = "download_sort_list";

    public static final String KEY_DOWNFINISH_SORT_LIST = "downfinish_sort_list";
    public static final String KEY_DCIM_SWITCH = "kg_download_dcim_switch";

    public DownloadSettings() {
        super(AppContext.getContext(), SP_NAME);
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        static DownloadSettings INSTANCE = new DownloadSettings();
    }

    public static DownloadSettings getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (DownloadSettings.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new DownloadSettings();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }
}

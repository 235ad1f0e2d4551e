/*
 * Keeps one lazily created instance that forwards preload init, requests, release and enable to
 * the static preload methods of ACOSMediaPlayer. initPreLoad must run first: it reads the task
 * limit from PreferenceStore and the cache directory from PreLoadUtils, executePreLoad does
 * nothing until then, and releasePreLoad clears the flag so the next initPreLoad configures again.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import app.util2.Logger;
import app.deviceinfo.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

class ACOSPreLoad {

    private ACOSPreLoad() {

    }

    private static ACOSPreLoad instance;
    private boolean hasInitPreLoad = false;

    private static final String TAG = "ACOSPreLoad";


    public static ACOSPreLoad getInstance() {
        if (instance == null) {
            synchronized (ACOSPreLoad.class) {
                if (instance == null) {
                    instance = new ACOSPreLoad();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化预加载,只需要初始化一次
     */
    public void initPreLoad(@NonNull Context context) {
        // The flag is set before configuring, so later calls do nothing until releasePreLoad
        // clears it.
        if (!hasInitPreLoad) {
            hasInitPreLoad = true;
            File preLoadCacheDir = PreLoadUtils.getPreLoadCacheDir(context);
            int maxPreLoadTask = PreferenceStore.getInstance().getInt("kg_mp4_wait_tasks_number", 10);
            ACOSMediaPlayer.initPreLoad(maxPreLoadTask, preLoadCacheDir.getPath());
        }
    }


    /**
     * 预加载视频数据，每次需要预加载的时候都需要调用此方法
     * @param videoList  预加载的视频链接
     */
    public void executePreLoad(ArrayList<String> videoList) {
        //拉取configData的设置的加载字节数
        if (!hasInitPreLoad) {
            Logger.warn(TAG, "please call init first !!!");
            return;
        }
        // The stored size is read in KB; values of 100 or less fall back to 1024. Example: 512
        // becomes 524288 bytes, and 50 becomes 1024, then 1048576 bytes; stored values above
        // 2097151 overflow in the int cast.
        long preloadByteSize = PreferenceStore.getInstance().getLong("kg_mp4_pre_file_size", 1024);
        //configData设置的最小值为100kb， 防止误设置为0或者小值之类的。
        if (preloadByteSize <= 100) {
            preloadByteSize = 1024;
        }
        //转成Byte
        preloadByteSize = preloadByteSize * 1024;
        ACOSMediaPlayer.executePreLoad(videoList, (int) preloadByteSize);
    }


    /**
     * 关闭预加载
     */
    public void releasePreLoad() {
        hasInitPreLoad = false;
        ACOSMediaPlayer.releasePreLoad();
    }


    /**
     * 是否开启预加载
     */
    public void enablePreLoad(boolean enable) {
        // Unlike executePreLoad, this does not check whether initPreLoad has run.
        ACOSMediaPlayer.enablePreLoad(enable);
    }
}

/*
 * An Android bound service that builds the download pipeline when it is created and holds a Wi-Fi
 * lock while downloads run. onCreate creates a Wi-Fi lock without reference counting and stores
 * the application context in DownloadConfig. It then initialises the database manager and starts
 * one DownloadTaskRunner that the video, short-video and APK controllers all share. Each
 * controller is registered by bean class with a DownloadManagerImpl, which is then started. A
 * single inner listener on all three controllers acquires the lock when a task starts and releases
 * it on pause-all, idle or finish-all, unless the video controller still reports running. Bound
 * clients reach the manager through LocalBinder.
 */
package com.download.v1;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.bean.VideoDownObject;

import java.util.List;

import download.DownloadDbManager;
import download.DownloadTaskRunner;
import app.video.download.ApkDownloader;
import app.video.download.ShortVideoDownloader;
import app.video.download.VideoDownloader;
import task.DownloadTask;
import app.util2.Logger;

/**
 * 应用程序 下载中心 服务模块
 * 使用 {@link #acquireWifiLock(boolean)} 开始下载并申请使用wifi
 * 使用 {@link #releaseWifiLock()} 释放下载并释放wifi
 */
public class DownloadCenterService extends Service {

    private final static String TAG = "DownloadCenterService";

    private static final int NOTIFICATION_ID = 1001;

    /** WIFI锁 */
    private WifiManager.WifiLock wifiLock;

    /**
     * Created in onCreate and returned by LocalBinder. It routes each request to the controller
     * registered for that bean class.
     */
    private DownloadManager2 downloadManager;

    /**
     * Started once in onCreate and passed to all three downloaders, so their tasks are driven by
     * the same runner.
     */
    private DownloadTaskRunner downloadCenter;

    private TaskController<VideoDownObject> videoTaskController;

    private TaskController<ShortVideoObject> shortVideoTaskController;

    private TaskController<ApkDownloadObject> apkTaskController;

    /**
     * One instance is added to all three controllers, so start and stop events from any of them
     * affect the same Wi-Fi lock.
     */
    private ServiceDownloadListener serviceListener;

    public DownloadCenterService() {
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()..");
        // 获取WIFI锁
        try {
            // Lookup and creation sit inside a Throwable catch. If they fail, wifiLock stays null,
            // and the acquire and release helpers then do nothing instead of onCreate crashing.
            WifiManager wifiService = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifiService != null) {
                wifiLock = wifiService.createWifiLock("acos_bb_download");
                // With counting off, acquires from several starting tasks are undone by a single
                // release. With counting on, every onStart2 would need its own matching release.
                wifiLock.setReferenceCounted(false);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // DownloadConfig.init keeps only the first context it receives, so a later service start
        // does not replace it.
        DownloadConfig.init(this.getApplicationContext());

        DownloadDbManager.getInstance().init(this);
        downloadCenter = new DownloadTaskRunner();
        // The runner is started before any controller is built on top of it.
        downloadCenter.start();
        downloadManager = new DownloadManagerImpl(this);
        serviceListener = new ServiceDownloadListener();
        videoTaskController = new VideoDownloader(this, downloadCenter);
        videoTaskController.addListener(serviceListener);
        shortVideoTaskController =
            new ShortVideoDownloader(this, downloadCenter);
        shortVideoTaskController.addListener(serviceListener);
        apkTaskController = new ApkDownloader(this, downloadCenter);
        apkTaskController.addListener(serviceListener);

        // Maps each bean class to its controller, so getHandler(VideoDownObject.class) yields
        // videoTaskController. The manager is started only after all three are registered.
        downloadManager.registerHandler(VideoDownObject.class, videoTaskController);
        downloadManager.registerHandler(ShortVideoObject.class, shortVideoTaskController);
        downloadManager.registerHandler(ApkDownloadObject.class, apkTaskController);

        downloadManager.start();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()..");
        // The manager is stopped first, and the Wi-Fi lock is released afterwards.
        downloadManager.stop();

        // 关闭服务也仍然会释放一次
        releaseWifiLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "DownloadCenterService-->onBind!");
        return new LocalBinder();
    }

    /**
     * Does nothing when the lock could not be created. Because counting is off, acquiring while
     * already held adds nothing.
     */
    private void acquireWifiLock(boolean useWifi) {
        if (wifiLock != null) {
            Logger.debug(TAG, "\u83b7\u53d6wifi\u9501");
            wifiLock.acquire();
        }
    }

    private void releaseWifiLock() {
        // Runs even when wifiLock is null, so every release path also leaves the foreground state
        // and removes its notification.
        stopForeground(true);
        if (wifiLock != null) {
            Logger.debug(TAG, "\u91ca\u653ewifi\u9501");
            wifiLock.release();
        }
    }

    /**
     * 系统事件监听
     * 下载事件监听
     */
    private class ServiceDownloadListener implements DownloadListener {

        /**
         * Most callbacks here only log. Only start, pause-all, idle and finish-all change the
         * Wi-Fi lock.
         */
        @Override
        public void onLoad2(List tasks) {
            Logger.debug(TAG, "DownloadCenterService>>>onLoad()");
        }

        @Override
        public void onAdd2(List tasks) {
            Logger.debug(TAG, "DownloadCenterService>>>onAdd()");
        }

        @Override
        public void onDelete2(List tasks) {
            Logger.debug(TAG, "DownloadCenterService>>>onDelete()");
        }

        @Override
        public void onUpdate2(List tasks, int index) {
            Logger.debug(TAG, "DownloadCenterService>>>onUpdate()");
        }

        @Override
        public void onStart2(DownloadTask task) {
            Logger.debug(TAG, "DownloadCenterService>>>onStart()");
            // A null task is ignored. Every non-null start acquires the lock.
            if (task != null) {
                acquireWifiLock(task.isWifiOnly());
            }
        }

        @Override
        public void onPause2(DownloadTask task) {
            Logger.debug(TAG, "DownloadCenterService>>>onPause()");
        }

        @Override
        public void onPauseAll() {
            Logger.debug(TAG, "DownloadCenterService>>>onPauseAll");
            // Only the video controller's running state is consulted here. While it reports
            // running, the lock is kept.
            if (videoTaskController.isRunning()) {
                Logger.debug(TAG, "APK or Video has Task Running!");
                return;
            }
            releaseWifiLock();
        }

        /**
         * Cancelling a single task leaves the lock unchanged.
         */
        @Override
        public void onCancel(DownloadTask task) {
        }

        @Override
        public void onNoDowningTask() {
            Logger.debug(TAG, "DownloadCenterService>>>onNoDowningTask");
            // Same rule as pause-all: a running video controller keeps the lock held.
            if (videoTaskController.isRunning()) {
                Logger.debug(TAG, "APK or Video has Task Running!!");
                return;
            }
            releaseWifiLock();
        }

        @Override
        public void onComplete2(DownloadTask task) {
            Logger.debug(TAG, "DownloadCenterService>>>onComplete()");
        }

        @Override
        public void onError2(DownloadTask task) {
            Logger.debug(TAG, "DownloadCenterService>>>onError()");
        }

        @Override
        public void onFinishAll2() {
            Logger.debug(TAG, "DownloadCenterService>>>onFinishAll()");
            // Releases on finish-all only once the video controller no longer reports running.
            if (videoTaskController.isRunning()) {
                Logger.debug(TAG, "Video has Task Running!");
                return;
            }
            releaseWifiLock();
        }

        @Override
        public void onNoNetwork2() {
            Logger.debug(TAG, "DownloadCenterService>>>onNoNetwork()");
        }

        @Override
        public void onNetworkNotWifi2() {
            Logger.debug(TAG, "DownloadCenterService>>>onNetworkNotWifi()");
        }

        @Override
        public void onNetworkWifi2() {
            Logger.debug(TAG, "DownloadCenterService>>>onNetworkWifi()");
        }

        @Override
        public void onMountedSdCard2() {
            Logger.debug(TAG, "DownloadCenterService>>>onMountedSdCard()");
        }

        @Override
        public void onUnmountedSdCard2(boolean keepDownloading) {
            Logger.debug(TAG, "DownloadCenterService>>>onUnmountedSdCard()");
        }

        @Override
        public void onPrepare2() {
            Logger.debug(TAG, "DownloadCenterService>>>onPrepare()");
        }

        @Override
        public void onRemove(DownloadTask task) {
        }

    }

    /**
     * An inner class, so it reads the service's downloadManager field directly. In-process clients
     * cast the IBinder from onBind to reach it.
     */
    public class LocalBinder extends Binder {

        public DownloadManager2 getDownloadManager() {
            return downloadManager;
        }
    }

}

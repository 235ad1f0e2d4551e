/*
 * Keeps one process-wide manager that starts and binds a download service, then hands the
 * service's per-type task handlers to three controllers for video, short-video and APK downloads.
 * The constructor creates the controllers with no handler. bindRemoteService starts and binds the
 * service, and when the connection callback runs it starts the service's manager and calls init on
 * each controller whose handler exists. A disconnect, or release with killService set, releases
 * the video and short-video controllers and destroys the APK controller.
 */
package cn;

import app.download.ApkDownloadController;
import app.download.ShortVideoDownloadController;
import app.download.VideoDownloadController;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.download.v1.DownloadCenterService;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.bean.VideoDownObject;

import app.util2.Logger;

public class DownloadManager2 {
    public static final String TAG = "AcosDownload:Mgr";
    /**
     * Created lazily by getInstance and then shared; the context passed to later getInstance calls
     * is ignored.
     */
    private static DownloadManager2 instance;
    private Context appContext;
    /**
     * Non-null only between onServiceConnected and a disconnect or successful release;
     * bindRemoteService treats it as its already-bound guard.
     */
    private com.download.v1.DownloadManager2 downloadCenter;
    private ServiceConnection serviceConnection;

    public VideoDownloadController videoController;                 // video download
    public ShortVideoDownloadController shortVideoController;       // short video download
    public ApkDownloadController apkController;                     // apk download

    private DownloadManager2(Context context) {
        // The long-lived singleton keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        // Controllers start with a null handler and receive a real one through init only after the
        // service connects.
        videoController = new VideoDownloadController(null, appContext);
        shortVideoController = new ShortVideoDownloadController(null, appContext);
        apkController = new ApkDownloadController(null, appContext);
    }

    public static DownloadManager2 getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * 绑定远程服务,此方法屏蔽了与后台服务连接的异步逻辑
     *
     * @param context
     */
    public void bindRemoteService(Context context) {
        Logger.debug(TAG, "#start bind remote service++++++++++++++");
        // downloadCenter is set only inside the asynchronous connection callback, so it stays null
        // until the service has actually connected.
        if (downloadCenter != null) {
            Logger.warn(TAG, "bind service already execute!");
            return;
        }

        if (context == null) {
            Logger.error(TAG, "param error:context is null!");
            return;
        }

        Context appContext = context.getApplicationContext();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                Logger.debug(TAG, "onServiceConnected:" + className);
                // The binder is used only if it is the service's LocalBinder type; any other
                // binder leaves every controller without a handler.
                if (service instanceof DownloadCenterService.LocalBinder) {
                    downloadCenter = ((DownloadCenterService.LocalBinder) service)
                            .getDownloadManager();
                    // The manager is started before its handlers are looked up and given to the
                    // controllers.
                    downloadCenter.start();

                    // Handlers are looked up by bean class; a null result leaves that controller
                    // uninitialized.
                    com.download.v1.TaskController videoTask = downloadCenter.getHandler(VideoDownObject.class);
                    if (videoTask != null) {
                        videoController.init(videoTask);
                    }

                    com.download.v1.TaskController shortVideoTask = downloadCenter.getHandler(ShortVideoObject.class);
                    if (shortVideoTask != null) {
                        shortVideoController.init(shortVideoTask);
                    }

                    com.download.v1.TaskController apkTask = downloadCenter.getHandler(ApkDownloadObject.class);
                    if (apkTask != null) {
                        apkController.init(apkTask);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Logger.debug(TAG, "download service disconnect");
                // Clearing both fields lets a later bindRemoteService call pass its guard and bind
                // again.
                serviceConnection = null;
                downloadCenter = null;
                if (videoController != null)
                    videoController.release();
                if (shortVideoController != null)
                    shortVideoController.release();
                if (apkController != null)
                    apkController.destroy();
            }
        };
        try {
            Intent i = new Intent();
            i.setClass(appContext, com.download.v1.DownloadCenterService.class);
            // Starting the service before binding keeps it running after an unbind, until release
            // stops it with killService set.
            appContext.startService(i);
            appContext.bindService(i, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            // A failure is only printed; serviceConnection keeps the callback that was just
            // created.
            e.printStackTrace();
        }
    }

    /**
     * 接触服务绑定并销毁后台下载服务
     *
     * @param context
     * @param killService 是否销毁后台下载服务
     */
    public void release(Context context, boolean killService) {
        // Unbinding needs the same connection object that was bound; nothing happens here if no
        // connection exists or context is null.
        if (serviceConnection != null && context != null) {
            try {
                Logger.debug(TAG, "#start unRegisterRemoteDownloadService");
                context.getApplicationContext().unbindService(serviceConnection);
                // The fields are cleared only when unbindService returns normally; if it throws,
                // they keep their values.
                downloadCenter = null;
                serviceConnection = null;
                Logger.debug(TAG, "#end unRegisterRemoteDownloadService ");
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "unRegisterRemoteDownloadService error:" + e);
            } catch (Exception e) {
                Logger.error(TAG, "unRegisterRemoteDownloadService error:" + e);
            }
        }
        // Controller teardown and stopService run whether or not the unbind above happened.
        if (killService) {
            Logger.debug(TAG, "#start close download service");
            if (videoController != null)
                videoController.release();
            if (shortVideoController != null)
                shortVideoController.release();
            if (apkController != null)
                apkController.destroy();
            try {
                Intent i = new Intent();
                i.setClass(appContext, com.download.v1.DownloadCenterService.class);
                // If context is null, this call throws; the catch below absorbs it and the service
                // is not stopped.
                context.stopService(i);
                Logger.debug(TAG, "#end close download service");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

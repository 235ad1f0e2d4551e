/*
 * Handles two kinds of broadcasts: system package install and uninstall events, and the app's own
 * pause, resume and restart actions for APK downloads. An intent with no "downApkId" extra is
 * treated as a system event. In that case the package name decides which download notification is
 * updated, and after an install the downloaded package file is deleted. An intent with the extra
 * is reported, looked up in the APK download handler, and then passed to handleDownloadClick,
 * which picks pause or resume from the task's current status.
 */
package com.download.v1.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirovex.commponent.download.DownloadStatusRegistry;
import com.download.v1.DownloadConfig;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;
import com.example.kgdownload.R;

import java.io.File;

import download.notification.ApkDownloadNotifier;
import app.util2.Logger;
import video.yixia.tv.lab.system.AppUtils;
import com.download.v1.thread.DownloadThreadPool;

/**下载广播*/

public class ApkDownloadReceiver extends BroadcastReceiver {

    public static final String TAG = "ApkDownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The installed-app list is refreshed for both system package events before any branching,
        // including events the method later ignores.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            AppUtils.initInstalledApp(context);
        }
        final String downApkId = intent.getStringExtra("downApkId");
        String packageName = null;
        if (TextUtils.isEmpty(downApkId)) {
            //系统接收（安装广播和卸载广播）
            if (null != intent && null != intent.getData()) {
                // The data URI of a package broadcast has the form "package:com.example.app", so
                // the scheme-specific part is "com.example.app".
                packageName = intent.getData().getSchemeSpecificPart();
            }

            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // downApkId is always empty on this path, so the registry gets the package name and
            // the action but no download id.
            DownloadStatusRegistry.getInstance().report(context, packageName, downApkId, action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                //安装广播
                Logger.info(TAG, "onReceive 安装应用 packageName = " + packageName);
                // Installed tasks are looked up by package name. If no download matches, only the
                // completed-download notification for that package is cancelled.
                DownloadObject item = DownloadConfig.getInstance().getApkDownloadHandler().findTaskById(packageName);
                if (null != item) {
                    ApkDownloadNotifier.getInstance(context).showInstalled((ApkDownloadObject) item);
                    DownloadConfig.getInstance().getApkDownloadHandler().markInstalled(item, true);
                    // The path is copied into a final local before the task is submitted, because
                    // the anonymous Runnable can only capture final variables.
                    final String filePath = item.getFilePath();
                    //删掉对应安装过的安装包
                    DownloadThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ApkDownloadNotifier.getInstance(context).cancelDone(packageName);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                //卸载广播
                Logger.info(TAG, "onReceive 卸载应用 packageName = " + packageName);
                ApkDownloadNotifier.getInstance(context).cancelDone(packageName);
            }

            return;
        }

        DownloadStatusRegistry.getInstance().report(context, null, downApkId, action);
        // Custom actions look up the task by the id with a suffix added, so the lookup key differs
        // from the raw extra value.
        DownloadObject item = DownloadConfig.getInstance().getApkDownloadHandler().getTaskById(DownloadObject.withSuffix(downApkId));
        if (item == null) {
            return;
        }
        // The pause, resume and restart actions all lead to the same call. The task's current
        // status, not the action, decides whether it pauses or resumes.
        if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_PAUSE".equals(action)) {
            Logger.info(TAG, "onReceive 暂停下载 apkId = " + downApkId);
            handleDownloadClick(context, item);
        } else if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_RESUME".equals(action)) {
            Logger.info(TAG, "onReceive 继续下载 apkId = " + downApkId);
            handleDownloadClick(context, item);
        } else if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_RESTART".equals(action)) {
            Logger.info(TAG, "onReceive 重新下载 apkId = " + downApkId);
            handleDownloadClick(context, item);
        }
    }

    // 处理下载状态逻辑
    private String handleDownloadClick(Context mContext, DownloadObject downloadObject) {
        String speedString = "0 B/s";
        if (downloadObject.status == null) {
            Logger.error(TAG, " clickStateImg STATUS NULL ERROR");
            return speedString;
        }

        // Each status in the first group leads to pauseTask. The casts to ApkDownloadObject
        // require the APK handler to hold only that type.
        switch (downloadObject.status) {
            case DEFAULT:
            case DOWNLOADING:
            case STARTING:
                DownloadConfig.getInstance().getApkDownloadHandler().pauseTask((ApkDownloadObject) downloadObject);
                break;

            case FAILED:
            case WAITING:
            case PAUSING_NO_NETWORK:
            case PAUSING:
            case PAUSING_SDREMOVE:
            case PAUSING_SDFULL:
            case PAUSING_NO_WIFI:
                // A resume is skipped with a toast when there is no network. Storage fullness is
                // checked only after that, so with no network and a full card only the network
                // message appears.
                if (NetworkStatus.OFF == NetworkUtils2.getNetworkStatus(mContext)) {
                    Toast.makeText(mContext, R.string.kg_down_net_error_tips, Toast.LENGTH_SHORT).show();
                } else {
                    if (downloadObject.isSdcardFull()) {
                        Toast.makeText(mContext, R.string.kg_down_sdcard_is_full_error_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        DownloadConfig.getInstance().getApkDownloadHandler().resumeTask((ApkDownloadObject) downloadObject);
                    }
                }
                break;
            // Statuses not listed, such as finished ones, leave the task unchanged.
            default:
                break;
        }

        return speedString;
    }
}

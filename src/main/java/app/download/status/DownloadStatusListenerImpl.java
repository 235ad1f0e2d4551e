/*
 * Reacts to download-component events by installing finished APKs and turning download, install
 * and package broadcasts into ad statistics. Each handler fetches DownloadManager2 from
 * ServiceLocator under the same key, allows for it being null, and finds the DownloadTask whose
 * BbAdInfo2 holds the ad data. Event codes go to StatisticsDeliver with category 3, and milestones
 * go to ReportUrlDispatcher. Signature and video events pass straight to StatisticsReporter. No
 * state is kept between calls.
 */
package app.download.status;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apksign.ApkSignatureUtils;
import app.component.ServiceLocator;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadStatusListener;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mimetec.app.ad.reward.ApkDownloadUtils;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.deliver.StatisticsReporter;

import java.util.List;

import app.util2.Logger;
import video.yixia.tv.lab.system.AppUtils;

/**
 * 下载相关信息监听器
 */
public class DownloadStatusListenerImpl implements DownloadStatusListener {

    public static final String TAG = "DownLoadStatustIfaceImpl";

    @Override
    public void onListChanged(List<String> idList) {

    }

    @Override
    public void onApkSignatureStatus(int status, String apkPath, String taskId) {
        StatisticsReporter.getInstance().reportApkSignatureStatus(status, apkPath, taskId);
    }

    @Override
    public void onVideoDownloadStatus(String videoUrl, int status, int taskId, String id, String type) {
        StatisticsReporter.getInstance().reportVideoDownloadStatus(videoUrl, status, taskId, id, type);
    }

    /**
     * Installs the APK, then reports ad milestones. It reports only when the manager's task for
     * this package exists, has status FINISHED and carries ad info.
     */
    @Override
    public void onDownloadFinished(Context context, DownloadTask task) {
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        String apkId = task.packageName;
        String apkPath = task.getFilePath();
        // Becomes true only if AppUtils.install is called and succeeds, which gates event 319
        // below.
        boolean canInstall = false;
        // Tasks with bizType BB_GAME_PARAMS are installed without the source-type check.
        if (TextUtils.equals(task.bizType, "BB_GAME_PARAMS")) {
            canInstall = AppUtils.install(context, apkPath);
        } else {
            if (isValidType(task.sourceType)) { //直接安装
                canInstall = AppUtils.install(context, apkPath);
            } else { //不安装，取消任务
                if (downloadManager != null) {
                    downloadManager.removeApkTask(task.id, null);
                }
            }
        }

        // Looks the task up again by package name instead of using the passed task. With no
        // manager or no entry, nothing is reported.
        DownloadTask downloadTask = downloadManager == null ? null : downloadManager.findApkTask(apkId);
        if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
            BbAdInfo2 adInfo2 = downloadTask.getAdInfo();
            if (adInfo2 != null) {
                // Event 318 goes out for every finished ad download, before the download-end URL
                // report.
                StatisticsDeliver.sendAdClickEventStatistics(adInfo2, 3, 318);
                ReportUrlDispatcher.reportDownloadEnd(adInfo2); //下载完成后立即上报
                if (canInstall) { //可以安装， 已经开始安装动作
                    StatisticsDeliver.sendAdClickEventStatistics(adInfo2, 3, 319);
                    ReportUrlDispatcher.reportInstallStart(adInfo2); //安装开始后立即上报
                }
            }
        }
    }

    /**
     * Handles two kinds of broadcast. Package add and remove broadcasts have an empty apkPath and
     * are keyed by package name; download actions are keyed by apkPath.
     */
    @Override
    public void onBroadcast(Context context, String apkId, String apkPath, String action) {
        if (TextUtils.isEmpty(apkPath)) { // apkPath为空， 表示app安装和卸载广播
            // Stays empty for removals and when the signature lookup fails, and is sent as the
            // channel in the package-changed report.
            String channel = "";
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) { //app安装
                DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
                DownloadTask task = downloadManager == null ? null : downloadManager.findApkTask(apkId);

                if (task != null) {
                    // If the installed package cannot be found or its signature read, the error is
                    // printed and channel stays empty, but install-end reporting still continues.
                    try {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo appInfo = pm.getApplicationInfo(task.packageName, 0);
                        // The signature of the installed APK at sourceDir becomes the channel
                        // value.
                        channel = ApkSignatureUtils.getApkSignature(appInfo.sourceDir);
                        Logger.warn(TAG, "ApkHttpDownloadTask : " + channel);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    BbAdInfo2 adInfo2 = task.getAdInfo();
                    // Every link in this chain must be present, or the install-end reports are
                    // skipped. The package-changed report below still goes out.
                    if (adInfo2 != null && adInfo2.getBbAdApi() != null && adInfo2.getBbAdApi().getAppInfo() != null) {
                        adInfo2.getBbAdApi().getAppInfo().setAppPakcage(apkId); //更新app的包名
                        adInfo2.setApkChannel(channel);
                        StatisticsDeliver.sendAdClickEventStatistics(adInfo2, 3, 320);
                        ReportUrlDispatcher.reportInstallEnd(adInfo2);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {//app卸载

                Logger.info("TAG", "onReceive 卸载应用 packageName = " + apkId);
                if (!TextUtils.isEmpty(apkId)) {
                }

            }
            // Runs for both add and remove, whether or not a task was found. The state is 1 for
            // added and 2 for removed; for example, installing an untracked package reports apkId
            // with 1 and an empty channel.
            if (!TextUtils.isEmpty(apkId) && (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action))) {
                StatisticsReporter.getInstance().reportPackageChanged(apkId, Intent.ACTION_PACKAGE_ADDED.equals(action) ? 1 : 2, channel);
            }
            // Returning here keeps package broadcasts out of the download-action branch below.
            return;
        }

        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        // Download actions look the task up by file path. Without a manager, a task or ad info,
        // the broadcast is ignored.
        DownloadTask task = downloadManager == null ? null : downloadManager.getApkTask(apkPath);
        BbAdInfo2 adInfo = task == null ? null : task.getAdInfo();
        if (adInfo != null) {
            // -1 means no statistic is sent. It stays -1 for unknown actions and for failed
            // installs.
            int code = -1;
            if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_PAUSE".equals(action)) {
                Logger.info(TAG, "onReceive 暂停下载 apkId = " + apkPath);
                code = 301;
            } else if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_RESUME".equals(action)) {
                Logger.info(TAG, "onReceive 继续下载 apkId = " + apkPath);
                code = 302;
            } else if ("game.yixia.tv.cplibrary.APK_DOWNLOAD_INSTALL".equals(action)) {
                Logger.info(TAG, "onReceive 安装应用 apkId = " + apkPath);
                // A successful install records 303. On failure the task is removed and
                // ApkDownloadUtils.handleClick is called with the ad info, and no statistic is
                // sent.
                if (AppUtils.install(context, task.getFilePath())) {
                    code = 303;
                } else {
                    if (downloadManager != null) {
                        downloadManager.removeApkTask(task.id, (DownloadCallback) null);
                    }

                    ApkDownloadUtils.handleClick(context, adInfo, null);
                }
            }
            if (code != -1) {
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 3, code);
            }
        }
    }

    private boolean isValidType(int type) {
        return true;
    }

    @Override
    public Object onCustomEvent(int eventId, Object eventParam, Object... eventParams) {
        return null;
    }

    @Override
    public void onRegistered() {

    }
}

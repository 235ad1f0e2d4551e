/*
 * Handles a click on an app-download ad and carries it out through the download manager that
 * ServiceLocator returns for "component.bobo.download". Depending on the state, it opens the
 * installed app (deep link first, then its launch intent), installs a finished APK, resumes a
 * paused task or queues a new download, and shows a toast for duplicates, no network or full
 * storage. handleClick returns an int code for the path it took, and handleAdClick turns that code
 * into report and statistics events. Tasks added here are keyed by the ad's apk download id, or by
 * the URL hash in the downloadApkByUrl path, and the lookups and removals reuse that key;
 * findApkTask looks up by package name instead. resolveLandingAndDownload first turns a landing
 * URL into the real download link and click id, then runs the same click flow.
 */
package com.mimetec.app.ad.reward;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.db.model.BbAdAppInfo;
import com.mirovex.v1.db.model.BbAdInfo;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.BbAdMonitorInfo;
import com.mirovex.v1.db.model.ServerDataResult;
import com.pelteno.prompt.PromptProvider;
import com.mimetec.app.R;
import com.mimetec.app.deliver.AdUrlBuilder;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.model.ClickInfo;
import com.mimetec.app.webview.UrlSchemeChecker;

import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.CountDownTimerUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import com.obdezo.StringUtils2;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.DeviceInfo;
import app.component.ServiceLocator;

public class ApkDownloadUtils {

    private static final String TAG = "ApkDownLoadUtils";

    /**
     * Fresh-start path shared by every retry branch. An installed app is opened instead, an
     * existing task under the ad's download id only gets a toast, and with no network nothing is
     * queued.
     */
    private static void downloadApp(Context context, BbAdInfo2 adInfo, DownloadCallback downloadCallback) {
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        if (AppUtils.isInstalled(context, adInfo.getBbAdApi().getAppInfo().getAppPakcage())){
            openApp(context, adInfo);
        } else{
            if (downloadManager.containsApkTask(adInfo.getApkDownloadId())) {
                showToast(context, R.string.kg_apk_down_already_add);
            } else {
                if (!NetworkUtils2.isNetworkAvailable(context)){
                    showToast(context, R.string.net_tip_no_connect);
                }else{
                    addDownloadTask(context, buildDownloadTask(adInfo), downloadCallback);
                }
            }
        }
    }

    /**
     * Queues a bare APK URL. The task id is the decimal string of apkUrl.hashCode(), the same
     * derivation downloadApkByUrl uses, so a second call for the same URL finds this task and only
     * shows a toast.
     */
    private static void enqueueDownloadTask(Context context, int position, String apkUrl, String pkgName) {
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");

        String adInfoId = String.valueOf(apkUrl.hashCode());
        if (downloadManager.containsApkTask(adInfoId)) {
            showToast(context, R.string.kg_apk_down_already_add);
        } else {
            if (!NetworkUtils2.isNetworkAvailable(context)){
                showToast(context, R.string.net_tip_no_connect);
            }else{
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.downloadUrl = apkUrl;
                // No app metadata is available for a bare URL, so the host app's own name is used
                // as the title.
                downloadTask.title = GlobalAppContext.getContext().getString(R.string.app_name);
                downloadTask.id = adInfoId;
                // With no package name the id also serves as the package name; for example, an
                // empty pkgName with id "12345" gives packageName "12345".
                downloadTask.packageName = StringUtils2.isEmpty(pkgName) ? adInfoId : pkgName;
                downloadTask.position = position;

                addDownloadTask(context, downloadTask, null);
            }
        }
    }

    /**
     * Returns the code of the path taken: 304 after opening the installed app, 303 after an
     * install call succeeds, 302 after resuming a task, 106 when a download is started or removed
     * for a retry, and -1 when nothing is to be reported. A null ad or a missing manager also
     * gives -1.
     */
    public static int handleClick(final Context context, final BbAdInfo2 adInfo, final DownloadCallback downloadCallback) {
        // 106 is the default, so each remove-and-retry branch that does not set a code reports
        // 106.
        int adclickType = 106;
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        if (adInfo != null && downloadManager != null) {
            BbAdAppInfo appInfo = adInfo.getBbAdApi().getAppInfo();
            // The code is 304 whether or not openApp actually launched anything.
            if (AppUtils.isInstalled(context, appInfo.getAppPakcage())){
                openApp(context, adInfo);
                adclickType = 304;
            } else{
                // There are two lookups with different keys: one by package name, which can find a
                // task from any source, and one by the ad's download id, which matches the id set
                // by buildDownloadTask.
                DownloadTask downloadTask = downloadManager.findApkTask(appInfo.getAppPakcage());
                DownloadTask downloadTaskByAdId = downloadManager.getApkTask(adInfo.getApkDownloadId());
                // The ad's saved status is trusted only when a task still exists under its
                // download id.
                boolean isDbData = false;
                if (adInfo.getAppStatus() != null && downloadTaskByAdId != null) {
                    isDbData = true;
                }
                if (isDbData) {
                    if (adInfo.getAppStatus() == DownloadStatus.FINISHED || adInfo.getAppStatus() == DownloadStatus.INSTALL) {
                        // The install uses the package-keyed task. If that task is null or the
                        // install call fails, the stale entry is removed and downloaded again.
                        if (downloadTask != null && AppUtils.install(context, downloadTask.getFilePath())) {
                            return 303;
                        }
                        // The removal must complete before downloadApp runs; otherwise
                        // downloadApp's containsApkTask check would still see the old task and
                        // only show the "already added" toast.
                        downloadManager.removeApkTask(adInfo.getApkDownloadId(), new DownloadCallback() {
                            @Override
                            public void onResult(Object t) {
                                downloadApp(context, adInfo, downloadCallback);
                            }
                        });
                        return adclickType;
                    }
                } else {
                    if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
                        Logger.info(TAG, " clickStateListener DownloadStatus apk status = " + adInfo.getAppStatus() + " ,download status = " + downloadTask.status);
                        if (AppUtils.install(context, downloadTask.getFilePath())) {
                            return 303;
                        }
                        downloadManager.removeApkTask(adInfo.getApkDownloadId(), new DownloadCallback() {
                            @Override
                            public void onResult(Object t) {
                                downloadApp(context, adInfo, downloadCallback);
                            }
                        });
                        return adclickType;
                    }
                    // With no task under the ad id this is a first click, so a fresh download
                    // starts.
                    if (!downloadManager.containsApkTask(adInfo.getApkDownloadId())) {
                        downloadApp(context, adInfo, downloadCallback);
                        return adclickType;
                    }
                }
                // This point is reached when the ad's saved status is neither finished nor
                // installed, or when a task exists under the ad id while the package-keyed task is
                // not finished.
                if (downloadTask != null && (adInfo.getAppStatus() == DownloadStatus.FINISHED || downloadTask.status == DownloadStatus.FINISHED)) {
                    Logger.info(TAG, " clickStateListener DownloadStatus apk status = " + adInfo.getAppStatus() + " ,download status = " + downloadTask.status);
                    if (AppUtils.install(context, downloadTask.getFilePath())) {
                        adclickType = 303;
                    } else{
                        downloadManager.removeApkTask(adInfo.getApkDownloadId(), new DownloadCallback() {
                            @Override
                            public void onResult(Object t) {
                                downloadApp(context, adInfo, downloadCallback);
                            }
                        });
                    }
                } else if (adInfo.getAppStatus() == DownloadStatus.UNINSTALL || adInfo.getAppStatus() == DownloadStatus.DELETE) {
                    downloadApp(context, adInfo, downloadCallback);
                    adclickType = 106;
                } else {
                    DownloadTask currentTask = downloadManager.getApkTask(adInfo.getApkDownloadId());
                    if (currentTask != null) {
                        switch (currentTask.status) {
                            case WAITING:
                            case PAUSING_NO_NETWORK:
                            case PAUSING_NO_WIFI:
                            case PAUSING_SDFULL:
                            case PAUSING_SDREMOVE:
                            case PAUSING:
                            case FAILED:
                                // The toasts only inform the user: the task is resumed and 302
                                // returned even when offline or when storage is full. For example,
                                // a PAUSING_NO_NETWORK task clicked while offline shows the
                                // network toast, is resumed, and leads to a type-3 event with 302.
                                NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
                                if (NetworkStatus.OFF == networkStatus) {
                                    showToast(context, R.string.kg_down_net_error_tips);
                                }
                                if (downloadManager.isSdFull()) {
                                    showToast(context, R.string.kg_down_sdcard_is_full_error_tips);
                                }
                                downloadManager.resumeApkTask(currentTask);
                                adclickType = 302;
                                break;
                            case FINISHED:
                                if (AppUtils.install(context, currentTask.getFilePath())) {
                                    adclickType = 303;
                                } else {
                                    downloadManager.removeApkTask(adInfo.getApkDownloadId(), new DownloadCallback() {
                                        @Override
                                        public void onResult(Object t) {
                                            downloadApp(context, adInfo, downloadCallback);
                                        }
                                    });
                                    adclickType = 106;
                                }
                                break;
                            case DEFAULT:
                            case STARTING:
                            case DOWNLOADING:
                                // The task is already running, so the toast is shown and -1 makes
                                // handleAdClick skip the type-3 event.
                                showToast(context, R.string.kg_apk_down_already_add);
                                adclickType = -1;
                                break;
                            case DELETE:
                            case UNINSTALL:
                                downloadApp(context, adInfo, downloadCallback);
                                adclickType = 106;
                                break;
                            default:
                                adclickType = -1;
                                break;
                        }
                    } else{
                        Logger.info(TAG, " clickStateListener data NULL ERROR");
                        adclickType = -1;
                    }
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(" clickStateListener BbAdBean NULL ERROR : ");
            sb.append(downloadManager == null);
            Logger.info(TAG, sb.toString());
            adclickType = -1;
        }
        return adclickType;
    }



    /**
     * Always returns 0. Install and queue results are only visible through toasts and the download
     * manager.
     */
    public static int downloadApkByUrl(Context context, String apkUrl, String pkgName) {
        // This is the same id enqueueDownloadTask gives the task, so lookups and removals below
        // match it.
        String apkTaskId = String.valueOf(apkUrl.hashCode());
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        // A finished APK found under this package name is reused whichever task produced it.
        DownloadTask downloadTask = downloadManager.findApkTask(pkgName);
        if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
            if (!AppUtils.install(context, downloadTask.getFilePath())){
                // The failed install leads to removal of the URL-keyed task, and the download is
                // queued again only after removal completes, so enqueueDownloadTask's duplicate
                // check does not block it.
                downloadManager.removeApkTask(apkTaskId, new DownloadCallback() {
                    @Override
                    public void onResult(Object t) {
                        enqueueDownloadTask(context, 1000088, apkUrl, pkgName);
                    }
                });
            }
        } else {
            DownloadTask downloadTaskByAdId = downloadManager.getApkTask(apkTaskId);
            if (downloadTaskByAdId == null) {
                enqueueDownloadTask(context, 1000088, apkUrl, pkgName);
            } else{
                switch (downloadTaskByAdId.status) {
                    case WAITING:
                    case PAUSING_NO_NETWORK:
                    case PAUSING_NO_WIFI:
                    case PAUSING_SDFULL:
                    case PAUSING_SDREMOVE:
                    case PAUSING:
                    case FAILED:
                        // Unlike handleClick, the task is resumed only when the network is on and
                        // storage is not full; otherwise only the matching toast appears.
                        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
                        if (NetworkStatus.OFF == networkStatus){
                            showToast(context, R.string.kg_down_net_error_tips);
                        } else if (downloadManager.isSdFull()){
                            showToast(context, R.string.kg_down_sdcard_is_full_error_tips);
                        }else{
                            downloadManager.resumeApkTask(downloadTaskByAdId);
                            showToast(context, R.string.kg_apk_down_already_add);
                        }
                        break;
                    case FINISHED:
                    // An INSTALL status also tries the install again, and falls back to a fresh
                    // download if it fails.
                    case INSTALL:
                        if (!AppUtils.install(context, downloadTaskByAdId.getFilePath())) {
                            downloadManager.removeApkTask(apkTaskId, new DownloadCallback() {
                                @Override
                                public void onResult(Object t) {
                                    enqueueDownloadTask(context, 1000088, apkUrl, pkgName);
                                }
                            });
                        }
                        break;
                    case DEFAULT:
                    case STARTING:
                    case DOWNLOADING:
                        showToast(context, R.string.kg_apk_down_already_add);
                        break;
                    case DELETE:
                    case UNINSTALL:
                        enqueueDownloadTask(context, 1000088, apkUrl, pkgName);
                        break;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Runs the click and reports it. isUrlConfigured suppresses only the type-1 click events; the
     * type-3 and type-4 events are sent either way.
     */
    public static void handleAdClick(final Context context, final BbAdInfo2 adInfo, final boolean isUrlConfigured, final DownloadCallback downloadCallback) {
        int adclickType = handleClick(context, adInfo, downloadCallback);
        int result = adclickType;
        // A 106 click also reports a download start, and its type-3 event carries 321 instead. For
        // example, a first click sends a type-1 event with 106 if not configured, then a type-3
        // event with 321.
        if (adclickType == 106) {
            ReportUrlDispatcher.reportDownloadStart(adInfo);
            result = 321;
            if (!isUrlConfigured){
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 1, 106);
            }
        } else if (adclickType == 303) {
            if (!isUrlConfigured){
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 1, 113);
            }
        } else if (adclickType == 304 && !isUrlConfigured) {
            StatisticsDeliver.sendAdClickEventStatistics(adInfo, 1, 114);
        }
        // Ads with pid type 90001 always get an extra type-4 event with 401, whatever the click
        // result.
        if (adInfo.getAds_pid_type() == 90001) {
            StatisticsDeliver.sendAdClickEventStatistics(adInfo, 4, 401);
        }
        // -1 from handleClick means nothing is sent here.
        if (result != -1) {
            StatisticsDeliver.sendAdClickEventStatistics(adInfo, 3, result);
        }
    }

    /**
     * Returns true only when a deep link or the package's launch intent was started. Any other
     * outcome, including an exception, reports an app-open failure and returns false.
     */
    public static boolean openApp(final Context context, BbAdInfo2 adInfo) {
        if (context != null && adInfo.getBbAdApi() != null && adInfo.getBbAdApi().getAppInfo() != null) {
            try {
                BbAdAppInfo appInfo = adInfo.getBbAdApi().getAppInfo();
                // The deep link takes priority over the launcher entry.
                if (openDeepLink(context, adInfo)){
                    return true;
                } else {
                    // An empty package name gives a null intent, which leads to the failure report
                    // below.
                    Intent launc = TextUtils.isEmpty(appInfo.getAppPakcage()) ? null : context.getPackageManager().getLaunchIntentForPackage(appInfo.getAppPakcage());
                    if (launc != null) {
                        ReportUrlDispatcher.reportAppOpenStart(adInfo);
                        context.startActivity(launc);
                        // The delayed app-open report starts only after startActivity returned
                        // without throwing.
                        startAppCountDown(adInfo);
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reached when no launch intent exists or when an exception was caught.
            ReportUrlDispatcher.reportAppOpenFail(adInfo);
        }
        return false;
    }

    /**
     * Expects an ad whose getBbAdApi() and getAdsMain() are non-null. It returns false without any
     * report when the link is empty or its scheme is not supported by UrlSchemeChecker.
     */
    public static boolean openDeepLink(final Context context, final BbAdInfo2 adInfo) {
        BbAdInfo adsMain = adInfo.getBbAdApi().getAdsMain();
        if (TextUtils.isEmpty(adsMain.getDeepLinkUrl())) {
            Logger.error(TAG, "doDeepLinkJump schemeUrl is Null");
        } else{
            Uri uri = Uri.parse(adsMain.getDeepLinkUrl());
            String scheme = uri.getScheme();
            if (UrlSchemeChecker.isSupportedScheme(scheme)) {
                Intent launcherIntent = new Intent(Intent.ACTION_VIEW, uri);
                // For this one scheme the intent is restricted to a fixed app-market package and
                // kept out of the back stack.
                if (TextUtils.equals("hiapplink", scheme)){
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    launcherIntent.setPackage("com.huawei.appmarket");
                }
                // The open-start report and the countdown are sent only if some activity resolves
                // the intent; otherwise an open failure is reported.
                if (DeviceInfo.isIntentAvailable(launcherIntent, context)){
                    ReportUrlDispatcher.reportAppOpenStart(adInfo);
                    // The countdown starts before the launch, so the delayed app-open report fires
                    // even if safeStartActivity returns false.
                    startAppCountDown(adInfo);
                    // The application context is used, so the launch does not depend on the
                    // caller's activity.
                    boolean openApp = IntentUtils.safeStartActivity(context.getApplicationContext(), launcherIntent);
                    if (openApp){
                        ReportUrlDispatcher.reportDeeplink(adInfo);
                    }
                    return openApp;
                }else{
                    ReportUrlDispatcher.reportAppOpenFail(adInfo);
                }
            }
        }
        return false;
    }
    /**
     * Schedules reportAppOpen after the configured delay, counting down in 1-second ticks. It does
     * nothing unless the ad has at least one app-open URL.
     */
    private static void startAppCountDown(final BbAdInfo2 adInfo) {
        BbAdMonitorInfo reportUrls = null;
        if (adInfo != null && adInfo.getBbAdApi() != null) {
            reportUrls = adInfo.getBbAdApi().getReportUrls();
        }
        if (reportUrls != null && reportUrls.getAppopen() != null && reportUrls.getAppopen().length > 0) {
            // The configured deep-link success time becomes the timer's total duration in
            // milliseconds. The 1-second interval below only drives the tick logging.
            long millisInFuture = reportUrls.getDeeplink_succ_url_time();
            new CountDownTimerUtils().setMillisInFuture(millisInFuture).setCountDownInterval(1000).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                @Override
                public void onTick(String tag, long millisUntilFinished) {
                    Logger.info(TAG, "startAppCountDownTimer onTick : " + millisUntilFinished);
                }
            }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                @Override
                public void onFinish(String tag) {
                    Logger.info(TAG, "startAppCountDownTimer onFinish : " + tag);
                    ReportUrlDispatcher.reportAppOpen(adInfo);
                }
            }).create().start();
        }
    }
    public static void showToast(Context context, int resId) {
        PromptProvider.getInstance().showToast(context, resId);
    }

    /**
     * A null manager adds nothing and shows no toast. Otherwise the toast follows the add call
     * straight away, before any callback result.
     */
    public static void addDownloadTask(Context mContext, DownloadTask downloadTask, DownloadCallback downloadCallback) {
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        if (downloadManager != null) {
            downloadManager.addApkTask(mContext, downloadTask, downloadCallback);
            showToast(mContext, R.string.kg_apk_down_add);
        }
    }

    /**
     * Maps the ad into a task. The id is the ad's apk download id, which the containsApkTask,
     * getApkTask and removeApkTask calls in this class use as the key.
     */
    public static DownloadTask buildDownloadTask(BbAdInfo2 adInfo) {
        BbAdAppInfo appInfo = adInfo.getBbAdApi().getAppInfo();
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.downloadUrl = adInfo.getBbAdApi().getAdsMain().getDownLoadUrl();
        downloadTask.iconUrl = appInfo.getAppLogo();
        downloadTask.title = appInfo.getAppName();
        downloadTask.id = adInfo.getApkDownloadId();
        downloadTask.packageName = appInfo.getAppPakcage();
        downloadTask.checkSign = appInfo.isCheckSign();
        // The whole ad is stored as JSON in the task, so it is kept together with the download.
        downloadTask.extra = GsonUtils.toJson(adInfo);
        return downloadTask;
    }

    /**
     * 处理落地页下载
     */
    public static boolean resolveLandingAndDownload(final Context activity, final BbAdInfo2 adInfo, final boolean dealyReport, final StringCallback callback) {
        boolean canHandle = true;
        // Both the API block and the main ad block must be present and the landing URL must be
        // non-empty; otherwise nothing is requested.
        if (adInfo.getBbAdApi()!= null && adInfo.getBbAdApi().getAdsMain()!= null
                && !TextUtils.isEmpty(adInfo.getBbAdApi().getAdsMain().getLandingUrl())){
            ReportUrlDispatcher.request(adInfo.getBbAdApi().getAdsMain().getLandingUrl(), new JavaBeanCallback<ServerDataResult<ClickInfo>>() {
                @Override
                public void onSuccess(NetResponse<ServerDataResult<ClickInfo>> response) {
                    try {
                        ClickInfo clickInfo = null;
                        if (response != null && response.getBody()!= null){
                            clickInfo = response.getBody().getData();
                        }
                        // A destination link and a click id are both required. Without them no
                        // click is handled, but the callback still receives onSuccess.
                        if (clickInfo != null && !TextUtils.isEmpty(clickInfo.getDestLink()) && !TextUtils.isEmpty(clickInfo.getClickId())) {
                            // This must happen before handleAdClick, because buildDownloadTask
                            // reads the download URL from the ad when it builds the task.
                            adInfo.getBbAdApi().getAdsMain().setDownLoadUrl(clickInfo.getDestLink());
                            AdUrlBuilder.addClickIdToReportUrls(adInfo, clickInfo.getClickId());
                            // dealyReport is passed as isUrlConfigured, and no download callback
                            // is attached.
                            ApkDownloadUtils.handleAdClick(activity, adInfo, dealyReport, null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if (callback != null){
                            callback.onSuccess(null);
                        }
                    }
                }

                @Override
                public void onFailure(NetException t) {
                    if (callback != null){
                        callback.onFailure(t);
                    }
                }
            });
        }else{
            // false means only that no landing URL exists; true means the request was sent, not
            // that the download started.
            canHandle = false;
            if (callback != null){
                callback.onFailure(null);
            }
        }
        return canHandle;
    }


}

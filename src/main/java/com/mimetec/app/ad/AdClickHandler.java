/*
 * Routes a tap on an ad to the action its jump type calls for, then reports click statistics.
 * handleAdClick and handleAdClickWithStatus are the entry points. Jump type 6 dials a phone
 * number. Types 2, 3 and 4 go through launch, install or download handling in tryHandleReward and
 * checkInstalledApp, and anything left over opens the landing page through openLanding.
 * checkInstalledApp returns 304 after opening an app, 303 after starting an install and -1
 * otherwise, and callers treat any value other than -1 as handled. handleDownloadAd is a separate
 * path that starts a download and maps its status code to statistics.
 */
package com.mimetec.app.ad;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.db.model.BbAdAppInfo;
import com.mirovex.v1.db.model.BbAdInfo;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.ServerDataResult;
import com.pelteno.prompt.PromptProvider;
import com.mimetec.app.ad.reward.ApkDownloadUtils;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.webview.WebPageBuilder;

import app.component.ServiceLocator;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.util2.Logger;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 广告点击处理
 */
public class AdClickHandler {

    /**
     * Static map shared by every call. The key is the hash code of a view id and the value is the
     * view id itself. An entry means a landing-resolve request started in tryHandleReward has not
     * answered yet. Two view ids with the same hash code share one slot.
     */
    private static SparseArrayCompat<String> pendingViewIds = new SparseArrayCompat<>();

    /**
     * Every type other than 6 first goes to tryHandleReward with isRewardExtra true, so types 2
     * and 4 start download handling and type 3 is launched, installed or resolved. openLanding
     * runs only when none of these took the click. The click statistic with 9 and the caller's
     * type is sent on every path, after the action has been started.
     */
    public static void handleAdClick(View v, Context context, final BbAdInfo2 adInfo, int type){
        if (adInfo.getJump_type() == 6) {
            dialPhone(context, adInfo);
        } else {
            boolean pageLanded = tryHandleReward(context, adInfo, true, true);
            if(!pageLanded){
                openLanding(context, adInfo);
            }
        }

        StatisticsDeliver.sendAdClickEventStatistics(adInfo, 9, type);
    }

    /**
     * The installed-app check runs first for every jump type. If it opened or installed an app,
     * that status is reported with 3 and nothing else happens. Otherwise tryHandleReward runs with
     * isRewardExtra false, so a type 4 ad is not download-handled here and falls through to
     * openLanding. The extra statistic is skipped only when statusLabel is -1.
     */
    public static void handleAdClickWithStatus(View v, Context context, final BbAdInfo2 adInfo, final int realPos, int statusLabel){
        int clickStatus = checkInstalledApp(context, adInfo);
        if (clickStatus != -1) {
            StatisticsDeliver.sendAdClickEventStatistics(adInfo, 3, clickStatus);
        } else {
            boolean pageLanded = tryHandleReward(context, adInfo, true, false);
            if(!pageLanded){
                openLanding(context, adInfo);
            }
        }

        if(statusLabel != -1){
            StatisticsDeliver.sendAdClickEventStatistics(adInfo,  realPos, statusLabel);
        }

    }

    /**
     * Returns true when the ad was taken over, which tells the caller not to open the landing
     * page. Type 2 matches both the first and second branch, so isRewardExtra only changes what
     * happens to type 4. A null adInfo, or any jump type outside 2, 3 and 4, returns false.
     */
    private static boolean tryHandleReward(Context context, final BbAdInfo2 adInfo , boolean isClick, boolean isRewardExtra) {
        boolean pageLanded = false;
        if (isRewardExtra && adInfo != null && (adInfo.getJump_type() == 2 || adInfo.getJump_type() == 4) ) {
            ApkDownloadUtils.handleAdClick(context, adInfo, isClick, (DownloadCallback) null);
            pageLanded = true;
        } else if (adInfo != null && adInfo.getJump_type() == 2) {
            ApkDownloadUtils.handleAdClick(context, adInfo, isClick, (DownloadCallback) null);
            pageLanded = true;
        } else if (adInfo != null && adInfo.getJump_type() == 3) {
            // For type 3, a 304 (app opened) or 303 (install started) is reported and ends
            // handling before any network request.
            int installStatus = AdClickHandler.checkInstalledApp(context, adInfo);
            if(installStatus != -1){
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 3, installStatus);
                pageLanded = true;
            } else {
                // only one request per view id at a time
                if (TextUtils.isEmpty(pendingViewIds.get(adInfo.getView_id().hashCode()))) {
                    pendingViewIds.put(adInfo.getView_id().hashCode(), adInfo.getView_id());
                    ApkDownloadUtils.resolveLandingAndDownload(context, adInfo, isClick, new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            // The entry is cleared on both success and failure so the view id can
                            // be clicked again. If neither callback runs, later clicks for that id
                            // keep being ignored.
                            pendingViewIds.remove(adInfo.getView_id().hashCode());
                        }

                        @Override
                        public void onFailure(NetException e) {
                            pendingViewIds.remove(adInfo.getView_id().hashCode());
                        }
                    });
                }
                // Set even when the request was skipped as a duplicate, which keeps the caller
                // from opening a landing page.
                pageLanded = true;
            }
        }

        return pageLanded;
    }

    /**
     * Expects getBbAdApi and getAdsMain to be non-null. With no download URL, it calls the ad's
     * configured number at once. Otherwise it fetches that URL and prefers the phone in the
     * response body. It falls back to the configured number on a missing body, an empty phone or a
     * failed request, so every path ends in a call attempt.
     */
    private static void  dialPhone(final Context context, final BbAdInfo2 adInfo) {
        final BbAdInfo adsMain = adInfo.getBbAdApi().getAdsMain();

        if(TextUtils.isEmpty(adsMain.getDownLoadUrl())){
            // String concatenation turns a null phone number into the text "null" instead of
            // throwing.
            IntentUtils.callPhone(context, Uri.parse("" + adsMain.getPhoneNumber()));
            return;
        }

        // The request tag is built from the URL's hash code, so requests to the same URL carry the
        // same tag.
        NetGo.get(adsMain.getDownLoadUrl())
                .requestType(1)
                .tag("" + adsMain.getDownLoadUrl().hashCode())
                .enqueue(new JavaBeanCallback<ServerDataResult>() {
                    @Override
                    public void onSuccess(final NetResponse<ServerDataResult> response) {
                        String number = "";
                        if (response != null && response.getBody() != null) {
                            number = response.getBody().getPhone();
                        }
                        if (!TextUtils.isEmpty(number)) {
                            IntentUtils.callPhone(context, Uri.parse("" + number));
                        } else {
                            IntentUtils.callPhone(context, Uri.parse("" + adsMain.getPhoneNumber()));
                        }

                    }

                    @Override
                    public void onFailure(NetException e) {
                        Logger.error("callbackTelePhone", "onFailure : " + e);
                        IntentUtils.callPhone(context, Uri.parse("" + adsMain.getPhoneNumber()));
                    }
                });

    }

    /**
     * Type 7 tries a deep link and type 5 tries the default browser with the landing URL, and
     * either returns at once on success. When those fail, or for any other type, the landing URL
     * opens in the in-app web page. If the URL is empty, a prompt is shown instead.
     */
    public static void openLanding(Context context, BbAdInfo2 adInfo){
        if (adInfo.getJump_type() == 7) {
            if(ApkDownloadUtils.openDeepLink(context, adInfo)){
                return;
            }
        } else if (adInfo.getJump_type() == 5) {
            if(AppUtils.openDefaultBrowser(GlobalAppContext.getContext(), adInfo.getBbAdApi().getAdsMain().getLandingUrl())){
                return;
            }
        }

        if(!TextUtils.isEmpty(adInfo.getBbAdApi().getAdsMain().getLandingUrl())) {
            new WebPageBuilder
                    .Builder(context)
                    .setUrl(adInfo.getBbAdApi().getAdsMain().getLandingUrl())
                    .setAdInfo(adInfo)
                    .setMode(2)
                    .setFlag(false)
                    .build()
                    .open();
        }else{
            PromptProvider.getInstance().show(GlobalAppContext.getContext(), "params landingUrl is null");
        }
    }

    /**
     * Only jump types 2, 3 and 4 are checked; any other type returns -1 with no side effects. The
     * checks run in order: an installed package is opened (304). Next comes a download task,
     * looked up by package name and then by the ad's download id. A task in INSTALL state with a
     * package name is opened (304), and a finished task is installed (303). When the download
     * service is missing, or nothing applies, the result is -1.
     */
    public static int checkInstalledApp(Context context, final BbAdInfo2 adInfo){
        if (adInfo.getJump_type() == 2
                || adInfo.getJump_type() == 3
                || adInfo.getJump_type() == 4) {
            final BbAdAppInfo appInfo = adInfo.getBbAdApi().getAppInfo();
            if(AppUtils.isInstalled(context, appInfo.getAppPakcage())){
                ApkDownloadUtils.openApp(context, adInfo);
                return 304;
            }

            DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
            if(downloadManager != null){
                DownloadTask task = downloadManager.findApkTask(appInfo.getAppPakcage());
                if (task == null) {
                    task = downloadManager.getApkTask(adInfo.getApkDownloadId());
                }

                if (task != null && task.status == DownloadStatus.INSTALL && !TextUtils.isEmpty(task.packageName)) {
                    // Overwrites the ad's stored package with the task's package name before
                    // openApp, which changes the ad object for later calls too.
                    appInfo.setAppPakcage(task.packageName);
                    ApkDownloadUtils.openApp(context, adInfo);
                    return 304;
                }

                // The ad's own FINISHED status is enough even if the task says otherwise, but a
                // task must exist because its file path is what gets installed.
                if (task != null && (task.status == DownloadStatus.FINISHED || adInfo.getAppStatus() == DownloadStatus.FINISHED)) {
                    if(AppUtils.install(context, task.getFilePath())){
                        return 303;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Both download methods are static synchronized and lock on the class, so only one download
     * start runs at a time. The nested call works because Java monitors are reentrant.
     */
    public static synchronized void startDownloadAd(Context context, BbAdInfo2 data){
        handleDownloadAd(context, data, false);
    }

    /**
     * Returns without reporting when the ad, its api or main info, the download id or the download
     * URL is missing. Status 304 from ApkDownloadUtils.handleClick maps to 206 and 303 maps to
     * 207. Status 106 sends 202 plus the click and download-start reports unless isZeroSize is
     * set, and always sends 321. Any other status sends nothing.
     */
    public static synchronized void handleDownloadAd(Context context, BbAdInfo2 data, boolean isZeroSize){
        if(data == null || data.getBbAdApi() == null || data.getBbAdApi().getAdsMain() == null){
            return;
        }

        if(TextUtils.isEmpty(data.getApkDownloadId()) || TextUtils.isEmpty(data.getBbAdApi().getAdsMain().getDownLoadUrl())) {
            return;
        }

        int downloadStatus = ApkDownloadUtils.handleClick(context, data, null);

        if(downloadStatus == 304){
            StatisticsDeliver.sendAdClickEventStatistics(data,  2, 206);
        } else if(downloadStatus == 303){
            StatisticsDeliver.sendAdClickEventStatistics(data,  2, 207);
        } else if(downloadStatus == 106) {
            if(!isZeroSize) {
                StatisticsDeliver.sendAdClickEventStatistics(data, 2, 202);
                ReportUrlDispatcher.reportClick(data);
                ReportUrlDispatcher.reportDownloadStart(data);
            }

            StatisticsDeliver.sendAdClickEventStatistics(data, 3, 321);
        }

    }
}

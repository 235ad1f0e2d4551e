/*
 * Runs the in-app update flow. checkUpdate first checks external storage, network access and a
 * daily rule. It then posts a version request whose UpdateCallback compares the server's version
 * code with the installed one and, if newer, shows an UpgradeDialog. Confirming the dialog starts
 * a DownloadManager download through DownloadHelper. The returned task id is stored in
 * preferences, where DownloadBroadcastReceiver looks it up. checkingUpdate and updateDialog
 * together report whether a check is in progress. A "versionCode_timestamp_count" string in
 * "show_update_tip_strategy" limits how often the update tip is shown again.
 */
package com.mimetec.app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.mirovex.v1.db.model.ServerDataResult;
import com.mimetec.app.R;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.model.VersionInfo;

import net.jalvovia.ApiConstants;

import app.deviceinfo.AppContext;
import app.deviceinfo.PreferenceStore;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import com.download.v1.utils.DeviceInfo;

public class UpdateChecker {

    /**
     * Set true when a request is sent. Cleared on failure, when no update is found, and when the
     * dialog is cancelled or dismissed.
     */
    private boolean checkingUpdate;
    private final static String TAG = "CheckUpdateTools";
    /**
     * The one dialog currently owned by the checker. showUpdateDialog replaces it, and onDismissed
     * clears it.
     */
    private UpgradeDialog updateDialog;

    private static class UpdateCheckerHolder {
        private static UpdateChecker INSTANCE = new UpdateChecker();
    }

    public static UpdateChecker getInstance() {
        if (UpdateCheckerHolder.INSTANCE == null) {
            synchronized (UpdateChecker.class) {
                if (UpdateCheckerHolder.INSTANCE == null) {
                    UpdateCheckerHolder.INSTANCE = new UpdateChecker();
                }
            }
        }
        return UpdateCheckerHolder.INSTANCE;
    }


    /**
     * Returns true only when a request was actually sent. Every false path calls
     * listener.onDismiss so the caller can continue.
     */
    public boolean checkUpdate(Activity activity, UpdateListener listener) {
        if (!DownloadHelper.isExternalStorageAvailable(GlobalAppContext.getContext())) {
            if (listener != null) {
                listener.onDismiss();
            }
            checkingUpdate = false;
            return false;
        }

        if (!NetworkUtils2.isNetworkAvailable(activity)) {// 没网
            if (listener != null) {
                listener.onDismiss();
            }
            checkingUpdate = false;
            return false;
        }

        // shouldShowUpdateTipToday writes preferences when it returns true, so it is called
        // exactly once per check.
        if (shouldShowUpdateTipToday(activity)) {
            checkingUpdate = true;
            // Source 1 is sent with the request. The callback holds this checker and the listener
            // for the response.
            requestUpdateInfo(new UpdateCallback(activity, this, listener), 1);
            return true;
        } else {
            if (listener != null) {
                listener.onDismiss();
            }
            checkingUpdate = false;
            return false;
        }
    }

    public boolean isChecking() {
        // A visible dialog counts as checking even after checkingUpdate has been cleared.
        return (updateDialog != null && updateDialog.isShowing()) || checkingUpdate;
    }


    /**
     * Posts the form fields channel=version and source=updateSource (as a string) and delivers the
     * parsed ServerDataResult to the given callback.
     */
    public void requestUpdateInfo(JavaBeanCallback<ServerDataResult<VersionInfo>> javaBeanCallback, int updateSource) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("channel", "version");
        map.put("source", updateSource + "");

        NetGo.post(ApiConstants.UserApi.CHECK_UPDATE)
                .addObjectParams(map)
                .tag("executeCheckUpdate")
                .enqueue(javaBeanCallback);
    }

    private void showUpdateDialog(Activity context, VersionInfo versionInfo) {
        showUpdateDialog( context, versionInfo, true);
    }

    /**
     * Any dialog still open is dismissed and dropped first, so at most one upgrade dialog exists.
     */
    public void showUpdateDialog(Activity context, VersionInfo versionInfo,boolean fromTip ) {
        if(context != null) {
            if (this.updateDialog != null ) {
                if (this.updateDialog.isShowing()) {
                    this.updateDialog.dismiss();
                }
                this.updateDialog = null;
            }
            final String upgradeMessages = versionInfo.getDescription();

            final String version = versionInfo.getVersionName();

            // Whether the update is forced comes from a stored preference, not from versionInfo.
            // UpdateCallback resets it to false whenever no newer version is offered.
            final boolean forcibly = GlobalPrefs.getInstance().getBoolean("bb_forcibly_upgrade", false);
            final String title = versionInfo.getTitle();
            final String message = context.getString(R.string.kg_latest_version_code, version);

            final String url = versionInfo.getUrl();
            final int versionCode = versionInfo.getVersionCode();
            final String downloadTitle = versionInfo.getTitle();
            updateDialog = new UpgradeDialog(context);
            updateDialog.setListener(new UpgradeDialog.UpgradeDialogListener() {

                @Override
                public void onCanceled() {
                    checkingUpdate = false;
                    dismissUpdateDialog();
                }

                @Override
                public void onConfirmClicked() {
                    // In forced mode the dialog stays up in its upgrading state so the app cannot
                    // be used meanwhile. Otherwise it closes and the download runs in the
                    // background.
                    if(forcibly) {
                        updateDialog.showUpgrading();
                    }else {
                        updateDialog.dismiss();
                    }
                    // isAutoDownload is false, so the task id is stored under ployUpdateId.
                    // DownloadBroadcastReceiver then treats it as a manual download and installs
                    // it on completion.
                    UpdateChecker.this.startDownload(GlobalAppContext.getContext(),
                            AppContext.appVersion, versionCode, url, "", downloadTitle, false);
                    StatisticsReporter.getInstance().reportUpgradeDialogClick();

                }

                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onDismissed(DialogInterface dialog) {
                    // The field is cleared only if it still refers to this dialog, so a newer
                    // dialog created by another showUpdateDialog call is kept.
                    if (updateDialog == dialog) {
                        updateDialog = null;
                    }
                    dismissUpdateDialog();
                    checkingUpdate = false;
                }

            });
            // The dialog is built but not shown when the activity is already finishing.
            if (!(context == null || context.isFinishing())) {
                updateDialog.showUpgrade(title, message, upgradeMessages, forcibly);
            }
        }
    }

    private void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }


    /**
     * onDismiss is called whenever the check ends without an update dialog.
     */
    public interface UpdateListener {
        void onProceed();

        void onDismiss();
    }

    /**
     * Holds the activity weakly so that a pending network request does not keep it alive. The
     * response is dropped if the activity is gone or finishing.
     */
    public static class UpdateCallback extends JavaBeanCallback<ServerDataResult<VersionInfo>>{
        WeakReference<Activity> activityRef;
        UpdateListener listener;

        UpdateChecker checker;

        public UpdateCallback(Activity context, UpdateChecker instance, UpdateListener updateListener){
            if(context != null) {
                this.activityRef = new WeakReference<Activity>(context);
            }
            checker = instance;
            listener = updateListener;
        }

        @Override
        public void onSuccess(NetResponse<ServerDataResult<VersionInfo>> response) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "onSuccess = ");
            }
            // With no activity given to the constructor, successful responses are ignored
            // entirely.
            if(activityRef != null){
                Activity context = activityRef.get();
                if(context == null || context.isFinishing()){
                    return;
                }
                ServerDataResult<VersionInfo> result = response==null?null:response.getBody();
                VersionInfo info = result == null ? null : result.getData();
                // Only a body with code "A0000" and non-null data counts as a valid answer.
                // Anything else ends the check like a failure.
                if (info != null && TextUtils.equals(result.getCode(), "A0000")) {
                    // For example, server versionCode 120 against installed 118 shows the dialog.
                    // 118 against 118 ends the check and clears the forced flag.
                    if (checker != null && info.getVersionCode() > DeviceInfo.getAppVersionCode(GlobalAppContext.getContext())) {
                        checker.showUpdateDialog(context, info);
                    }else {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        if (checker != null) {
                            checker.checkingUpdate = false;
                        }
                        GlobalPrefs.getInstance().putBoolean("bb_forcibly_upgrade", false);
                    }
                } else {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    if (checker != null) {
                        checker.checkingUpdate = false;
                    }
                    GlobalPrefs.getInstance().putBoolean("bb_forcibly_upgrade", false);
                }
            }
        }

        @Override
        public void onFailure(NetException exceptionContent) {
            // Unlike the success path, a failure leaves the stored forced-upgrade flag unchanged.
            if (listener != null) {
                listener.onDismiss();
            }
            if (checker != null) {
                checker.checkingUpdate = false;
            }
        }


    }
    /**
     * Reads the strategy string "vc_time_count". If it is for this versionCode and its count is
     * above 0, it returns without action. Otherwise it writes a fresh "versionCode_now_3" and
     * starts an automatic download. For example, a stored "125_T_2" with versionCode 125 returns,
     * while versionCode 126 rewrites it and downloads. A malformed string throws inside the try
     * and skips the download.
     */
    private void showUpdateTip(Activity activity, VersionInfo versionInfo){
        final String url = versionInfo.getUrl();
        final int versionCode = versionInfo.getVersionCode();
        final String downloadTitle = versionInfo.getTitle();
        if(activity!= null && !activity.isFinishing()){
            String updateTipStrategy = PreferenceStore.getInstance().getString("show_update_tip_strategy", null);
            try {
                if (!TextUtils.isEmpty(updateTipStrategy)) {
                    String[] strategys = TextUtils.split(updateTipStrategy, "_");
                    if (strategys.length == 3) {
                        int updateVc = Integer.parseInt(strategys[0]);
                        int sliceTimes = Integer.parseInt(strategys[2]);
                        if (updateVc != versionCode) {
                        } else if (sliceTimes <= 0) {
                        } else {
                            return;
                        }
                    }
                }
                String strategyStr = versionCode + "_" + System.currentTimeMillis() + "_3";
                PreferenceStore.getInstance().putStringAsync("show_update_tip_strategy", strategyStr);
                // isAutoDownload true stores the task id under autoUpdateVersionTaskId, so the
                // receiver posts a notification instead of installing directly.
                startDownload(activity, activity.getPackageName(), versionCode, url, "", downloadTitle, true);
            } catch (Exception e) {

            }

        }

    }

    /**
     * Keeps the stored version code but restarts the timestamp at now with a count of 3. It runs
     * when the auto-update notification is dismissed. A non-numeric first part throws
     * NumberFormatException to the caller.
     */
    public void resetUpdateTipStrategy() {
        String updateTipStrategy = PreferenceStore.getInstance().getString("show_update_tip_strategy", null);
        if (!TextUtils.isEmpty(updateTipStrategy)) {
            String[] strategys = TextUtils.split(updateTipStrategy, "_");
            if (strategys.length == 3) {
                int updateVc = Integer.parseInt(strategys[0]);
                String strategyStr = updateVc + "_" + System.currentTimeMillis() + "_3";
                PreferenceStore.getInstance().putStringAsync("show_update_tip_strategy", strategyStr);
            }
        }
    }

    /**
     * The downloadId argument is the version code, used to build the file name, e.g. apkName "x"
     * and 125 give "x-125". The MIME type is derived from the URL's extension, and an empty title
     * falls back to app_name. Only a non-negative task id from DownloadHelper is recorded.
     */
    private void startDownload(Context context, String apkName, int downloadId, String url, String alias, String downloadTitle, boolean isAutoDownload) {
        DownloadRequest request = new DownloadRequest(DownloadType.Apk);
        request.setDownloadId(downloadId);
        request.setDownloadUrl(url);
        request.setAlias(alias);
        request.setTitle(TextUtils.isEmpty(downloadTitle) ? context.getString(R.string.app_name) : downloadTitle);
        request.setApkName(apkName);
        request.setFileName(apkName + "-" + downloadId);
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));

        long downloadTaskId = DownloadHelper.startDownload(context, request, isAutoDownload);
        if (downloadTaskId >= 0) {
            PreferenceStore.getInstance().putStringAsync(isAutoDownload ? PreferenceStore.autoUpdateVersionTaskId : PreferenceStore.ployUpdateId, String.valueOf(downloadTaskId));
        }
    }

    /**
     * 判断是否需要提示更新
     */
    private boolean shouldShowUpdateTipToday(Context context) {
        // On a new calendar day it returns true and records today. The exception is just after
        // midnight (hour 0–4) when the last check was exactly one day earlier: that returns false
        // without recording today. On the same day it returns true again only if the strategy
        // count is below 3 and more than 28800000 ms (8 hours) have passed since its timestamp. In
        // that case the timestamp is refreshed and the count kept.
        boolean shouldShow = false;
        if (context != null) {
            String lastDate = PreferenceStore.getInstance().getString(PreferenceStore.lastCheckUpdate, null);
            // Dates are compared as yyyyMMdd strings in the default time zone. Parsing both back
            // gives whole-day differences, so consecutive days yield gap 1.
            DateFormat df = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
            String today = df.format(new Date());
            if (!TextUtils.equals(today, lastDate)) {
                try {
                    if (lastDate != null) {
                        long todayTime = df.parse(today).getTime();
                        long lastTime = df.parse(lastDate).getTime();
                        long gap = (todayTime - lastTime) / 1000 / 3600 / 24;
                        // HOUR_OF_DAY <= 4 covers the hours 00:00–04:59.
                        if (gap == 1 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 4) {
                            //当前时间不晚于凌晨四点且距离上次检测更新时间相隔1天
                            return shouldShow;
                        }
                    }
                } catch (Exception ex) {
                    //出现异常也不影响用户检测更新
                }
                // A parse failure falls through to here, so the check still proceeds.
                shouldShow = true;
                PreferenceStore.getInstance().putStringAsync(PreferenceStore.lastCheckUpdate,today);
            } else {
                String updateTipStrategy = PreferenceStore.getInstance().getString("show_update_tip_strategy", null);
                try {
                    if (!TextUtils.isEmpty(updateTipStrategy)) {
                        String[] strategys = TextUtils.split(updateTipStrategy, "_");
                        if (strategys.length == 3) {
                            int updateVc = Integer.parseInt(strategys[0]);
                            int sliceTimes = Integer.parseInt(strategys[2]);
                            long lastDisplayTime = Long.parseLong(strategys[1]);
                            if (sliceTimes< 3 && System.currentTimeMillis() - lastDisplayTime > 28800000L) {
                                shouldShow = true;
                                String strategyStr = updateVc + "_" + System.currentTimeMillis() + "_" + sliceTimes;
                                PreferenceStore.getInstance().putStringAsync("show_update_tip_strategy", strategyStr);

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return shouldShow;
    }

}

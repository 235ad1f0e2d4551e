/*
 * Handles DownloadManager broadcasts for the app's own downloads. It also handles a custom action
 * sent when the update notification is dismissed. A download is recognised by comparing its id
 * with task ids stored in preferences for the manual, auto, bfkg, friend and calendar downloads.
 * The receiver then queries DownloadManager for that id's status and local file. Manual, bfkg,
 * friend and calendar APKs are installed as soon as they complete. A finished auto download
 * instead posts a notification whose tap re-sends the click broadcast (which installs) and whose
 * removal sends ACTION_NOTIFICATION_CANCEL (which deletes the file and refreshes the tip strategy
 * in UpdateChecker).
 */
package com.mimetec.app.update;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.mimetec.app.R;
import com.mimetec.app.deliver.StatisticsReporter;

import app.deviceinfo.AppPrefs;
import app.deviceinfo.PreferenceStore;

import java.io.File;

import video.yixia.tv.lab.io.IoUtil;
import app.util2.Logger;
import video.yixia.tv.lab.utils.NotificationUtils;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    /**
     * Sent by the notification's delete intent in showDownloadNotification, i.e. when the user
     * swipes the update notification away.
     */
    public static final String ACTION_NOTIFICATION_CANCEL = "action_download_notification_cancel";

    /**
     * A single fixed id, so each new auto-download notification replaces the previous one. The
     * click path cancels it by this id.
     */
    public static final int NOTIFICATION_ID = 12235;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("DownloadBroadcastReceiver", "action = " + action);
        if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            // A missing extra yields 0. That only matches if some stored id equals 0, because the
            // long-valued lookups default to -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Friend downloads are not listed here, so tapping their system notification triggers
            // nothing in this receiver.
            if (isCalendarDownload(downloadId) || isManualDownload(downloadId) || isBfkgDownload(downloadId) || isAutoDownload(downloadId)) {
                DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cur = mgr.query(query);
                try {
                    // A null cursor or a row that no longer exists means nothing happens.
                    if (null != cur && cur.moveToFirst()) {
                        int status = cur.getInt(cur
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        String filename = cur.getString(cur
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(filename)) {
                            Uri uri = Uri.parse(filename);
                            // COLUMN_LOCAL_URI holds a file URI string, so its path part is turned
                            // into an absolute file path for the installer.
                            String localPath = new File(uri.getPath()).getAbsolutePath();
                            Logger.warn("DownloadBroadcastReceiver", "ACTION_NOTIFICATION_CLICKED status = "
                                    + status + "; localPath = " + localPath);
                            // Taps on notifications of downloads that are still running or have
                            // failed are only logged.
                            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                // 成功结束，安装应用
                                if (isManualDownload(downloadId)) {
                                    DownloadHelper.installApk(context, localPath);
                                } else if (isBfkgDownload(downloadId)) {
                                    DownloadHelper.installApk(context, localPath);
                                } else if (isAutoDownload(downloadId)) {
                                    // For auto downloads the tap comes from the app's own
                                    // notification, so that notification is removed before
                                    // installing. The install is flagged in preferences and
                                    // reported.
                                    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                                    manager.cancel(DownloadBroadcastReceiver.NOTIFICATION_ID);
                                    DownloadHelper.installApk(context, localPath);
                                    PreferenceStore.getInstance().putBooleanAsync("auto_new_app_version_show", true);
                                    StatisticsReporter.report("update_auto_notify_click");
                                }
                                // This check sits outside the else-if chain and is evaluated on
                                // its own.
                                if (isCalendarDownload(downloadId)) {
                                    DownloadHelper.installApk(context, localPath);
                                }
                            }
                        }
                    }
                } finally {
                    // The cursor is closed whether or not a row was read.
                    IoUtil.closeSilently(cur);
                }
            }
        }else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Logger.debug("DownloadBroadcastReceiver", "downLoadId = "+downloadId);
            // Unlike the click branch, friend downloads are included on completion.
            if (isCalendarDownload(downloadId) || isFriendDownload(downloadId) || isManualDownload(downloadId) || isBfkgDownload(downloadId) || isAutoDownload(downloadId)) {
                DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cur = mgr.query(query);
                // A null cursor ends handling at once. closeSilently is called with the null value
                // before returning.
                if (null == cur) {
                    IoUtil.closeSilently(cur);
                    return;
                }

                try {
                    if(cur.moveToFirst()){
                        int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        int info = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON));
                        String title = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_TITLE));

                        String filename = cur.getString(cur
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(filename)) {
                            Uri uri = Uri.parse(filename);
                            String localPath = new File(uri.getPath()).getAbsolutePath();
                            Logger.warn("DownloadBroadcastReceiver", "ACTION_DOWNLOAD_COMPLETE status = "+status+"; localPath = "+localPath+";info="+info+";title="+title);
                            // Only STATUS_SUCCESSFUL has a case. Failed or other statuses reach
                            // this point only to be logged.
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    //成功结束，安装应用
                                    if (isManualDownload(downloadId)) {
                                        PreferenceStore.getInstance().putBooleanAsync("manual_new_app_version_show", true);
                                        DownloadHelper.installApk(context, localPath);
                                        StatisticsReporter.report("update_check_download");
                                    } else if (isBfkgDownload(downloadId)) {
                                        DownloadHelper.installApk(context, localPath);
                                    } else if(isAutoDownload(downloadId)){
                                        // The id is narrowed to int for the PendingIntent request
                                        // codes and widened back to long in the extras, e.g. id 42
                                        // becomes request code 42 and extra 42L.
                                        showDownloadNotification(context, title, (int) downloadId);
                                        StatisticsReporter.report("update_auto_download");
                                    }else if(isFriendDownload(downloadId)) {
                                        DownloadHelper.installApk(context, localPath);
                                    } else if (isCalendarDownload(downloadId)) {
                                        DownloadHelper.installApk(context, localPath);
                                    }
                                    break;

                            }
                        }
                    }

                } catch (Exception e) {

                }finally {
                    IoUtil.closeSilently(cur);
                }
            }
        }else if(ACTION_NOTIFICATION_CANCEL.equals(action)){
            // Arrives from the delete intent built in showDownloadNotification. Only the
            // auto-update download is handled.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (isAutoDownload(downloadId)) {
                DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cur = mgr.query(query);
                try {
                    // The tip strategy is refreshed before the cursor is checked, so the dismissal
                    // is recorded even if the download record is gone.
                    UpdateChecker.getInstance().resetUpdateTipStrategy();
                    StatisticsReporter.report("update_auto_notify_cancel");
                    if (null != cur  && cur.moveToFirst()) {
                        // 通知被删除时删除已下载的文件
                        String filename = cur.getString(cur
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(filename)) {
                            Uri uri = Uri.parse(filename);
                            File file = new File(uri.getPath());
                            // Removing the notification discards the downloaded APK, so a later
                            // update has to be downloaded again.
                            DownloadHelper.deleteRecursively(file);
                            Logger.warn("DownloadBroadcastReceiver", "NOTIFICATION_DELETED_ACTION delete File");
                        }
                    }
                } catch (Exception e) {

                }finally {
                    IoUtil.closeSilently(cur);
                }
            }

        }
    }


    /**
     * The manual task id is stored as a decimal string under ployUpdateId by
     * UpdateChecker.startDownload. An absent or empty value never matches.
     */
    private boolean isManualDownload(long downloadId) {
        String downloadIdStr = PreferenceStore.getInstance().getString(PreferenceStore.ployUpdateId, null);
        return !TextUtils.isEmpty(downloadIdStr) && TextUtils.equals(downloadIdStr, Long.toString(downloadId));
    }

    private boolean isBfkgDownload(long downloadId) {
        // A -1 default means that, with no stored id, only a download id of -1 would match.
        long bfkgId = PreferenceStore.getInstance().getLong("bfkg_download", -1);
        return bfkgId == downloadId;
    }

    private boolean isFriendDownload(long downloadId) {
        long friendDownloader = PreferenceStore.getInstance().getLong("friend_dl_kuaikan_download", -1);
        return friendDownloader == downloadId;
    }

    /**
     * Same string comparison as isManualDownload, but against the task id that UpdateChecker
     * stores for automatic downloads.
     */
    private boolean isAutoDownload(long downloadId) {
        String autoDownloadIdStr = PreferenceStore.getInstance().getString(PreferenceStore.autoUpdateVersionTaskId, null);
        return !TextUtils.isEmpty(autoDownloadIdStr) && TextUtils.equals(autoDownloadIdStr, Long.toString(downloadId));
    }

    private boolean isCalendarDownload(long downloadId){
        // The calendar task id is read from AppPrefs, not PreferenceStore like the others.
        long downloadCalendarId = AppPrefs.getInstance().getLong("kg_wifi_calendar_download_task_id", -1);
        return downloadCalendarId == downloadId;
    }

    /**
     * The notification uses the download title as both its title and ticker, plays the default
     * notification sound, and carries two broadcasts that both use id as their request code and
     * extra. They are told apart by their different actions.
     */
    private void showDownloadNotification(Context context, String title, int id){
        NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(context, "notification_download_category");

        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification);
        builder.setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setTicker(title)
                .setSound(ringUri)
                .setContentIntent(PendingIntent.getBroadcast(context, id, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id), 0))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, new Intent(ACTION_NOTIFICATION_CANCEL)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id), 0));

        Notification notification = builder.build();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Posted under the fixed NOTIFICATION_ID rather than the download id, which is why the
        // click branch can cancel it without knowing which download it was.
        manager.notify(NOTIFICATION_ID, notification);
    }
}

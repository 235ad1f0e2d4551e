/*
 * Shows and cancels the download notifications through one shared instance. Three reused
 * NotificationCompat builders each post under a fixed id: downloadingId for progress and state,
 * resultId for completion, deletion and task status, and networkId for network and storage alerts.
 * Because a builder is reused, anything a call does not set again, such as the content intent,
 * carries over from the last notification built with it, and a new post replaces the one already
 * shown under that id. Every show method returns the posted Notification, or null when enabled is
 * false or building failed.
 */
package download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.download.v1.bean.DownloadObject;
import com.example.kgdownload.R;

import video.yixia.tv.lab.utils.NotificationUtils;
import com.obdezo.StringUtils2;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
public class DownloadNotifier {
    private static final String logTag = "DownloadNotificationExt";
    private NotificationCompat.Builder downloadingBuilder;
    private NotificationCompat.Builder resultBuilder;
    private NotificationCompat.Builder networkBuilder;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Checked by every show method. Only the constructor and enable() write it, and both set it to
     * true.
     */
    private boolean enabled = true;
    private PendingIntent contentIntent;
    private static DownloadNotifier instance;
    public static final int downloadingId = 0x14;
    public static final int resultId = 0x15;
    public static final int networkId = 0x16;


    private DownloadNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel setup for "notification_download_category" runs before any
        // builder is created from that category.
        NotificationUtils.beforeCreateNotificationBuilder(this.context,
                "notification_download_category", this.notificationManager);
        this.downloadingBuilder = NotificationUtils.createNotificationBuilder(this.context,
                "notification_download_category");
        this.resultBuilder = NotificationUtils.createNotificationBuilder(this.context,
                "notification_download_category");
        this.networkBuilder = NotificationUtils.createNotificationBuilder(this.context,
                "notification_download_category");
        this.enabled = true;

        // The intent has no action and names only this app's package, with request code 0. It
        // is used only as the tap action for the deleted-file notification.
        contentIntent = PendingIntent.getActivity(context, 0,
                new Intent().setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first
     * caller's context is kept; contexts passed later are ignored.
     */
    public synchronized static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    public int getSmallIcon() {
        // API 21 and later use the 24-size icon resource; older versions use the plain icon.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return R.mipmap.ic_notification_24;
        } else {
            return R.mipmap.ic_notification;
        }
    }


    /**
     * 下载中通知栏 -显示下载进度
     */
    public Notification showDownloadProgress(
              DownloadObject info) {
        Notification notification = null;

        // Held false, so the progress notification is always posted as ongoing.
        final boolean showWhen = false;
        if (enabled) {
            try {
                long totalBytes = info.totalBytes;
                // Bytes are clamped into the range 0 to totalBytes. Example: totalBytes -1 becomes
                // 0, and then 5000 downloaded bytes become min(5000, 0) = 0, giving "0/0".
                totalBytes = Math.max(0, totalBytes);
                long currentBytes = info.getDownloadedBytes();
                currentBytes = Math.max(0, currentBytes);
                currentBytes = Math.min(currentBytes, totalBytes);
                // The percentage shown is info.progress cast to int, not computed from the clamped
                // bytes.
                int progress = (int) (info.progress);

                String message = StringUtils2.formatSize(currentBytes) + "/"
                        + StringUtils2.formatSize(totalBytes) + " (" + progress + "%)";
                this.downloadingBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker(info.getFileName() + " 开始缓存").setContentTitle(info.getFileName())
                        .setContentText("正在缓存 " + message)
                        .setOngoing(!showWhen)
                        .setPriority(Notification.PRIORITY_HIGH);

                // Tapping the notification opens the download screen through buildPendingIntent,
                // with downloadingId as the extra.
                this.downloadingBuilder.setContentIntent(buildPendingIntent(downloadingId));
                Notification built = this.downloadingBuilder.build();
                notificationManager
                        .notify(downloadingId, built);
                notification = built;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    /**
     * 下载中通知栏 - 显示下载状态
     */
    public Notification updateDownloadState(DownloadObject info) {
        Notification notification = null;
        if (enabled) {

            String content = "";
            // Waiting and pausing share the stopped text. Any status not listed leaves the text
            // empty.
            switch (info.status) {
                case WAITING:
                case PAUSING:
                    content = context.getString(R.string.kg_down_state_stop);
                    break;
                case DOWNLOADING:
                case STARTING:
                case DEFAULT:
                    long totalBytes = info.totalBytes;
                    totalBytes = Math.max(0, totalBytes);
                    long currentBytes = info.getDownloadedBytes();
                    currentBytes = Math.max(0, currentBytes);
                    currentBytes = Math.min(currentBytes, totalBytes);

                    int percent = (int) info.progress;
                    content = "正在缓存 " + StringUtils2.formatSize(currentBytes) + "/"
                            + StringUtils2.formatSize(totalBytes) + " (" + percent + "%)";
                    break;
                case FINISHED:
                    content = context.getString(R.string.kg_down_state_complete);
                    break;
                case FAILED:
                    content = context.getString(R.string.kg_down_state_failure);
                    break;
                case PAUSING_SDFULL:
                    content = "SD卡已满 暂停";
                    break;
                case PAUSING_SDREMOVE:
                    content = "SD卡移除 暂停";
                    break;
                case PAUSING_NO_NETWORK:
                    content = "无网络 暂停";
                    break;
                case PAUSING_NO_WIFI:
                    content = "运营商网络  暂停";
                    break;
            }
            try {
                // No content intent is set here, so the tap action is whichever one
                // showDownloadProgress last put on the shared builder.
                this.downloadingBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker(null).setContentTitle(info.getFileName())
                        .setContentText(content)
                        .setOngoing(true)
                        .setPriority(Notification.PRIORITY_HIGH);
                notification = this.downloadingBuilder.build();
                notificationManager.notify(downloadingId, notification);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                notification = null;
            }
        }
        return notification;
    }

    public Notification showDeleted(String fileName, DownloadObject info) {

        Notification notification = null;

        if (enabled) {
            try {
                this.resultBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker(fileName + "已删除").setContentTitle(fileName)
                        .setContentText("已删除该缓存").setOngoing(false)
                        .setAutoCancel(true);
                // Unlike the other result notifications, this one uses the package-only
                // contentIntent built in the constructor.
                this.resultBuilder.setContentIntent(contentIntent);
                Notification built = this.resultBuilder.build();
                notificationManager.notify(resultId, built);
                notification = built;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    /**
     * 下载结束的通知栏 - 显示结果
     */
    public Notification showTaskStatus(DownloadObject info, String statusMsg) {
        Notification notification = null;
        if (enabled) {
            try {
                // statusMsg is used as both the ticker suffix and the body text, and it replaces
                // any completion or deletion notification already shown under resultId.
                this.resultBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker(info.getFileName() + " " + statusMsg)
                        .setContentTitle(info.getFileName()).setContentText(statusMsg)
                        .setOngoing(false)
                        .setAutoCancel(true);
                this.resultBuilder.setContentIntent(buildPendingIntent(resultId));
                Notification built = this.resultBuilder.build();
                notificationManager.notify(resultId, built);
                notification = built;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    public Notification showCacheComplete(DownloadObject downloadObject) {
        Notification notification = null;
        if (enabled) {
            try {
                this.resultBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker(downloadObject.getFileName() + "缓存完成").setContentTitle(downloadObject.getFileName())
                        .setContentText("缓存完成")
                        .setOngoing(false)
                        .setAutoCancel(true);
                this.resultBuilder.setContentIntent(buildPendingIntent(resultId));
                Notification built = this.resultBuilder.build();
                notificationManager.notify(resultId, built);
                notification = built;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return notification;
    }

    public void cancelResult() {
        notificationManager.cancel(resultId);
    }

    public void cancelDownloading() {
        try {
            notificationManager.cancel(downloadingId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void cancelNetwork() {
        notificationManager.cancel(networkId);
    }

    public void enable() {
        this.enabled = true;
    }

    public Notification showNetworkDisconnected() {
        Notification notification = null;
        if (enabled) {
            try {
                // A tap on the disconnect alert opens Wi-Fi settings. Exceptions are dropped
                // without a trace, and null is returned.
                this.networkBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker("网络提醒")
                        .setContentTitle("网络提醒").setContentText("网络已经断开")
                        .setOngoing(false).setAutoCancel(true);

                this.networkBuilder.setContentIntent(buildWifiSettingsIntent());

                Notification built = this.networkBuilder.build();
                notificationManager
                        .notify(networkId, built);
                notification = built;

            } catch (Exception e) {
            }
        }
        return notification;
    }

    public Notification showWifiDisconnected() {
        Notification notification = null;
        if (enabled) {
            try {
                // Shares networkId with the other network alerts, so this replaces a "network
                // disconnected" notice instead of stacking with it.
                this.networkBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker("网络提醒")
                        .setContentTitle("网络提醒").setContentText("Wifi 已经断开")
                        .setOngoing(false).setAutoCancel(true);

                this.networkBuilder.setContentIntent(buildWifiSettingsIntent());

                Notification built = this.networkBuilder.build();
                notificationManager
                        .notify(networkId, built);
                notification = built;

            } catch (Exception e) {
            }
        }
        return notification;
    }

    public Notification showStorageRemoved() {
        Notification notification = null;
        if (enabled) {
            try {
                // Uses the network builder and id, so it replaces any network alert. Its tap
                // action also opens Wi-Fi settings.
                this.networkBuilder
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon(
                                BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_notification))
                        .setTicker("存储提醒")
                        .setContentTitle("存储提醒").setContentText("存储卡已经移除")
                        .setOngoing(false).setAutoCancel(true);

                this.networkBuilder.setContentIntent(buildWifiSettingsIntent());

                Notification built = this.networkBuilder.build();
                notificationManager
                        .notify(networkId, built);
                notification = built;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }


    public void cancelAll() {
        notificationManager.cancel(downloadingId);
        notificationManager.cancel(resultId);
        notificationManager.cancel(networkId);
    }

    /**
     * Delegates straight to showDownloadProgress.
     */
    private Notification refreshProgress(DownloadObject info) {

        return showDownloadProgress(info);
    }

    private PendingIntent buildPendingIntent(int downloadStatus) {
        // The action is the app package name followed by ".download". The extra "download" carries
        // the notification id passed in: downloadingId or resultId.
        Intent intentClick = new Intent(context.getPackageName() + ".download");
        intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentClick.putExtra("download", downloadStatus);
        // The request code is that id, so the downloading and result intents are separate
        // PendingIntents. FLAG_UPDATE_CURRENT updates the extras of the existing one for the same
        // id.
        return PendingIntent.getActivity(context,
                downloadStatus, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildWifiSettingsIntent() {

        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);

        // Request code 0 with an explicit settings action, so this does not collide with
        // contentIntent, which uses an Intent with no action.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }
}

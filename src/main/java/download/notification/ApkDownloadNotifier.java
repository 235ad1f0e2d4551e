/*
 * Shows and updates the system notifications for APK downloads: a per-download progress
 * notification while the file waits, downloads, pauses or fails, an installed notification once
 * the package is present, and one shared notification for network loss or storage removal. Callers
 * get the single instance, then call showWaiting, showStarting or updateProgress as a download
 * changes. Each of these derives a notification id from the owner id, records it in undoneIds
 * under the channel id, and posts a notification built from that owner's reusable builder.
 * showInstalled does the same through doneIds, and the cancel methods look ids up in those maps to
 * remove the notifications. Most posting runs on the download thread pool, and the custom views
 * are built on the main thread when that finishes in time.
 */
package download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mirovex.commponent.download.DownloadStatus;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.thread.DownloadThreadPool;
import com.download.v1.utils.ApkDownloadReceiver;
import com.example.kgdownload.R;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tv.yixia.component.third.image.ImageLoaderHolder;

import app.util2.Logger;
import video.yixia.tv.lab.system.AppUtils;
import app.util2.MainThreadHandler;
import video.yixia.tv.lab.utils.NotificationUtils;
import com.obdezo.StringUtils2;

/**
 * A process-wide singleton. The show and update methods return at once when enabled is false,
 * while the cancel methods run regardless of it.
 */
public class ApkDownloadNotifier {

    /**
     * Fixed id shared by the network and storage notifications, so posting one replaces the other,
     * and cancelEnvironment removes whichever is shown.
     */
    public static final int NOTIFY_ID_SYSTEM = 210;
    /**
     * Appended as text, not added, to a numeric owner id to form the in-progress notification id;
     * owner "57" gives 571.
     */
    public static final int NOTIFY_TYPE_UNDONE = 1;
    /**
     * Appended the same way for the installed notification and the install intent's request code;
     * owner "57" gives 572, so it does not collide with 571.
     */
    public static final int NOTIFY_TYPE_DONE = 2;        //安装

    private static final String TAG = "ApkDownloadNotificationExt";
    private static ApkDownloadNotifier instance;
    /**
     * Holds one latch per calling thread for the main-thread handoff in buildUndoneNotification.
     * It is created lazily under the instance lock and cleared after each wait, because a latch
     * that has counted down cannot be reused.
     */
    ThreadLocal<CountDownLatch> latches;
    /**
     * In-progress builders keyed by the owner id's hash code, so successive updates of one
     * download reuse and rewrite the same builder. Entries are created in getBuilder and dropped
     * by cancelUndone.
     */
    private SparseArrayCompat<NotificationCompat.Builder> builderMap;
    /**
     * One builder shared by every installed notification; each call overwrites its fields before
     * building.
     */
    private NotificationCompat.Builder doneBuilder;
    /**
     * Builder for the shared network and storage notice.
     */
    private NotificationCompat.Builder defaultBuilder;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Maps a channel id to the in-progress notification id that was posted, so cancelUndone and
     * clearAndClose can cancel it without recomputing the id.
     */
    private ArrayMap<String, Long> undoneIds;
    /**
     * Maps a channel id to the installed notification id that was posted; cancelDone reads it.
     */
    private ArrayMap<String, Long> doneIds;
    /**
     * Gate checked at the start of every show and update method.
     */
    private boolean enabled = true;
    /**
     * Launches this app's own package. It is the click target for in-progress notifications that
     * use custom views, and for finished downloads whose package is already installed.
     */
    private PendingIntent defaultIntent;

    /**
     * The context is kept for the life of the singleton. The channel is prepared before the two
     * builders are created on it. If this app has no launch intent, defaultIntent stays null,
     * because the fallback in getLaunchPendingIntent reads this field before it has been set.
     */
    private ApkDownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.beforeCreateNotificationBuilder(context, "Notification_ApkDownload_category", notificationManager);
        doneBuilder = NotificationUtils.createNotificationBuilder(this.context, "Notification_ApkDownload_category");
        defaultBuilder = NotificationUtils.createNotificationBuilder(this.context, "Notification_ApkDownload_category");
        enabled = true;
        undoneIds = new ArrayMap<>();
        doneIds = new ArrayMap<>();
        defaultIntent = getLaunchPendingIntent(this.context.getPackageName());
    }

    /**
     * Creates the instance on the first call; the context passed on any later call is ignored.
     */
    public synchronized static ApkDownloadNotifier getInstance(Context context) {
        if (instance == null)
            instance = new ApkDownloadNotifier(context);
        return instance;
    }

    /**
     * API 21 and above get the separate 24 icon resource; older versions get the plain one.
     */
    public int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= 21 ? R.mipmap.ic_notification_24 : R.mipmap.ic_notification;
    }

    /**
     * Synchronized because it is reached both from pool threads and from the caller's thread, and
     * the map is created lazily here.
     */
    private synchronized NotificationCompat.Builder getBuilder(ApkDownloadObject object) {
        if (builderMap == null) {
            builderMap = new SparseArrayCompat<>();
        }
        NotificationCompat.Builder builder = builderMap.get(object.ownerId.hashCode());
        if (builder == null) {
            builder = NotificationUtils.createNotificationBuilder(context, "Notification_ApkDownload_category");
            builderMap.put(object.ownerId.hashCode(), builder);
        }
        return builder;
    }

    /**
     * Building and posting run on the download pool, and this method returns immediately. Any
     * exception is printed and dropped, so a failed post leaves the earlier notification as it
     * was. The action text is empty.
     */
    public void showWaiting(final ApkDownloadObject object) {
        if (!enabled) return;
        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String statusText = context.getString(R.string.kg_apk_down_state_wait);
                    String actionText = "";
                    Notification notification = buildUndoneNotification(getBuilder(object), object, actionText, statusText);
                    long id;
                    // A numeric owner id is concatenated with the suffix and parsed, so "57"
                    // becomes 571. Any other owner id uses its hash code. Either way the id is
                    // recorded under the channel id so it can be cancelled later.
                    if (StringUtils2.isNumeric(object.ownerId)) {
                        id = Long.valueOf(object.ownerId + NOTIFY_TYPE_UNDONE);
                        putUndoneId(object.channelId, id);
                    } else {
                        id = object.ownerId.hashCode();
                        putUndoneId(object.channelId, id);
                    }
                    // The long id is cast to int for the notification API. Posting the same id
                    // again replaces the shown notification instead of adding a second one.
                    notificationManager.notify((int) id, notification);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike showWaiting. It returns the posted
     * notification, or null when disabled or when building or posting throws.
     */
    public Notification showStarting(ApkDownloadObject object) {
        Notification notification = null;
        if (!enabled) return notification;
        try {
            String actionText = context.getString(R.string.kg_apk_down_state_stop);
            String statusText = context.getString(R.string.kg_apk_down_state_start_doing);
            Notification built = buildUndoneNotification(getBuilder(object), object, statusText, actionText);
            long id;
            if (StringUtils2.isNumeric(object.ownerId)) {
                id = Long.valueOf(object.ownerId + NOTIFY_TYPE_UNDONE);
                putUndoneId(object.channelId, id);
            } else {
                id = object.ownerId.hashCode();
                putUndoneId(object.channelId, id);
            }
            notificationManager.notify((int) id, built);
            notification = built;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return notification;
    }

    /**
     * The texts are chosen on the caller's thread from the current status, then building and
     * posting run on the pool. A status not listed below leaves both texts empty. For example,
     * PAUSING_SDFULL gives the SD-card-full pause text with the start action.
     */
    public void updateProgress(final ApkDownloadObject object) {
        if (!enabled) return;
        String statusTmp = "";
        String actionTmp = "";

        switch (object.status) {
            case STARTING:
            case DEFAULT:
                statusTmp = "";
                actionTmp = context.getString(R.string.kg_apk_down_state_wait);
                break;
            case FAILED:
                statusTmp = context.getString(R.string.kg_down_state_failure);
                actionTmp = context.getString(R.string.kg_apk_down_state_restart);
                break;
            case WAITING:
                statusTmp = "";
                actionTmp = context.getString(R.string.kg_apk_down_state_wait);
                break;
            case PAUSING_NO_NETWORK:
                statusTmp = "无网络 暂停";
                actionTmp = context.getString(R.string.kg_apk_down_state_start);
                break;
            case PAUSING_SDREMOVE:
                statusTmp = "SD卡移除 暂停";
                actionTmp = context.getString(R.string.kg_apk_down_state_start);
                break;
            case PAUSING_SDFULL:
                statusTmp = "SD卡已满 暂停";
                actionTmp = context.getString(R.string.kg_apk_down_state_start);
                break;
            case DOWNLOADING:
                statusTmp = context.getString(R.string.kg_apk_down_state_doing);
                actionTmp = context.getString(R.string.kg_apk_down_state_stop);
                break;
            case PAUSING:
                statusTmp = context.getString(R.string.kg_apk_down_state_stop);
                actionTmp = context.getString(R.string.kg_apk_down_state_start);
                break;
            case FINISHED:
                statusTmp = context.getString(R.string.kg_apk_down_state_complete);
                actionTmp = context.getString(R.string.kg_apk_down_state_install);
                break;
        }

        // Copied into final locals so the anonymous Runnable can capture them.
        final String statusText = statusTmp;
        final String actionText = actionTmp;

        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    long id;
                    if (StringUtils2.isNumeric(object.ownerId)) {
                        // A numeric owner id gets the concatenated "…1" id, as in showWaiting and
                        // showStarting. Otherwise the owner id's hash code is used.
                        id = Long.valueOf(object.ownerId + NOTIFY_TYPE_UNDONE);
                        putUndoneId(object.channelId, id);
                    } else {
                        id = object.ownerId.hashCode();
                        putUndoneId(object.channelId, id);
                    }
                    Logger.error(TAG, " updateUndone : ThreadPools " + object.channelId);
                    Notification notification = buildUndoneNotification(getBuilder(object), object, statusText, actionText);
                    notificationManager.notify((int) id, notification);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the pool and checks installation at the moment it runs. So a call made after an
     * uninstall removes the installed notice instead of posting it.
     */
    public void showInstalled(final ApkDownloadObject object) {
        if (!enabled) return;
        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {

                    //ApkFile下载文件安装到本地之后 若存在则更新 不存在则删除
                    if (!isInstalled(object.channelId)) {
                        // No launch intent for the channel id, or an empty channel id, counts as
                        // not installed. The stale installed notification is removed and nothing
                        // is posted.
                        cancelDone(object.channelId);
                        return;
                    }

                    String statusText = context.getResources().getString(R.string.kg_apk_down_state_installed);
                    String actionText = "";
                    Notification notification = buildDoneNotification(doneBuilder, object, statusText, actionText);
                    long id;
                    // Unlike the in-progress id, the concatenated form here also needs a non-empty
                    // channel id; otherwise the owner id's hash code is used.
                    if (StringUtils2.isNumeric(object.ownerId) && !TextUtils.isEmpty(object.channelId)) {
                        id = Long.valueOf(object.ownerId + NOTIFY_TYPE_DONE);
                        doneIds.put(object.channelId, id);
                    } else {
                        id = object.ownerId.hashCode();
                        doneIds.put(object.channelId, id);
                    }
                    notificationManager.notify((int) id, notification);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans doneIds for an exact key match and cancels that notification id. Exceptions are
     * printed and not rethrown.
     */
    public void cancelDone(String pkgName) {
        try {
            Logger.error(TAG, " cancelDoneByPackageName : " + pkgName);
            for (Map.Entry<String, Long> entry : doneIds.entrySet()) {
                if (pkgName.equals(entry.getKey())) {
                    long id = entry.getValue();
                    notificationManager.cancel((int) id);
                    // The loop breaks right after the removal, so iteration never continues over
                    // the changed map.
                    doneIds.remove(pkgName);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that pool threads writing ids do not race with cancelUndone and
     * clearAndClose, which iterate the map under the same lock.
     */
    private synchronized void putUndoneId(String channelId, long id) {
        undoneIds.put(channelId, id);
    }

    /**
     * Cancels the in-progress notification recorded for the object's channel id and forgets that
     * id.
     */
    public synchronized void cancelUndone(ApkDownloadObject object) {
        try {
            Logger.error(TAG, " cancelUndone : " + object.channelId);
            for (Map.Entry<String, Long> entry : undoneIds.entrySet()) {
                if (object.channelId.equals(entry.getKey())) {
                    long notifyId = entry.getValue();
                    notificationManager.cancel((int) notifyId);
                    undoneIds.remove(object.channelId);
                    break;
                }
            }

            // Dropping the builder means a later download for the same owner starts from a fresh
            // builder instead of inheriting old views and intents.
            if (builderMap != null && builderMap.get(object.ownerId.hashCode()) != null) {
                builderMap.remove(object.ownerId.hashCode());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts on the caller's thread. Tapping the notice opens Wi-Fi settings, and the
     * notice dismisses itself on tap. Returns null when disabled or when building fails; the
     * failure is swallowed silently.
     */
    public Notification showNetworkDisconnected() {
        Notification notification = null;
        if (!enabled) return notification;
        defaultBuilder.setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
                .setTicker("网络提醒")
                .setContentTitle("网络提醒")
                .setContentText("网络已经断开")
                .setOngoing(false)
                .setAutoCancel(true);
        defaultBuilder.setContentIntent(getWifiSettingsIntent());
        try {
            Notification built = defaultBuilder.build();
            notificationManager.notify(NOTIFY_ID_SYSTEM, built);
            notification = built;
        } catch (Exception e) {

        }
        return notification;
    }

    /**
     * Uses the same id and builder as the network notice, so it replaces it. Tapping it also opens
     * Wi-Fi settings.
     */
    public Notification showStorageRemoved() {
        Notification notification = null;
        if (!enabled) return notification;
        defaultBuilder.setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
                .setTicker("存储提醒")
                .setContentTitle("存储提醒")
                .setContentText("存储卡已经移除")
                .setOngoing(false)
                .setAutoCancel(true);
        try {
            defaultBuilder.setContentIntent(getWifiSettingsIntent());
            Notification built = defaultBuilder.build();
            notificationManager.notify(NOTIFY_ID_SYSTEM, built);
            notification = built;
        } catch (Exception e) {

        }
        return notification;
    }

    /**
     * Removes only the shared network or storage notice; per-download notifications stay.
     */
    public void cancelEnvironment() {
        try {
            Logger.error(TAG, " cancelEnvironment : ");
            notificationManager.cancel(NOTIFY_ID_SYSTEM);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Cancels the shared notice and every recorded in-progress notification, then empties
     * undoneIds. doneIds and the installed notifications are left untouched.
     */
    public synchronized void clearAndClose() {
        try {
            Logger.error(TAG, " clearAndClose : ");
            notificationManager.cancel(NOTIFY_ID_SYSTEM);
            for (Map.Entry<String, Long> entry : undoneIds.entrySet()) {
                long id = entry.getValue();
                notificationManager.cancel((int) id);
                if (builderMap != null && builderMap.get((int) id) != null) {
                    builderMap.remove((int) id);
                }
            }
            undoneIds.clear();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Fixed request code 0 with FLAG_UPDATE_CURRENT, so repeated calls reuse one PendingIntent
     * instead of creating new ones.
     */
    private PendingIntent getWifiSettingsIntent() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets the common fields, then attaches the custom views and the click intent. On a worker
     * thread it hands the view building to the main thread and waits up to two seconds. If no
     * result comes back, it builds on the current thread instead.
     */
    private Notification buildUndoneNotification(NotificationCompat.Builder builder, final ApkDownloadObject object, String statusText, String actionText) {
        Logger.error(TAG, " updateUndoneNotification : " + object.channelId);
        builder.setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
                .setTicker(object.getFileName() + " " + statusText)
                .setOngoing(false);
        boolean onMainThread = MainThreadHandler.isMainThread();
        if (!onMainThread) {
            // The bitmap is loaded here on the worker thread, so the main-thread task does not
            // block on image loading.
            Bitmap bitmap = loadBitmap(object.title);

//创建异步屏障
            final Notification notifies[] = new Notification[1];
            CountDownLatch latch = null;
            // The lock only guards the lazy creation of the ThreadLocal; each thread then gets or
            // creates its own latch.
            synchronized (this) {
                if (latches == null) {
                    latches = new ThreadLocal<>();
                }
                latch = latches.get();
                if (latch == null) {
                    latch = new CountDownLatch(1);
                    latches.set(latch);
                }
            }
            final CountDownLatch finalLatch = latch;
            // Build the views on the main thread and wait briefly for the result
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RemoteViews remoteViews = buildRemoteViews(builder, object, bitmap, statusText, actionText, false);
                        if (remoteViews != null) {
                            builder.setContent(remoteViews);
                        }
                        // A finished download opens the app or installs the package. Otherwise
                        // defaultIntent is used, but only when custom views were built, because
                        // the other style already set a pause, resume or restart intent inside
                        // buildRemoteViews.
                        if (object.status == DownloadStatus.FINISHED) {
                            builder.setContentIntent(getDoneIntent(object));
                        } else {
                            if (defaultIntent != null && remoteViews != null) {
                                builder.setContentIntent(defaultIntent);
                            }
                        }
                        notifies[0] = builder.build();
                    } catch (Throwable throwable) {
                    } finally {
                        // Counting down in finally releases the waiting thread even when building
                        // throws.
                        finalLatch.countDown();
                    }
                }
            });
            try {
                // A timeout or an interrupt both fall through without error; the result array is
                // checked below.
                finalLatch.await(2000, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
            } finally {
                if (latches != null) {
                    // Removing the spent latch makes the next call on this thread create a fresh
                    // one.
                    latches.remove();
                }
            }
            // A null result means the main-thread task threw or had not finished within two
            // seconds, so the notification is built below on this thread.
            if (notifies[0] != null) {
                return notifies[0];
            }
        }

        // Path for callers already on the main thread, and the fallback after a failed handoff;
        // same steps as the posted task.
        RemoteViews remoteViews = buildRemoteViews(builder, object, loadBitmap(object.title), statusText, actionText, false);
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        if (object.status == DownloadStatus.FINISHED) {
            builder.setContentIntent(getDoneIntent(object));
        } else {
            if (defaultIntent != null && remoteViews != null) {
                builder.setContentIntent(defaultIntent);
            }
        }
        return builder.build();

    }

    /**
     * Runs directly on the calling pool thread and dismisses itself on tap. The content intent is
     * set last from getOpenIntent, so it overrides any intent that buildRemoteViews set.
     */
    private Notification buildDoneNotification(NotificationCompat.Builder builder, ApkDownloadObject object, String statusText, String actionText) {
        int smallIcon = getNotificationIcon();
        Logger.error(TAG, " updateDoneInstallNotification : " + object.channelId);
        builder.setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
                .setTicker(object.getFileName() + " " + statusText)
                .setOngoing(false)
                .setAutoCancel(true);

        RemoteViews remoteViews = buildRemoteViews(builder, object, loadBitmap(object.title), statusText, actionText, true);
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        builder.setContentIntent(getOpenIntent(object));
        return builder.build();
    }

    /**
     * Returns null in the alternative style branch, where it fills the builder's standard fields
     * instead. Otherwise it returns a new custom layout. The byte counts are clamped first: with
     * total 2000, a downloaded value of -5 becomes 0 and 3000 becomes 2000, and a negative total
     * becomes 0.
     */
    private RemoteViews buildRemoteViews(NotificationCompat.Builder builder, ApkDownloadObject object, Bitmap bitmap, String statusTx, String actionTxStr, boolean isDone) {
        RemoteViews remoteViews = null;
        long total = Math.max(0, object.totalBytes);
        long current = Math.min(Math.max(0, object.getDownloadedBytes()), total);
        String current_str = StringUtils2.formatSize(current);
        String total_str = StringUtils2.formatSize(total);
        String contentText = current_str + "/" + total_str;
        Logger.info(TAG, "initRemoteViews name = " + object.getBaseName()
                + " ,contentText = " + contentText + " ,statusTx = " + statusTx + " , apkId = " + object.ownerId);
        // Uses the standard progress style. With 500 of 2000 bytes the bar shows 500*100/2000 =
        // 25, and a zero total shows 0, which avoids dividing by zero.
        if (NotificationUtils.showOppoNotiyStyle()) {
            PendingIntent resumeIntent = null;
            // FINISHED matches no case here, so its content intent stays null until a later step
            // replaces it.
            switch (object.status) {
                case STARTING:
                case WAITING:
                case DEFAULT:
                case DOWNLOADING:
                    resumeIntent = getPauseIntent(object.ownerId);
                    break;
                case FAILED:
                    resumeIntent = getRestartIntent(object.ownerId);
                    break;

                case PAUSING:
                case PAUSING_NO_NETWORK:
                case PAUSING_SDREMOVE:
                case PAUSING_SDFULL:
                    resumeIntent = getResumeIntent(object.ownerId);
                    break;
            }
            builder.setContentTitle(object.getBaseName())
                    .setContentText(contentText + "    " + actionTxStr)
                    .setLargeIcon(bitmap)
                    .setContentIntent(resumeIntent)
                    .setProgress(100, total > 0 ? (int) (current * 100 / total) : 0, false);
        } else {
            // A fresh RemoteViews each call, so every view starts from the layout's defaults and
            // only the changed views need setting.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.kg_notification_apk_download_view);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.download_item_image, bitmap);
            }
            // 上部 Button
            remoteViews.setTextViewText(R.id.download_item_action_tx, actionTxStr);
            remoteViews.setTextViewText(R.id.download_item_action_pause_tx, actionTxStr);
            remoteViews.setTextViewText(R.id.download_item_title, object.getBaseName());
            //中部进度条 进度显示 和下载大小显示
            if (total > 0) {
                remoteViews.setTextViewText(R.id.download_item_progress_tx, contentText);
            } else {
                remoteViews.setTextViewText(R.id.download_item_progress_tx, "");
            }
            remoteViews.setTextViewText(R.id.download_item_state_tx, statusTx);
            // The bar uses the raw byte counts, cast to int, as its maximum and progress.
            remoteViews.setProgressBar(R.id.download_item_progress_bar, (int) total, (int) current, false);

            // The installed layout puts the status text where the size normally goes and hides
            // both buttons and the bar.
            if (isDone) {
                remoteViews.setTextViewText(R.id.download_item_progress_tx, statusTx);
                remoteViews.setTextViewText(R.id.download_item_state_tx, "");
                remoteViews.setViewVisibility(R.id.download_item_action_tx, View.GONE);
                remoteViews.setViewVisibility(R.id.download_item_action_pause_tx, View.GONE);
                remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.GONE);
            } else {
                switch (object.status) {
                    case STARTING:
                    case WAITING:
                    case DEFAULT:
                        remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_progress_tx, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_tx, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.download_item_action_pause_tx, View.GONE);
                        remoteViews.setOnClickPendingIntent(R.id.download_item_action_tx, getPauseIntent(object.ownerId));
                        break;
                    case FAILED:
                        remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_tx, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.download_item_action_tx, getRestartIntent(object.ownerId));
                        break;
                    case DOWNLOADING:
                        remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.download_item_progress_tx, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.download_item_action_tx, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_pause_tx, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.download_item_action_pause_tx, getPauseIntent(object.ownerId));
                        break;
                    case PAUSING:
                    case PAUSING_NO_NETWORK:
                    case PAUSING_SDREMOVE:
                    case PAUSING_SDFULL:
                        remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_tx, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.download_item_action_pause_tx, View.GONE);
                        remoteViews.setOnClickPendingIntent(R.id.download_item_action_tx, getResumeIntent(object.ownerId));
                        break;
                    case FINISHED:
                        // A finished download shows only the total size, or nothing when the size
                        // is unknown.
                        if (total > 0) {
                            remoteViews.setTextViewText(R.id.download_item_progress_tx, total_str);
                        } else {
                            remoteViews.setTextViewText(R.id.download_item_progress_tx, "");
                        }
                        remoteViews.setViewVisibility(R.id.download_item_progress_bar, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_tx, View.GONE);
                        remoteViews.setViewVisibility(R.id.download_item_action_pause_tx, View.GONE);
                        break;

                }

            }
        }
        return remoteViews;
    }

    /**
     * Treats the object's title as the image URL. Empty values and the literal text "null" are
     * skipped, and a loader failure also yields null, so callers must accept a missing bitmap.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            try {
                bitmap = ImageLoaderHolder.getDelegate().getBitmap(context, url);
            } catch (Throwable e) {

            }
        }
        return bitmap;
    }

    /**
     * If the package is installed, the tap launches this app through defaultIntent; otherwise it
     * sends the install broadcast.
     */
    private PendingIntent getDoneIntent(ApkDownloadObject object) {
        PendingIntent intent;
        if (AppUtils.isInstalled(context, object.channelId)) {
            intent = defaultIntent;
        } else {
            intent = getInstallIntent(object.ownerId);
        }
        return intent;
    }

    /**
     * True only for a non-empty channel id whose package has a launch intent; the remote hash is
     * not consulted here.
     */
    private synchronized boolean isInstalled(String channelId) {
        return !TextUtils.isEmpty(channelId) && getLaunchIntent(channelId, null) != null;
    }

    /**
     * Broadcasts the pause action with the id as an extra. A numeric id is used as the request
     * code, which keeps separate PendingIntents per download. Every non-numeric id shares code 0,
     * so with FLAG_UPDATE_CURRENT the latest id's extra replaces the earlier one. The resume and
     * restart builders below follow the same rule.
     */
    private PendingIntent getPauseIntent(String id) {

        Intent intent = new Intent(context, ApkDownloadReceiver.class);
        intent.setAction("game.yixia.tv.cplibrary.APK_DOWNLOAD_PAUSE");
        intent.putExtra("downApkId", id);
        PendingIntent pendingIntent;
        if (StringUtils2.isNumeric(id)) {
            long l = Long.valueOf(id);
            pendingIntent = PendingIntent.getBroadcast(context, (int) l, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    private PendingIntent getResumeIntent(String id) {

        Intent intent = new Intent(context, ApkDownloadReceiver.class);
        intent.setAction("game.yixia.tv.cplibrary.APK_DOWNLOAD_RESUME");
        intent.putExtra("downApkId", id);
        PendingIntent pendingIntent;
        if (StringUtils2.isNumeric(id)) {
            long l = Long.valueOf(id);
            pendingIntent = PendingIntent.getBroadcast(context, (int) l, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    private PendingIntent getRestartIntent(String id) {

        Intent intent = new Intent(context, ApkDownloadReceiver.class);
        intent.setAction("game.yixia.tv.cplibrary.APK_DOWNLOAD_RESTART");
        intent.putExtra("downApkId", id);
        PendingIntent pendingIntent;
        if (StringUtils2.isNumeric(id)) {
            long l = Long.valueOf(id);
            pendingIntent = PendingIntent.getBroadcast(context, (int) l, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * The request code is the id with the done suffix appended, so "57" gives 572. Non-numeric ids
     * share code 2.
     */
    private PendingIntent getInstallIntent(String id) {
        Intent intent = new Intent(context, ApkDownloadReceiver.class);
        intent.setAction("game.yixia.tv.cplibrary.APK_DOWNLOAD_INSTALL");
        intent.putExtra("downApkId", id);
        PendingIntent pendingIntent;
        if (StringUtils2.isNumeric(id)) {
            pendingIntent = PendingIntent.getBroadcast(context, Long.valueOf(id + NOTIFY_TYPE_DONE).intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    /**
     * Returns the launch intent of the package named by channelId, or null when there is none.
     * When a launch intent exists and remoteHash is non-empty, it is replaced by a VIEW intent
     * whose data is remoteHash parsed as a URI.
     */
    private Intent getLaunchIntent(String channelId, String remoteHash) {
        if (context == null) {
            return null;
        }
        Intent intent = null;
        PackageManager pm = context.getPackageManager();
        try {
            intent = pm.getLaunchIntentForPackage(channelId);
            if (intent != null && !TextUtils.isEmpty(remoteHash)) {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri data = Uri.parse(remoteHash);
                intent.setData(data);
            }

        } catch (Exception e) {
            // If the package lookup throws, the result falls back to an explicit activity in this
            // app's own package instead of null.
            e.printStackTrace();
            intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kg.v1.welcome.WelcomeActivity"));
        }

        return intent;
    }

    /**
     * Wraps the launch intent in an activity PendingIntent with request code 2, adding a new-task
     * flag and a boolean extra marking the launch as coming from a notification.
     */
    private PendingIntent getLaunchPendingIntent(String channelId) {
        if (context == null) {
            return null;
        }
        synchronized (this) {
            PendingIntent pendingIntent = null;
            Intent intent = getLaunchIntent(channelId, null);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("is_from_notification_ad", true);
                pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = defaultIntent;
            }
            return pendingIntent;
        }
    }

    /**
     * Used for installed notifications: it opens the package, or the remote hash URI when one is
     * set. Request code 2 is shared with getLaunchPendingIntent. A null launch intent falls back
     * to defaultIntent.
     */
    private PendingIntent getOpenIntent(ApkDownloadObject object) {
        synchronized (this) {
            PendingIntent pendingIntent = null;
            Intent intent = getLaunchIntent(object.channelId, object.remoteHash);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = defaultIntent;
            }
            return pendingIntent;
        }
    }


}

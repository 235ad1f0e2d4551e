/*
 * Keeps a local list of video download tasks in step with a download task controller, and turns
 * controller events into status codes for registered listeners, system notifications and tip
 * dialogs. A new controller must get init before events arrive: init attaches the inner
 * VideoDownloadListener, and each event refreshes or patches the cached task list before listeners
 * are told. The list is reloaded whenever the task controller reports a list change, and a static
 * dirty flag makes the next getTaskList filter it by download mode. Task conversion to
 * DownloadTask happens in toTaskInfo, and every query and listener call goes through it.
 */
package app.download;

import cn.DownloadManager2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadStatusRegistry;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.download.v1.DownloadConfig;
import com.download.v1.DownloadListener;
import com.download.v1.TaskController;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.VideoDownObject;
import com.download.v1.thread.BackgroundTask;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.TipDialogUtils;
import com.example.kgdownload.R;

import download.DownloadTaskRunner;
import download.notification.DownloadNotifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.Logger;

public class VideoDownloadController extends DownloadController<VideoDownObject> {
    public static final String TAG4 = "VideoDownloadController";

    /**
     * Started once here at construction and held for the controller's lifetime.
     */
    private DownloadTaskRunner environmentHelper = new DownloadTaskRunner();
    public VideoDownloadController(TaskController<VideoDownObject> downloadManager, Context context) {
        super(context, downloadManager);
        environmentHelper.start();
        // The listener map is created here, not in init, so listeners can be registered even
        // before a task controller is attached.
        this.listeners = new HashMap<>();
    }

    /**
     * 初始化Controller
     */

    public void init(TaskController<VideoDownObject> downloadManager) {
        // Must run before tasks are added: it sets the task controller, attaches the inner
        // listener that release later detaches, and turns auto-start off so queued tasks wait
        // until startDownload is called, for example from onPrepare2.
        Logger.debug(TAG4, "#start init VideoDownloadController");
        this.downloader = downloadManager;
        taskManager = new VideoDownloadListener();
        this.downloader.addListener(taskManager);
        this.downloader.setAutoStart(false);
        Logger.debug(TAG4, "#end init VideoDownloadController");
    }

    /**
     * Builds one VideoDownObject from the request and queues it; the result is a one-element list,
     * or null when no task controller is attached yet.
     */
    public List<VideoDownObject> addDownloadTask(Context context,DownloadTask apkInfo) {
        VideoDownObject task = new VideoDownObject(apkInfo.id, "01");
        task.channelId = apkInfo.channelId;
        // The request's download URL is kept in coverUrl; toTaskInfo copies it back into
        // downloadUrl.
        task.coverUrl = apkInfo.downloadUrl;
        task.remark = apkInfo.remark;
        task.title = TextUtils.isEmpty(apkInfo.title) ? "" : apkInfo.title;
        // An empty file name falls back to the task id, so a request with id "42" and no file name
        // saves as "42".
        task.fileName = TextUtils.isEmpty(apkInfo.fileName) ? apkInfo.id : apkInfo.fileName;
        task.saveDir = TextUtils.isEmpty(apkInfo.saveDir) ? DownloadStorageUtil.getDownloadDir(context)
                : apkInfo.saveDir;
        task.pausedReason = DownloadObject.PausedReason.MANUALLY;
        task.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
        // Mode 4 is chosen only for URLs ending in ".m3u8"; "a.m3u8" gives 4, while "a.mp4" or a
        // null URL gives 1.
        task.downloadMode = apkInfo.downloadUrl != null && apkInfo.downloadUrl.endsWith(".m3u8") ? 4 : 1;
        // Both branches give the same value as fileName: the request's file name if set, otherwise
        // the id picked above.
        task.altFileName = TextUtils.isEmpty(apkInfo.fileName) ? task.fileName : apkInfo.fileName;
        // An empty hash leaves whatever value the new VideoDownObject already holds.
        task.localHash = TextUtils.isEmpty(apkInfo.localHash) ? task.localHash : apkInfo.localHash;
        task.startTime = System.currentTimeMillis();
        // Quality 0 means high quality; toTaskInfo reverses this with quality == 0.
        task.quality = apkInfo.highQuality ? 0 : 1;
        task.extra = apkInfo.extra;
        task.remoteHash = apkInfo.remoteHash;
        task.retryTimes = apkInfo.retryTimes;
        task.maxRetry = apkInfo.maxRetry;
        task.updateProgress(0);
        List<VideoDownObject> tasks = new ArrayList<>();
        tasks.add(task);
        if (downloader != null) {
            Logger.debug(TAG4, "addDownloadTaskForBatch is start!");
            downloader.addTasks(tasks);
        } else {
            // With no task controller the task is dropped: the remote service is bound instead and
            // null is returned to the caller.
            DownloadManager2.getInstance(context).bindRemoteService(context);
            tasks = null;
        }
        return tasks;
    }

    /**
     * 将下载对象转换为任务信息，对象为空时返回null
     */
    public static DownloadTask toTaskInfo(DownloadObject downloadObject) {
        // Builds a fresh DownloadTask from a DownloadObject by plain field copies; a null input
        // gives null.
        DownloadTask toTaskInfo = downloadObject == null ? null : new DownloadTask();
        if (downloadObject == null || toTaskInfo == null)
            return null;
        toTaskInfo.id = downloadObject.ownerId;
        toTaskInfo.channelId = downloadObject.channelId;
        toTaskInfo.downloadUrl = downloadObject.coverUrl;
        toTaskInfo.remark = downloadObject.remark;
        toTaskInfo.title = downloadObject.title;
        toTaskInfo.fileName = downloadObject.fileName;
        toTaskInfo.saveDir = downloadObject.saveDir;
        // Reverse of the quality mapping in addDownloadTask, so a round trip keeps the
        // high-quality flag.
        toTaskInfo.highQuality = downloadObject.quality == 0;
        toTaskInfo.extra = downloadObject.extra;
        toTaskInfo.startTime = downloadObject.startTime;
        toTaskInfo.localHash = downloadObject.localHash;
        toTaskInfo.remoteHash = downloadObject.remoteHash;
        toTaskInfo.altFileName = downloadObject.altFileName;
        // Byte counts, progress and status are copied too, so the result is a snapshot of the
        // task's state at the time of the call.
        toTaskInfo.totalSize = downloadObject.totalBytes;
        toTaskInfo.completeSize = downloadObject.downloadedBytes;
        toTaskInfo.progress = downloadObject.progress;
        toTaskInfo.status = downloadObject.status;
        toTaskInfo.lastSpeed = downloadObject.lastSpeed;
        toTaskInfo.finishTime = downloadObject.finishTime;
        toTaskInfo.retryTimes = downloadObject.retryTimes;
        toTaskInfo.maxRetry = downloadObject.maxRetry;
        return toTaskInfo;
    }

    /*
     * notify every registered listener of a status change
     */
    public void notifyStatusChanged(DownloadObject downloadObject, int what) {
        // The object is converted once and the same DownloadTask goes to every listener; list-wide
        // events pass a null object and so a null task.
        DownloadTask taskInfo = toTaskInfo(downloadObject);
        // Listeners are called in HashMap order, which is unspecified, and on the caller's thread.
        for (Map.Entry<String, com.mirovex.commponent.download.DownloadListener> entry : listeners.entrySet()) {
            Logger.warn(TAG4, " handlerMessageRefreshUI notifyDownloadStatusChanged key = " + entry.getKey()
                    + " , what = " + what + " ,apk = " + taskInfo);
            entry.getValue().onStatusChanged(taskInfo, what);
        }
    }

    /*
     * used to register listener, trigger when the status of task changed
     */
    private class VideoDownloadListener implements DownloadListener<VideoDownObject> {

        /*
         * update the task list inner
         */
        private void updateTaskStatus(VideoDownObject object, int which) {
            // Updates the cached entry in place, so code holding that entry sees the new state;
            // objects not in the cached list are ignored and no listeners are told.
            synchronized (tasks) {
                // indexOf matches by equals, so the event object may be a different instance from
                // the cached one.
                int key = tasks.indexOf(object);
                if (key == -1)
                    return;
                VideoDownObject copy = tasks.get(key);
                copy.copyFrom(object);
            }
            Logger.warn(TAG4, " InnerListener :  downloadStatus == " + object.status);
            notifyStatusChanged(object, 4613);
        }

        /**
         * Replaces the cache with the task controller's current list and sets the static dirty
         * flag so the next getTaskList filters it again; listeners then get code 4614 with a null
         * task.
         */
        private void refreshTaskList() {
            tasks = downloader.getTasks();
            VideoDownloadController.taskListDirty = true;
            notifyStatusChanged(null, 4614);
        }


        @Override
        public void onLoad2(List<VideoDownObject> datas) {
            refreshTaskList();
            // The loaded list rides on the handler message as msg.obj; onAdd2 sends the same code
            // with no object.
            Message msg = handler.obtainMessage(4609, null);
            msg.obj = datas;
            msg.sendToTarget();
        }

        @Override
        public void onAdd2(List<VideoDownObject> datas) {
            if (downloader != null) {
                refreshTaskList();
                handler.obtainMessage(4609, null).sendToTarget();
            }
        }

        @Override
        public void onDelete2(List<VideoDownObject> datas) {
            // List events are ignored until init has set a task controller.
            Logger.error(TAG4, " ==>>onDelete " + (downloader == null));
            if (downloader != null) {
                refreshTaskList();
                notifyStatusChanged(null, 4616);
                // After a deletion the downloading notification is cancelled.
                final DownloadNotifier progressNotification = DownloadNotifier.getInstance(context);
                progressNotification.cancelDownloading();
            }
        }

        @Override
        public void onUpdate2(List<VideoDownObject> datas, int type) {
            Logger.debug(TAG4, "onUpdate key:" + type);
            if (datas != null) {
                Logger.debug(TAG4, "onUpdate:" + datas.size());
            }
            if (downloader != null) {
                refreshTaskList();
            }
        }

        @Override
        public void onStart2(VideoDownObject object) {
            Logger.debug(TAG4, "onStart status == " + object.status.ordinal());
            // Each per-task event patches the cached entry and notifies listeners with code 4613
            // before the notification is updated.
            updateTaskStatus(object, 0);

            final DownloadNotifier progressNotification = DownloadNotifier.getInstance(context);
            progressNotification.showDownloadProgress(object);
        }

        @Override
        public void onPause2(VideoDownObject object) {
            Logger.debug(TAG4, "onStart status == " + object.status.ordinal());
            updateTaskStatus(object, 0);

            final DownloadNotifier progressNotification = DownloadNotifier.getInstance(context);
            // Updates the existing notification instead of showing a new progress one.
            progressNotification.updateDownloadState(object);
        }

        @Override
        public void onPauseAll() {
            Logger.debug(TAG4, "onPauseAll == ");
            refreshTaskList();
        }

        @Override
        public void onNoDowningTask() {
        }

        @Override
        public void onCancel(VideoDownObject object) {
            if (object != null) {
                // The static progress counter is reset for every instance; a null object is
                // ignored entirely.
                progressCount = 0;
                Logger.debug(TAG4, "onDownloading status == " + object.status.ordinal());
                updateTaskStatus(object, 0);

                DownloadNotifier progressNotification = DownloadNotifier.getInstance(context);
                progressNotification.updateDownloadState(object);
            }
        }


        @Override
        public void onComplete2(VideoDownObject object) {
            Logger.debug(TAG4, object.fileName + "onComplete");
            // Success is reported with coverUrl, the retry counts and the literal "200"; onError2
            // passes the task's url in that last slot instead.
            DownloadStatusRegistry.getInstance().report(object.coverUrl,object.retryTimes,object.maxRetry,object.coverUrl,"200");

            // The completion notification is shown after the downloading notification is
            // cancelled.
            updateTaskStatus(object, 0);

            DownloadNotifier progressNotification = DownloadNotifier.getInstance(context);
            progressNotification.cancelDownloading();
            progressNotification.showCacheComplete(object);
        }

        @Override
        public void onError2(VideoDownObject object) {
            Logger.debug(TAG4, object.fileName + "on error" + object.url);
            String url = object.url;
            DownloadStatusRegistry.getInstance().report(object.coverUrl,object.retryTimes,object.maxRetry,object.coverUrl,url);
            updateTaskStatus(object, 0);

        }

        @Override
        public void onFinishAll2() {
        }

        @Override
        public void onNoNetwork2() {
            // 网络是否断开.
            Logger.debug(TAG4, "onNoNetwork");
            // Acts only when at least one cached task is unfinished: it disables downloading,
            // pauses tasks with code 7, notifies listeners with 4620 and shows the network-error
            // tip dialog.
            if (downloader != null && countUnfinishedTasks() > 0) {
                setDownloadEnabled(false);
                pauseAbnormalTasks(7);
                notifyStatusChanged(null, 4620);
                if (errorDialogHelper != null)
                    errorDialogHelper.pauseAll();
            }
        }


        @Override
        public void onNetworkNotWifi2() {
            // 非WiFi
            Logger.debug(TAG4, "onNetworkNotWifi");
            // Same pattern as onNoNetwork2 with pause code 8 and listener code 4618, but the
            // dialog shown is resumeAll's mobile-network prompt.
            if (downloader != null && countUnfinishedTasks() > 0) {
                setDownloadEnabled(false);
                pauseAbnormalTasks(8);
                notifyStatusChanged(null, 4618);
                if (errorDialogHelper != null)
                    errorDialogHelper.resumeAll();
            }
        }

        @Override
        public void onNetworkWifi2() {
            // WiFi
            Logger.debug(TAG4, "onNetworkWifi");
            // Unlike the other network events this one does not check for unfinished tasks;
            // deleteAll has an empty body.
            if (downloader != null) {
                Logger.debug(TAG4, "onNetworkWifi>>>hasTaskRunning");
                notifyStatusChanged(null, 4617);
                if (errorDialogHelper != null)
                    errorDialogHelper.deleteAll();
            }
        }

        @Override
        public void onRemove(VideoDownObject object) {
            Logger.debug(TAG4, "onSDFull");
            if (downloader != null) {
                Logger.debug(TAG4, "onNetworkWifi>>>hasTaskRunning");
                // Listeners get 4619 even when the object is null; only a non-null object also
                // disables downloading, pauses with code 9 and marks its url with "-1008".
                notifyStatusChanged(null, 4619);
                if (object != null) {
                    setDownloadEnabled(false);
                    pauseAbnormalTasks(9);
                    DownloadObject item = object;
                    item.url = "-1008";
                    refreshTaskList();

                }
                // Shows the storage-full tip dialog whether or not an object was given.
                if (errorDialogHelper != null)
                    errorDialogHelper.startAll();


            }


        }

        @Override
        public void onMountedSdCard2() {
            final DownloadNotifier progressNotification = DownloadNotifier
                    .getInstance(context);
            progressNotification.cancelNetwork();
        }

        @Override
        public void onUnmountedSdCard2(boolean isCacheExternal) {
            // 存储介质已被卸载.
            if (isCacheExternal && countUnfinishedTasks() > 0) {
                final DownloadNotifier progressNotification = DownloadNotifier
                        .getInstance(context);
                progressNotification.showStorageRemoved();
            } else {
                final DownloadNotifier progressNotification = DownloadNotifier
                        .getInstance(context);
                progressNotification.cancelNetwork();
            }
        }

        @Override
        public void onPrepare2() {
            Logger.debug(TAG4, "onPrepare");
            // Reloads the list before starting, so startDownload sees the tasks loaded by the task
            // controller.
            refreshTaskList();
            startDownload(null, context, false, true);
        }


    }


    public interface QueryCallback {
        void onTasksLoaded(List<VideoDownObject> videoDownObjects);
    }

    /**
     * 异步添加下载任务
     *
     * @param context    activity,
     * @param apkInfo  default is null
     * @param callback
     */
    public void loadTasksAsync(final Context context, final DownloadTask apkInfo,
                               final DownloadCallback callback) {

        // The application context is used so the background job does not hold an Activity; a null
        // context falls back to the global one from DownloadConfig.
        final Context appContext = context == null ? DownloadConfig.getContext() : context
                .getApplicationContext();
        new BackgroundTask<Void, Void, List<VideoDownObject>>() {
            @Override
            public boolean isParallel() {
                // Runs in parallel with other background tasks rather than queued behind them.
                return true;
            }

            @Override
            public List<VideoDownObject> doInBackground(Void[] params) {
                return addDownloadTask(appContext, apkInfo);
            }

            @Override
            public void onPostExecute(List<VideoDownObject> videoDownObjects) {
                // The callback gets the one-element list, or null when no task controller was
                // attached; a null callback is skipped.
                if (callback != null) {
                    callback.onResult(videoDownObjects);
                }
            }
        }.execute();
    }


    /**
     * One listener per key: registering an existing key replaces the previous listener.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Map<String, com.mirovex.commponent.download.DownloadListener> listeners;

    /**
     * all objects must register first ,then known when status change
     *
     * @param key
     * @param listener
     */
    public void registerListener(String key, com.mirovex.commponent.download.DownloadListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }

    public com.mirovex.commponent.download.DownloadListener getListener(String key) {
        return listeners.get(key);
    }


    // 注册IEnvironmentCall
    public void registerEnvironmentCall(Activity activity) {
        Logger.debug(TAG4, "registerIEnvironmentCall:" + activity);
        // The dialog helper is made once; later calls only swap its Activity, and passing null
        // stops every dialog from showing.
        if (errorDialogHelper == null) {
            errorDialogHelper = new NetworkErrorDialogHelper(activity);
        } else {
            errorDialogHelper.setActivity(activity);
        }
    }

    /**
     * Shows the tip dialogs for network and storage events against a weakly held Activity, so a
     * closed Activity is not kept alive and its dialogs are simply skipped.
     */
    @SuppressWarnings("CanBeFinal")
    public static class NetworkErrorDialogHelper implements TaskOperations {
        private WeakReference<android.app.Activity> activityRef;

        public NetworkErrorDialogHelper(android.app.Activity activity) {
            if (activity != null) {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        public void setActivity(android.app.Activity activity) {
            if (activity == null) {
                activityRef = null;
            } else {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void pauseAll() {
            if (activityRef != null) {
                android.app.Activity activity = activityRef.get();
                if (activity != null) {
                    // Single-button tip with the network-error text; the click and dismiss
                    // handlers do nothing, so the dialog only informs.
                    TipDialogUtils.showTipDialogWithListeners(activity, activity
                                    .getResources().getString(
                                            R.string.kg_down_net_error_tips),
                            activity.getResources().getString(
                                    R.string.kg_down_know), null,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }

                            }, null, null, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                }
                            }

                    );
                }
            }
        }

        @Override
        public void startAll() {
            if (activityRef != null) {
                android.app.Activity activity = activityRef.get();
                if (activity != null) {
                    // Storage-full tip; its strings come from DownloadConfig's global context
                    // rather than the Activity's resources.
                    TipDialogUtils.showTipDialogWithListeners(activity, DownloadConfig
                            .getContext()
                            .getResources()
                            .getString(
                                    R.string.kg_down_sdcard_is_full_error_tips),
                            DownloadConfig.getContext().getResources().getString(
                                    R.string.kg_down_know), null,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }

                            }, null, null, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                }
                            }

                    );
                }
            }
        }

        @Override
        public void resumeAll() {
            if (activityRef != null) {
                android.app.Activity activity = activityRef.get();
                if (activity != null) {
                    boolean onlyWifi = DownloadSettings.getInstance()
                            .getBoolean("setting_only_download_in_wifi",
                                    false);
                    // Reduces to onlyWifi || isEnabled(): with the setting off and downloading
                    // already disabled, no prompt is shown; in every other case downloading is
                    // disabled before asking.
                    if (onlyWifi
                            || !onlyWifi && DownloadConfig.isEnabled()) {
                        DownloadConfig.setEnabled(false);
                        TipDialogUtils
                                .showTipDialogWithListeners(activity, DownloadConfig
                                                .getContext()
                                                .getResources()
                                                .getString(
                                                        R.string.kg_down_mobile_net_download_tips),
                                        DownloadConfig.getContext().getResources()
                                                .getString(R.string.kg_down_yes),
                                        DownloadConfig.getContext().getResources()
                                                .getString(R.string.kg_down_no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Yes turns downloading back on through the video
                                                // download handler held by DownloadConfig.
                                                DownloadConfig.getInstance()
                                                        .getVideoDownloadHandler()
                                                        .setDownloadEnabled(true);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // No keeps downloading off and pauses tasks with the
                                                // same code 8 used for the non-Wi-Fi event.
                                                DownloadConfig.getInstance()
                                                        .getVideoDownloadHandler()
                                                        .setDownloadEnabled(false);
                                                DownloadConfig.getInstance()
                                                        .getVideoDownloadHandler()
                                                        .pauseAbnormalTasks(8);
                                            }

                                        }, null, null);

                    }

                }
            }
        }

        @Override
        public void deleteAll() {
        }
    }

    /**
     * Scans the whole cached list without stopping, so the last task with a matching id wins; null
     * means no match.
     */
    public VideoDownObject findTask(String s) {
        VideoDownObject videoDownView = null;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getId().equals(s)) {
                videoDownView = tasks.get(i);
            }
        }
        return videoDownView;
    }

    /**
     * Fire-and-forget form of removeTasksAsync with no completion callback.
     */
    public void removeTasks(List<DownloadObject> deleteList, boolean alsoDeleteFile) {
        removeTasksAsync(deleteList, null, alsoDeleteFile);
    }

    public interface RemoveCallback {
        void onComplete();
    }

    /**
     * Every entry must be a VideoDownObject, or the cast in the background job throws; the list
     * size is logged first on the calling thread.
     */
    public void removeTasksAsync(final List<DownloadObject> deleteList, final RemoveCallback callback, final boolean alsoDeleteFile) {

        Logger.debug(TAG4, "VideoDownloadController-->removeDownloadTaskAsync : " + deleteList.size());
        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                List<VideoDownObject> listVideoDownObject = new ArrayList<>();
                for (DownloadObject index : deleteList) {
                    listVideoDownObject.add((VideoDownObject) index);
                }
                Logger.debug(TAG4, "VideoDownloadController-->: " + listVideoDownObject.size());
                // Deletion runs off the main thread; the callback fires afterwards in
                // onPostExecute.
                deleteTasks(listVideoDownObject, alsoDeleteFile);
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                super.onPostExecute(v);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }.execute();

    }

    /**
     * 获取所有未完成的下载任务列表
     *
     * @return
     */
    public List<DownloadTask> getUnfinishedTaskInfos() {
        // Reads through getTaskList, so tasks with modes other than 1, 2 and 4 are never counted;
        // each match is converted by toTaskInfo.
        List<DownloadTask> unfinishedTasks = new ArrayList<DownloadTask>();
        List<VideoDownObject> tempList = getTaskList();
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).status != DownloadStatus.FINISHED)
                unfinishedTasks.add(toTaskInfo(tempList.get(i)));
        }

        return unfinishedTasks;
    }

    /**
     * 获取所有已完成的下载任务列表
     *
     * @return
     */
    public List<DownloadTask> getFinishedTaskInfos() {
        List<DownloadTask> finishedTasks = new ArrayList<DownloadTask>();
        List<VideoDownObject> tempList = getTaskList();
        for (VideoDownObject index : tempList) {
            Logger.error(TAG4, index.getBaseName() + "getFinishedDownloadList ： " + ((index instanceof VideoDownObject)));
            // Only FINISHED counts as finished; every other status appears in
            // getUnfinishedTaskInfos instead.
            if (index.status == DownloadStatus.FINISHED) {
                finishedTasks.add(toTaskInfo(index));
            }

        }
        return finishedTasks;
    }

    /**
     * find the task list saved at root
     *
     * @return the tasklist to show
     */
    public List<VideoDownObject> getTaskList() {
        // After a refresh, filters a snapshot copy so the loop is not disturbed if the list
        // changes; for cached modes 1, 3 and 4 the new list keeps the mode 1 and mode 4 tasks.
        if (taskListDirty) {
            List<VideoDownObject> newTasks = new ArrayList<VideoDownObject>();
            for (VideoDownObject index : new ArrayList<VideoDownObject>(tasks)) {
                // keep only download modes 1, 4 and 2
                if (index.downloadMode != 1
                        && index.downloadMode != 4
                        && index.downloadMode != 2) {

                    continue;
                }

                newTasks.add(index);
            }
            // The flag is static, so one instance filtering clears it for all instances until the
            // next refresh.
            taskListDirty = false;
            tasks = newTasks;
            return tasks;
        } else {
            return tasks;
        }
    }

    /**
     * Stays null until registerEnvironmentCall runs, and every dialog call checks for that.
     */
    private NetworkErrorDialogHelper errorDialogHelper;

    /**
     * Builds the full converted list just to count it; the network and storage handlers call this
     * to decide whether to act.
     */
    public int countUnfinishedTasks() {
        return getUnfinishedTaskInfos().size();
    }

    /**
     * 释放监听与任务列表
     */
    public void release() {
        // Does nothing before init; the inner listener is detached first so no event rebuilds the
        // cache while it is being cleared.
        if (downloader != null) {
            downloader.removeListener(taskManager);
            tasks.clear();
            downloader.clear();
            listeners.clear();
        }
    }

    /**
     * 设置task的下载状态
     *
     * @param task
     * @param downloadStatus
     */
    public void setTaskStatus(VideoDownObject task, int downloadStatus) {
        Logger.debug(TAG4, "setTaskStatus");
        // Forwards to the task controller and is a no-op when none is attached.
        if (downloader != null) {
            downloader.updateTask(task, downloadStatus);
        }
    }

    /**
     * Shared by all instances and reset to 0 on each cancel event.
     */
    public static int progressCount = 0;
    private static boolean taskListDirty = false;


    public boolean isAllFinished() {
        // True for an empty task list as well, since no unfinished tasks are counted.
        return countUnfinishedTasks() == 0;
    }
}

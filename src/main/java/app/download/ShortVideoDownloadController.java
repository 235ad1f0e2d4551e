/*
 * Bridges a TaskController of ShortVideoObject items to callers that work with DownloadTask
 * records and string-keyed status listeners. Incoming DownloadTask lists are converted to
 * ShortVideoObject tasks and queued on the downloader in one batch. Entries beyond fifteen at the
 * front of a start-time sort are then deleted, except those named "welcome…". The inner listener,
 * registered by init, receives the downloader's events. It refreshes the inherited tasks list,
 * converts the affected task back to a DownloadTask and passes it with a numeric code to each
 * registered status listener. Network and storage events can also raise dialogs through an
 * ActivityEnvironmentCall holding a weak Activity reference, and the static needsRefresh flag
 * links each reload to the downloadMode filter in getTaskList.
 */
package app.download;

import cn.DownloadManager2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.download.v1.DownloadConfig;
import com.download.v1.DownloadListener;
import com.download.v1.TaskController;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.thread.BackgroundTask;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.TipDialogUtils;
import com.example.kgdownload.R;

import app.deviceinfo.AppContext;
import download.DownloadTaskRunner;

import java.lang.ref.WeakReference;
import download.notification.DownloadNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.Logger;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;

public class ShortVideoDownloadController extends DownloadController<ShortVideoObject> {
    public static final String TAG3 = "ShortVideoDownloadController";

    /**
     * Upper bound used by addAndTrimTasks; once the list holds more, surplus entries at the front
     * of the sorted copy are deleted, but names starting with "welcome" are kept and can leave the
     * list above this bound.
     */
    private static final int MAX_ACTIVE_TASKS = 15;

    /**
     * Static, so every instance shares it: reloadTasks sets it after replacing the list from the
     * downloader, and getTaskList clears it once it has filtered that list by downloadMode.
     */
    private static boolean needsRefresh = false;

    /**
     * Reset to 0 whenever a cancel callback arrives with a non-null task.
     */
    public static int lastDownloadIndex = 0;

    private DownloadTaskRunner lockHelper = new DownloadTaskRunner();

    public interface LoadCallback {
        void onLoaded(List<ShortVideoObject> videoDownloadObjects);
    }

    public interface RemoveCallback {
        void onRemoveFinished();
    }

    /**
     * Keyed by caller-chosen strings; registering under an existing key replaces the earlier
     * listener. notifyStatusChanged walks this HashMap, so listeners are called in map order, not
     * registration order.
     */
    private Map<String, com.mirovex.commponent.download.DownloadListener> statusListeners;
    private ActivityEnvironmentCall environmentCall;

    public ShortVideoDownloadController(TaskController<ShortVideoObject> manager, Context context) {
        super(context, manager);
        lockHelper.start();
        statusListeners = new HashMap<String, com.mirovex.commponent.download.DownloadListener>();
    }

    @Override
    public void init(TaskController<ShortVideoObject> downloadManager) {
        Logger.debug(TAG3, "#start init VideoDownloadController");
        downloader = downloadManager;
        taskManager = new ShortVideoDownloadListener();
        downloader.addListener(taskManager);
        downloader.setAutoStart(false);
        Logger.debug(TAG3, "#end init VideoDownloadController");
    }

    /**
     * Queues the downloads, then snapshots tasks and, when the snapshot holds more than
     * MAX_ACTIVE_TASKS, sorts it and deletes the first size-minus-limit entries not named
     * "welcome…". Example: 18 tasks give count 3; if one of those three is a welcome video, only
     * two are deleted and 16 remain. Deletion goes through removeTasks, which runs its own
     * background task, so it can finish after this method returns. The result is the list from
     * addDownloadTasks, not the trimmed list.
     */
    private List<ShortVideoObject> addAndTrimTasks(Context ctx, List<DownloadTask> downloads, boolean ascending) {
        List<ShortVideoObject> added = addDownloadTasks(ctx, downloads);

        List<ShortVideoObject> currentTasks = new ArrayList<ShortVideoObject>(tasks);

        Logger.error(TAG3, " sortDownLoadTask current down size: " + currentTasks);

        if (currentTasks.size() > MAX_ACTIVE_TASKS) {
            // The flag only picks the comparator, which decides which end of the start-time order
            // falls into the deleted prefix.
            if (ascending) {
                Collections.sort(currentTasks, new DownloadObject.AscendingStartTimeComparator());
            } else {
                Collections.sort(currentTasks, new DownloadObject.DescendingStartTimeComparator());
            }
            // Remove the tasks beyond the limit, except the welcome videos
            int count = currentTasks.size() - MAX_ACTIVE_TASKS;
            List<DownloadObject> deleteList = new ArrayList<DownloadObject>();
            // Only indexes below count are examined, so a skipped welcome video is not replaced by
            // a later entry.
            for (int i = 0; i < count; i++) {
                if (!currentTasks.get(i).getName().startsWith("welcome")) {
                    deleteList.add(currentTasks.get(i));
                }
            }
            if (!deleteList.isEmpty()) {
                removeTasks(deleteList, true);
            }
        }
        return added;
    }

    /**
     * Builds one ShortVideoObject per DownloadTask and hands the batch to the downloader in a
     * single addTasks call. Returns null when the input is empty or no downloader is set; in the
     * latter case it only asks DownloadManager2 to bind its remote service, and the built tasks
     * are dropped.
     */
    public List<ShortVideoObject> addDownloadTasks(Context ctx, List<DownloadTask> apps) {
        List<ShortVideoObject> shortVideoList = new ArrayList<ShortVideoObject>();
        ShortVideoObject task;
        int index = 0;

        for (DownloadTask app : apps) {
            index++;
            task = new ShortVideoObject(app.id, "01");
            task.channelId = app.channelId;
            task.coverUrl = app.downloadUrl;
            task.remark = TextUtils.isEmpty(app.remark) ? app.downloadUrl : app.remark;
            task.title = TextUtils.isEmpty(app.title) ? "" : app.title;
            // The fallback directory is resolved from the controller's own context, not the ctx
            // argument.
            task.saveDir = TextUtils.isEmpty(app.saveDir) ? DownloadStorageUtil.getFriendCacheDir(context) : app.saveDir;
            task.pausedReason = DownloadObject.PausedReason.MANUALLY;
            task.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
            // Mode 1 is among the modes getTaskList keeps (1, 2 and 4), so tasks added here
            // survive its filter.
            task.downloadMode = 1;
            // fileName falls back to the task id, and altFileName then resolves to the same value
            // as fileName in both branches.
            task.fileName = TextUtils.isEmpty(app.fileName) ? app.id : app.fileName;
            task.altFileName = TextUtils.isEmpty(app.fileName) ? task.fileName : app.fileName;
            // An empty localHash keeps whatever the new ShortVideoObject already holds.
            task.localHash = TextUtils.isEmpty(app.localHash) ? task.localHash : app.localHash;
            // index starts at 1, so tasks in one batch get distinct start times in input order:
            // with currentTimeMillis at 5000, three tasks get 5001, 5002 and 5003, giving the
            // start-time comparators a defined order within the batch.
            task.startTime = System.currentTimeMillis() + index;
            task.finishTime = task.startTime;
            task.retryTimes = app.retryTimes;
            // highQuality maps to quality 0, anything else to 1.
            task.quality = app.highQuality ? 0 : 1;
            task.extra = app.extra;
            task.remoteHash = app.remoteHash;
            task.updateProgress(0);
            shortVideoList.add(task);
        }
        if (!CollectionUtil.empty(shortVideoList)) {
            if (downloader != null) {
                Logger.debug(TAG3, "addDownloadTaskForBatch is start!");
                downloader.addTasks(shortVideoList);
            } else {
                DownloadManager2.getInstance(context).bindRemoteService(ctx);
                shortVideoList = null;
            }
        } else {
            shortVideoList = null;
        }
        return shortVideoList;
    }

    /**
     * Converts the object once and passes the same DownloadTask, or null when downloadObject is
     * null, to every registered listener. Codes sent in this class: 4613 from updateTask, 4614
     * from reloadTasks, 4616 from onDelete2, 4617 from onNetworkWifi2, 4618 from
     * onNetworkNotWifi2, 4619 from onRemove and 4620 from onNoNetwork2.
     */
    public void notifyStatusChanged(DownloadObject downloadObject, int downloadStatus) {
        DownloadTask apkInfo = toDownloadInfo(downloadObject);
        for (Map.Entry<String, com.mirovex.commponent.download.DownloadListener> entry : statusListeners
                .entrySet()) {
            Logger.warn(TAG3,
                    " handlerMessageRefreshUI notifyDownloadStatusChanged key = " + entry.getKey()
                            + " , what = " + downloadStatus + " ,apk = " + apkInfo);
            entry.getValue().onStatusChanged(apkInfo, downloadStatus);
        }
    }

    /**
     * Maps a DownloadObject back to the DownloadTask shape callers use, returning null for null
     * input, which is how list-level notifications reach listeners. id comes from ownerId and
     * downloadUrl from coverUrl, reversing addDownloadTasks; totalBytes becomes totalSize.
     */
    public static DownloadTask toDownloadInfo(DownloadObject downloadObject) {
        DownloadTask downloadInfo = null;
        if (downloadObject != null) {
            downloadInfo = new DownloadTask();
            downloadInfo.id = downloadObject.ownerId;
            downloadInfo.channelId = downloadObject.channelId;
            downloadInfo.downloadUrl = downloadObject.coverUrl;
            downloadInfo.remark = downloadObject.remark;
            downloadInfo.title = downloadObject.title;
            downloadInfo.fileName = downloadObject.fileName;
            downloadInfo.saveDir = downloadObject.saveDir;
            downloadInfo.extra = downloadObject.extra;
            downloadInfo.startTime = downloadObject.startTime;
            downloadInfo.localHash = downloadObject.localHash;
            downloadInfo.remoteHash = downloadObject.remoteHash;
            downloadInfo.altFileName = downloadObject.altFileName;
            downloadInfo.formatSuffix = downloadObject.formatSuffix;
            downloadInfo.lastSpeed = downloadObject.lastSpeed;
            downloadInfo.retryTimes = downloadObject.retryTimes;
            downloadInfo.status = downloadObject.status;
            downloadInfo.totalSize = downloadObject.totalBytes;
            downloadInfo.progress = downloadObject.progress;
            downloadInfo.maxRetry = downloadObject.maxRetry;
        }
        return downloadInfo;
    }

    /**
     * Does nothing until a downloader is set.
     */
    public void pauseAll() {
        if (downloader != null) {
            downloader.pauseAll();
        }
    }

    /**
     * Runs addAndTrimTasks off the calling thread and hands its result to callback in
     * onPostExecute. A non-null context is reduced to its application context, so the background
     * work keeps no Activity; null falls back to DownloadConfig.getContext(). The callback may
     * receive null and may run before the trimming deletions finish.
     */
    public void loadDownloadTasksAsync(Context context, final List<DownloadTask> apps, final boolean ascending,
                                       final LoadCallback callback) {
        final Context ctx = context == null ? DownloadConfig.getContext() : context
                .getApplicationContext();
        new BackgroundTask<Void, Void, List<ShortVideoObject>>() {
            @Override
            public List<ShortVideoObject> doInBackground(Void[] params) {
                return addAndTrimTasks(ctx, apps, ascending);
            }

            @Override
            public void onPostExecute(List<ShortVideoObject> result) {
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }

            @Override
            public boolean isParallel() {
                return true;
            }
        }.execute(new Void[0]);
    }

    /**
     * Replaces any listener already stored under key.
     */
    public void addStatusListener(String key,
                                  com.mirovex.commponent.download.DownloadListener l) {
        statusListeners.put(key, l);
    }

    public void removeStatusListener(String key) {
        statusListeners.remove(key);
    }

    public com.mirovex.commponent.download.DownloadListener getStatusListener(String key) {
        return statusListeners.get(key);
    }

    /**
     * Creates the ActivityEnvironmentCall on first use and afterwards only retargets it, so the
     * network and storage callbacks see one shared instance. Passing null later clears its
     * Activity reference, which stops its dialogs.
     */
    public void registerEnvironmentCall(Activity activity) {
        Logger.debug(TAG3, "registerIEnvironmentCall:" + activity);
        if (this.environmentCall == null) {
            this.environmentCall = new ActivityEnvironmentCall(activity);
        } else {
            this.environmentCall.setActivity(activity);
        }
    }

    /**
     * Receives the downloader's events for this controller. List-level events replace tasks
     * through reloadTasks, per-task events copy the reported state into the matching entry through
     * updateTask, and some events also post to the inherited handler or raise a dialog through
     * environmentCall.
     */
    private class ShortVideoDownloadListener implements DownloadListener<ShortVideoObject> {

        /**
         * Replaces tasks wholesale with the downloader's list and marks it for the downloadMode
         * filter on the next getTaskList call, then notifies listeners with 4614 and a null task.
         */
        private void reloadTasks() {
            tasks = downloader.getTasks();
            needsRefresh = true;
            notifyStatusChanged(null, 4614);
        }

        /**
         * Copies the reported state into the instance already held in tasks instead of swapping
         * it, so holders of that instance see the change. Matching relies on indexOf, and an event
         * for a task not in the list sends no notification.
         */
        private void updateTask(ShortVideoObject t, int updateKey) {
            int index = tasks.indexOf(t);
            if (index != -1) {
                tasks.get(index).copyFrom(t);
                Logger.warn(TAG3, " InnerListener :  downloadStatus == " + t.status);
                notifyStatusChanged(t, 4613);
            }
        }

        @Override
        public void onLoad2(List<ShortVideoObject> tList) {
            reloadTasks();
            Message msg = handler.obtainMessage(4609, null);
            msg.obj = tList;
            msg.sendToTarget();
        }

        @Override
        public void onAdd2(List<ShortVideoObject> tList) {
            if (downloader != null) {
                reloadTasks();
                Message msg = handler.obtainMessage(4609, null);
                msg.sendToTarget();
            }
        }

        @Override
        public void onDelete2(List<ShortVideoObject> tList) {
            Logger.error(TAG3, " ==>>onDelete " + (downloader == null));
            if (downloader != null) {
                reloadTasks();
                notifyStatusChanged(null, 4616);
            }
        }

        @Override
        public void onUpdate2(List<ShortVideoObject> t, int updateKey) {
            Logger.debug(TAG3, "onUpdate key:" + updateKey);
            if (t != null) {
                Logger.debug(TAG3, "onUpdate:" + t.size());
            }
            if (downloader != null) {
                reloadTasks();
            }
        }

        @Override
        public void onStart2(ShortVideoObject t) {
            Logger.debug(TAG3, "onStart status == " + t.status.ordinal());
            updateTask(t, 0);
        }

        @Override
        public void onPause2(ShortVideoObject t) {
            Logger.debug(TAG3, "onStart status == " + t.status.ordinal());
            updateTask(t, 0);
        }

        @Override
        public void onPauseAll() {
            Logger.debug(TAG3, "onPauseAll == ");
            reloadTasks();
        }

        @Override
        public void onNoDowningTask() {
        }

        @Override
        public void onCancel(ShortVideoObject task) {
            if (task != null) {
                lastDownloadIndex = 0;
                Logger.debug(TAG3, "onDownloading status == " + task.status.ordinal());
                updateTask(task, 0);
            }
        }

        @Override
        public void onComplete2(ShortVideoObject t) {
            Logger.error(TAG3, t.fileName + "onComplete " + t.getFilePath());
            String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            if (t.getFilePath().contains(dcim)) {
                IntentUtils.sendMediaScanFile(AppContext.getContext(), t.getFilePath());
            }
            updateTask(t, 0);
        }

        @Override
        public void onError2(ShortVideoObject t) {
            Logger.debug(TAG3, t.fileName + "on error" + t.url);
            String errNo = t.url;
            updateTask(t, 0);
        }

        @Override
        public void onFinishAll2() {
        }

        @Override
        public void onNoNetwork2() {
            Logger.debug(TAG3, "onNoNetwork");
            if (downloader != null && getUnfinishedCount() > 0) {
                setDownloadEnabled(false);
                pauseAbnormalTasks(7);
                notifyStatusChanged(null, 4620);
                if (environmentCall != null) {
                    environmentCall.pauseAll();
                }
            }
        }

        @Override
        public void onNetworkNotWifi2() {
            Logger.debug(TAG3, "onNetworkNotWifi");
            if (downloader != null && getUnfinishedCount() > 0) {
                notifyStatusChanged(null, 4618);
                if (environmentCall != null) {
                    environmentCall.resumeAll();
                }
            }
        }

        @Override
        public void onNetworkWifi2() {
            Logger.debug(TAG3, "onNetworkWifi");
            if (null != downloader) {
                Logger.debug(TAG3, "onNetworkWifi>>>hasTaskRunning");
                notifyStatusChanged(null, 4617);
                if (environmentCall != null) {
                    environmentCall.deleteAll();
                }
            }
        }

        @Override
        public void onRemove(ShortVideoObject error) {
            Logger.debug(TAG3, "onSDFull");
            if (downloader != null) {
                Logger.debug(TAG3, "onNetworkWifi>>>hasTaskRunning");
                notifyStatusChanged(null, 4619);
                if (error != null) {
                    setDownloadEnabled(false);
                    pauseAbnormalTasks(9);
                    error.url = "-1008";
                    reloadTasks();
                }

                if (environmentCall != null) {
                    environmentCall.startAll();
                }
            }
        }

        @Override
        public void onMountedSdCard2() {
        }

        @Override
        public void onPrepare2() {
            Logger.debug(TAG3, "onPrepare");
            reloadTasks();
            startDownload(null, context, false, false);
        }

        @Override
        public void onUnmountedSdCard2(boolean result) {
        }
    }

    /**
     * Shows the dialogs the inner listener asks for. The Activity is held weakly, so this object
     * does not keep it alive, and each dialog method returns quietly when no Activity is set or it
     * has been collected.
     */
    public static class ActivityEnvironmentCall implements TaskOperations {
        private WeakReference<Activity> activityRef;

        /**
         * A null activity leaves activityRef null, so every dialog is skipped until setActivity
         * supplies one.
         */
        public ActivityEnvironmentCall(Activity activity) {
            if (activity != null) {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        public void setActivity(Activity activity) {
            if (activity == null) {
                activityRef = null;
            } else {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void pauseAll() {
            if (activityRef != null) {
                Activity active = activityRef.get();
                if (active != null) {
                    TipDialogUtils.showTipDialogWithListeners(
                            active,
                            active.getResources().getString(
                                    R.string.kg_down_net_error_tips),
                            active.getResources().getString(
                                    R.string.kg_down_know),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            },
                            null,
                            null,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                }
            }
        }

        @Override
        public void resumeAll() {
            if (activityRef != null) {
                Activity active = activityRef.get();
                if (active != null) {
                    boolean limitWifi  = DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
                    if (limitWifi || (!limitWifi && DownloadConfig.isEnabled())) {
                        DownloadConfig.setEnabled(false);
                        TipDialogUtils.showTipDialogWithListeners(
                                active,
                                DownloadConfig
                                        .getContext()
                                        .getResources()
                                        .getString(
                                                R.string.kg_down_mobile_net_download_tips),
                                DownloadConfig
                                        .getContext()
                                        .getResources()
                                        .getString(
                                                R.string.kg_down_yes),
                                DownloadConfig
                                        .getContext()
                                        .getResources()
                                        .getString(
                                                R.string.kg_down_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.getInstance().getShortVideoDownloadHandler()
                                                .setDownloadEnabled(true);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.getInstance().getShortVideoDownloadHandler()
                                                .setDownloadEnabled(false);
                                        DownloadConfig.getInstance().getShortVideoDownloadHandler()
                                                .pauseAbnormalTasks(8);
                                    }
                                }, null, null);
                    }
                }
            }
        }

        /**
         * Empty, so onNetworkWifi2 raises no dialog.
         */
        @Override
        public void deleteAll() {
        }

        @Override
        public void startAll() {
            if (activityRef != null) {
                Activity active = activityRef.get();
                if (active != null) {
                    TipDialogUtils.showTipDialogWithListeners(
                            active,
                            DownloadConfig
                                    .getContext()
                                    .getResources()
                                    .getString(
                                            R.string.kg_down_sdcard_is_full_error_tips),
                            DownloadConfig.getContext().getResources()
                                    .getString(R.string.kg_down_know), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }, null, null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Does nothing when no downloader was set. The listener is detached before the downloader is
     * cleared, so later downloader events no longer reach this controller; the local list and
     * status listeners are emptied too.
     */
    public void release() {
        if (downloader != null) {
            downloader.removeListener(taskManager);
            tasks.clear();
            downloader.clear();
            statusListeners.clear();
        }
    }

    /**
     * status goes to downloader.updateTask unchanged; without a downloader the call is ignored.
     */
    public void setTaskStatus(ShortVideoObject taskObject, final int status) {
        Logger.debug(TAG3, "setTaskStatus");
        if (downloader != null) {
            downloader.updateTask(taskObject, status);
        }
    }

    /**
     * Scans the raw tasks list, not getTaskList, and keeps the last entry whose key equals key;
     * returns null when none match.
     */
    public DownloadObject findTaskByKey(String key) {
        DownloadObject task = null;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getKey().equals(key)) {
                task = tasks.get(i);
            }
        }
        return task;
    }

    public List<DownloadObject> getTasksByType(int downloadStatus) {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).retryTimes == downloadStatus) {
                list.add(tasks.get(i));
            }
        }
        return list;
    }


    /**
     * Form of removeTasksAsync with no callback.
     */
    public void removeTasks(final List<DownloadObject> tasks, final boolean isDeleteFile) {
        removeTasksAsync(tasks, null, isDeleteFile);
    }

    /**
     * tasks.size() is read on the calling thread, so a null list fails before any background work.
     * Each entry is cast to ShortVideoObject inside the background task and handed to deleteTasks;
     * removeCallback, if given, runs in onPostExecute afterwards.
     */
    public void removeTasksAsync(final List<DownloadObject> tasks, final RemoveCallback removeCallback, final boolean isDeleteFile) {
        Logger.debug(TAG3, "VideoDownloadController-->removeDownloadTaskAsync : " + tasks.size());
        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                List<ShortVideoObject> avObjects = new ArrayList<ShortVideoObject>();
                for (DownloadObject downloadObject : tasks) {
                    avObjects.add((ShortVideoObject) downloadObject);
                }
                Logger.debug(TAG3, "VideoDownloadController-->: " + avObjects.size());
                deleteTasks(avObjects, isDeleteFile);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (removeCallback != null) {
                    removeCallback.onRemoveFinished();
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Keeps every entry of getTaskList whose status is anything other than FINISHED;
     * getUnfinishedCount, which the network callbacks check, is the size of this list.
     */
    public List<DownloadObject> getUnfinishedTasks() {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        List<ShortVideoObject> taskList = getTaskList();
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).status != DownloadStatus.FINISHED) {
                list.add(taskList.get(i));
            }
        }
        return list;
    }

    /**
     * Same source as getUnfinishedTasks, keeping only FINISHED entries and logging each entry on
     * the way.
     */
    public List<DownloadObject> getFinishedTasks() {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        List<ShortVideoObject> finishedList = getTaskList();
        for (DownloadObject downloadObject : finishedList) {
            Logger.error(TAG3, downloadObject.getBaseName() + "getFinishedDownloadList \uff1a " + (downloadObject instanceof ShortVideoObject));
            if (downloadObject.status == DownloadStatus.FINISHED) {
                list.add(downloadObject);
            }
        }
        return list;
    }

    /**
     * When needsRefresh is set, rebuilds tasks from a copy keeping only downloadMode 1, 2 or 4,
     * clears the flag and returns the new list; otherwise returns the current list. Both branches
     * return the field itself, not a copy, so a caller that changes the result changes the
     * controller's list.
     */
    public List<ShortVideoObject> getTaskList() {
        if (needsRefresh) {
            ArrayList<ShortVideoObject> newTasks = new ArrayList<ShortVideoObject>();
            List<ShortVideoObject> list = new ArrayList<ShortVideoObject>(tasks);
            for (ShortVideoObject t : list) {
                if (t.downloadMode == 1
                        || t.downloadMode == 4
                        || t.downloadMode == 2) {
                    newTasks.add(t);
                }
            }
            needsRefresh = false;
            tasks = newTasks;
            return tasks;
        } else {
            return tasks;
        }
    }

    public int getUnfinishedCount() {
        return getUnfinishedTasks().size();
    }

    /**
     * Any exception from getTaskList, such as tasks being null, yields 0.
     */
    public int getTaskCount() {
        try {
            return getTaskList().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The id is passed through DownloadObject.withSuffix before lookup, and the lookup goes
     * through the handler held by DownloadConfig rather than this instance. When nothing matches,
     * nothing is removed and removeCallback is never called.
     */
    public void removeTask(String id, final RemoveCallback removeCallback) {
        id = DownloadObject.withSuffix(id);
        DownloadObject dobj = DownloadConfig.getInstance().getShortVideoDownloadHandler()
                .findTaskByKey(id);

        if (dobj != null) {
            List<DownloadObject> tasks = new ArrayList<DownloadObject>();
            tasks.add(dobj);
            removeTasksAsync(tasks, removeCallback, true);
        }
    }


    /**
     * Passes a copy, so the background deletion does not iterate the list that reloads replace.
     */
    public void removeAllTasks() {
        removeTasks(new ArrayList<DownloadObject>(getTaskList()), true);
    }

    public void cancelNotifications() {
        DownloadNotifier.getInstance(context).cancelAll();
    }

    /**
     * A task counts when its status is WAITING or its getState() returns 0; a task matching both
     * is counted once.
     */
    public int getWaitingCount() {
        int count = 0;
        for (ShortVideoObject task : getTaskList()) {
            if (task.status == DownloadStatus.WAITING || task.getState() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same call onPrepare2 makes: no specific task, the controller's context and both flags false.
     */
    public void startDownload() {
        startDownload(null, context, false, false);
    }
}

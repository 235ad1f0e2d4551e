/*
 * Keeps a filtered, cached list of APK download tasks on top of a task controller, and relays its
 * callbacks to listeners registered by id, to notifications and to tip dialogs. Callers add tasks
 * through addTasksAsync, which converts each DownloadTask to an ApkDownloadObject and hands the
 * batch to the controller. Results come back through ApkDownloadListener, which refreshes the
 * cached list and notifies listeners. The static needsReload flag makes the next getTasks call
 * filter the list again; tasks that are finished but whose file is gone are dropped and removed in
 * the background. A FileObserver on the default cache directory removes a task when its file is
 * deleted.
 */
package app.download;

import cn.DownloadManager2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.FileObserver;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadStatusRegistry;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.download.v1.DownloadConfig;
import com.download.v1.DownloadListener;
import com.download.v1.TaskController;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;
import com.download.v1.thread.BackgroundTask;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.TipDialogUtils;
import com.example.kgdownload.R;

import download.DownloadTaskRunner;
import download.notification.ApkDownloadNotifier;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.Logger;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * apk下载管理控制类
 */
public class ApkDownloadController extends DownloadController<ApkDownloadObject> {
    public static final String TAG2 = "ApkDownloadController";
    /**
     * Created and started in the constructor; nothing else in this class reads it.
     */
    private DownloadTaskRunner taskHelper;    // 任务管理类
    /**
     * Static, so every instance shares it. Set each time the task list is replaced from the
     * controller, and cleared by getTasks once that fresh list has been filtered.
     */
    private static boolean needsReload = false;
    /**
     * Replaced on each addTasks call, which stops the previous observer before starting a new one.
     */
    private ApkFileObserver fileObserver;
    /**
     * Keyed by caller id, so registering again under the same id replaces the earlier listener.
     * notifyStatusChanged calls every entry.
     */
    private Map<String, com.mirovex.commponent.download.DownloadListener> statusListeners;
    public static final int LIMIT = 15;
    /**
     * Static counter that onCancel resets to zero.
     */
    public static int retryCount = 0;
    /**
     * Created lazily by bindActivity. Every network and storage callback checks it for null, so no
     * dialog is shown until an activity has been bound.
     */
    private TipDialogHandler tipDialogHandler;

    /**
     * Turns controller events into dialogs on the bound activity. The activity is held only
     * through a WeakReference so this handler does not keep it alive. Each method checks both the
     * reference and its referent, and does nothing once the activity has been collected.
     */
    private static class TipDialogHandler implements TaskOperations {
        private WeakReference<Activity> activityRef;

        public TipDialogHandler(Activity activity) {
            if (activity != null) {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        /**
         * Passing null drops the reference, so later dialog calls do nothing until another
         * activity is set.
         */
        public void setActivity(Activity activity) {
            if (activity == null) {
                activityRef = null;
                return;
            }
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void startAll() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    TipDialogUtils.showTipDialogWithListeners(activity, DownloadConfig.getContext().getResources().getString(R.string.kg_down_sdcard_is_full_error_tips),
                            DownloadConfig.getContext().getResources().getString(R.string.kg_down_know), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, null, null, new DialogInterface.OnDismissListener() {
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
                Activity activity = activityRef.get();
                if (activity != null) {
                    boolean acceptNotWifi = DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
                    // This reduces to "setting is true or downloads are enabled". With the setting
                    // false and downloads already disabled, no dialog appears, so the prompt is
                    // not shown again while the user's earlier answer stands.
                    if (acceptNotWifi || (!acceptNotWifi && DownloadConfig.isEnabled())) {
                        // Disabled before the dialog appears, so downloads stay off unless the
                        // user answers yes.
                        DownloadConfig.setEnabled(false);
                        TipDialogUtils.showTipDialogWithListeners(activity, DownloadConfig.getContext().getResources().getString(R.string.kg_down_mobile_net_download_tips),
                                DownloadConfig.getContext().getResources().getString(R.string.kg_down_yes),
                                DownloadConfig.getContext().getResources().getString(R.string.kg_down_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.getInstance().getApkDownloadHandler().setDownloadEnabled(true);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The no answer keeps downloads off and pauses tasks
                                        // through the handler with the code 8.
                                        DownloadConfig.getInstance().getApkDownloadHandler().setDownloadEnabled(false);
                                        DownloadConfig.getInstance().getApkDownloadHandler().pauseAbnormalTasks(8);
                                    }
                                }, null, null);
                    }
                }
            }
        }


        @Override
        public void pauseAll() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    TipDialogUtils.showTipDialogWithListeners(activity, activity.getResources().getString(R.string.kg_down_net_error_tips),
                            activity.getResources().getString(R.string.kg_down_know), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            }, null, null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                }
            }
        }

        /***
         * do nothing
         */
        @Override
        public void deleteAll() {
        }
    }

    ;

    /**
     * The task helper is started here, and the listener map is created here, before any register
     * or notify call can use it.
     */
    public ApkDownloadController(TaskController<ApkDownloadObject> downloader, Context app) {
        super(app, downloader);
        taskHelper = new DownloadTaskRunner();
        taskHelper.start();
        statusListeners = new HashMap<>();
    }

    /***
     * 更新指定任务状态
     *
     * @param taskId
     */
    public boolean updateTaskStatus(String taskId, int status) {
        if (TextUtils.isEmpty(taskId))
            return false;
        if (Logger.isEnabled())
            Logger.warn(TAG2, "updateDownloadTaskProgress++++++++");
        if (Logger.isEnabled())
            Logger.warn(TAG2, "taskId=" + taskId);
        if (Logger.isEnabled())
            Logger.warn(TAG2, "status=" + status);
        if (Logger.isEnabled())
            Logger.warn(TAG2, "updateDownloadTaskProgress++++++++");
        if (downloader != null) {
            List<String> listId = new ArrayList<String>();
            listId.add(taskId);
            return downloader.updateTasks(listId, 21, status);
        }
        return false;
    }

    @Override
    public void init(TaskController<ApkDownloadObject> downloader) {
        Logger.debug(TAG2, "#start init ");
        this.downloader = downloader;
        taskManager = new ApkDownloadListener();
        this.downloader.addListener(taskManager);
        this.downloader.setAutoStart(false);
        refreshTaskList();
        Logger.debug(TAG2, "#end init  : " + DownloadStorageUtil.getAdCacheDir(context));

    }

    /**
     * Takes the controller's raw list. It is not filtered here; setting needsReload defers the
     * filtering and invalid-file cleanup to the next getTasks call.
     */
    private void refreshTaskList() {
        tasks = downloader.getTasks();
        needsReload = true;
    }

    /**
     * 添加下载任务
     */
    public List<ApkDownloadObject> addTasks(Context app, List<DownloadTask> downloadEntityList) {
        List<ApkDownloadObject> apkDownloadObjectList = new ArrayList<>();
        int i = 0;
        for (DownloadTask downloadTask : downloadEntityList) {
            i++;
            // The id serves both as the task's owner id and as its file name.
            com.download.v1.bean.ApkDownloadObject task = new com.download.v1.bean.ApkDownloadObject(downloadTask.id, "01");
            task.channelId = downloadTask.packageName;
            task.coverUrl = downloadTask.downloadUrl;
            task.remark = downloadTask.remark;
            task.title = TextUtils.isEmpty(downloadTask.iconUrl) ? "" : downloadTask.iconUrl;
            task.fileName = downloadTask.id;
            task.saveDir = TextUtils.isEmpty(downloadTask.saveDir) ? DownloadStorageUtil.getAdCacheDir(this.context) : downloadTask.saveDir;

            task.pausedReason = DownloadObject.PausedReason.MANUALLY;

            task.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
            task.downloadMode = 1;

            task.altFileName = TextUtils.isEmpty(downloadTask.altFileName) ? task.fileName : downloadTask.altFileName;
            // Adding the loop index gives each task in a batch a distinct start time. For example,
            // three tasks created at time T get T+1, T+2 and T+3, so their order stays stable.
            task.startTime = System.currentTimeMillis() + i;
            task.finishTime = task.startTime;

            // The checkSign flag is stored as quality 1 or 0, and toCommonTask maps quality 1 back
            // to true.
            task.quality = downloadTask.checkSign ? 1 : 0;

            task.lastError = downloadTask.lastError;
            task.episodeTitle = downloadTask.episodeTitle;
            task.extra = downloadTask.extra;
            task.updateProgress(0);

            apkDownloadObjectList.add(task);
        }
        try {
            // 监听下载目录，文件被删除时移除记录
            if (fileObserver != null) {
                fileObserver.stopWatching();
                fileObserver = null;
            }
            Logger.debug(TAG2, "bindRemoteDownloadService is  " + new File(DownloadStorageUtil.getAdCacheDir(this.context)).exists());
            fileObserver = new ApkFileObserver(DownloadStorageUtil.getAdCacheDir(this.context));
            fileObserver.startWatching();
        } catch (Throwable t) {
            // Any failure to set up the observer is swallowed, so adding tasks continues without
            // file-deletion tracking.
            t.getLocalizedMessage();
        }

        if (!CollectionUtil.empty(apkDownloadObjectList)) {
            // 添加下载记录
            if (downloader != null) {
                Logger.debug(TAG2, "addDownloadTaskForBatch is start!");
                downloader.addTasks(apkDownloadObjectList);
            } else {
                Logger.debug(TAG2, "bindRemoteDownloadService is start!");
                DownloadManager2.getInstance(this.context).bindRemoteService(app);
                // Nothing was queued, so callers receive null rather than the objects just built.
                apkDownloadObjectList = null;
            }
        } else {
            apkDownloadObjectList = null;
        }
        return apkDownloadObjectList;
    }

    /**
     * Builds the caller-facing DownloadTask from a controller object. Returns null for null input,
     * which notifyStatusChanged relies on when it passes no specific task.
     */
    public static DownloadTask toCommonTask(DownloadObject task) {
        if (task == null)
            return null;
        DownloadTask taskForApp = new DownloadTask();
        taskForApp.id = task.ownerId;
        taskForApp.packageName = task.channelId;
        taskForApp.downloadUrl = task.coverUrl;
        taskForApp.lastSpeed = task.lastSpeed;
        taskForApp.iconUrl = task.title;
        taskForApp.fileName = task.fileName;
        taskForApp.saveDir = task.saveDir;

        taskForApp.remark = task.remark;
        taskForApp.checkSign = task.quality == 1;
        taskForApp.schemaVersion = task.schemaVersion;
        taskForApp.lastError = task.lastError;
        taskForApp.status = task.status;
        taskForApp.totalSize = task.totalBytes;
        taskForApp.completeSize = task.downloadedBytes;
        taskForApp.extra = task.extra;
        taskForApp.progress = task.progress;
        taskForApp.episodeTitle = task.episodeTitle;
        return taskForApp;
    }

    /**
     * 移除所有未完成的下载任务
     */
    public void reloadTasks(boolean ignoreMobileNetwork) {
        removeTasksAsync(getUnfinishedTasks(), null, true);
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAll() {
        if (downloader != null) {
            downloader.pauseAll();
        }
    }

    /**
     * 增加下载任务
     */
    public void addTask(Context app, DownloadTask downloadEntity, DownloadCallback downloadCallback) {
        if (downloadEntity != null) {
            List<DownloadTask> downloadEntityList = new ArrayList<>();
            downloadEntityList.add(downloadEntity);
            addTasksAsync(app, downloadEntityList, downloadCallback);
        }
    }

    public void addTasksAsync(final Context app, final List<DownloadTask> taskList, final DownloadCallback downloadCallback) {

        // Falls back to the shared config context when none is given. Otherwise it takes the
        // application context, so the background work never holds on to an activity.
        final Context ctx = app == null ? DownloadConfig.getContext() : app.getApplicationContext();

        new BackgroundTask<Void, Void, List<ApkDownloadObject>>() {
            @Override
            public boolean isParallel() {
                return true;
            }

            @Override
            public List<ApkDownloadObject> doInBackground(Void[] dummy) {
                // Runs addTasks off the main thread. onPostExecute then passes its list, or null,
                // to the callback.
                return addTasks(ctx, taskList);
            }

            @Override
            public void onPostExecute(List<ApkDownloadObject> results) {
                if (downloadCallback != null) {
                    downloadCallback.onResult(results);
                }
            }
        }.execute(new Void[0]);
    }

    public void registerListener(String id, com.mirovex.commponent.download.DownloadListener status) {
        statusListeners.put(id, status);
    }

    public void unregisterListener(String id) {
        statusListeners.remove(id);
    }

    public com.mirovex.commponent.download.DownloadListener getListener(String id) {
        return statusListeners.get(id);
    }

    /**
     * Creates the dialog handler on the first call and rebinds it on later calls. Passing null
     * leaves an existing handler without an activity.
     */
    public void bindActivity(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG2, "registerIEnvironmentCall:" + activity);
        }
        if (tipDialogHandler == null) {
            tipDialogHandler = new TipDialogHandler(activity);
        } else {
            tipDialogHandler.setActivity(activity);
        }
    }

    public void unbindActivity(Activity activity) {
    }

    /**
     * Matches on channelId, which addTasks fills from the package name, not on the task id. The
     * search skips finished tasks whose file is missing. When several tasks match, the last one
     * wins.
     */
    public DownloadObject findTaskById(String ownerId) {
        DownloadObject taskById = null;
        List<DownloadObject> taskList = getValidTasks();
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                if (TextUtils.equals(taskList.get(i).channelId, ownerId)) { // 当其中一个任务符合时
                    taskById = taskList.get(i); // 将此任务赋值给taskById
                }
            }
        }
        return taskById;
    }

    public DownloadObject getTaskById(String ownerId) {
        return findValidTask(ownerId, true);
    }

    /**
     * 传输进来是taskId
     */
    public DownloadObject findValidTask(String ownerId, boolean asyncRemove) {
        DownloadObject task = null;
        int pos = -1;
        // getTasks returns the tasks field itself, so pos indexes the same list that
        // tasks.remove(pos) edits below.
        List<ApkDownloadObject> tasksList = getTasks();
        DownloadObject taskById = null;
        for (int i = 0; i < tasksList.size(); i++) {
            if (tasksList.get(i).getTaskId().equals(ownerId)) {
                taskById = tasksList.get(i);
                pos = i;
            }
        }
        if (asyncRemove && taskById != null && pos > -1 && isFinishedFileMissing(taskById)) {
            if (Logger.isEnabled())
                Logger.info(TAG2, "下载完成，文件不存在，无效：" + taskById.fileName);
            tasks.remove(pos);
            removeTask(taskById, false);
        } else {
            task = taskById;
        }
        return task;
    }

    /**
     * 完成了下载，文件不存在
     */
    public boolean isFinishedFileMissing(DownloadObject taskById) {
        return taskById.status == DownloadStatus.FINISHED && !new File(taskById.saveDir, taskById.fileName).exists();
    }

    /**
     * 获取特定的任务，与findTaskById的区别是下载完成但文件被删除的任务也会返回
     */
    public DownloadObject findTaskInList(String ownerId) {
        DownloadObject taskInList = null;
        List<ApkDownloadObject> tasksList = getTasks();
        for (int i = 0; i < tasksList.size(); i++) { // 遍历下载任务
            if (TextUtils.equals(tasksList.get(i).channelId, ownerId)) { // 当其中一个任务符合时
                taskInList = tasksList.get(i); // 将此任务赋值给taskInList
            }
        }
        return taskInList;
    }


    public void removeTask(DownloadObject downloadEntity, boolean deleteFile) {
        List<DownloadObject> downloadEntityList = new ArrayList<>();
        downloadEntityList.add(downloadEntity);
        removeTasksAsync(downloadEntityList, null, deleteFile);
    }

    /**
     * The tasks parameter shadows the field of the same name, so the background loop works on the
     * caller's list. Every element must be an ApkDownloadObject, or the cast in the loop throws.
     * The callback always receives null.
     */
    public void removeTasksAsync(List<DownloadObject> tasks, final DownloadCallback downloadCallback, final boolean deleteFile) {
        if (Logger.isEnabled())
            Logger.debug(TAG2, "ApkDownloadController-->removeDownloadTaskAsync : " + tasks.size());


        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] dummy) {
                List<ApkDownloadObject> entityList = new ArrayList<>();
                ApkDownloadObject t;
                for (DownloadObject task : tasks) {
                    t = (ApkDownloadObject) task;
                    entityList.add(t);
                }
                if (Logger.isEnabled())
                    Logger.debug(TAG2, "ApkDownloadController-->: " + entityList.size());

                deleteTasks(entityList, deleteFile);
                return null;
            }

            @Override
            public void onPostExecute(Void results) {
                super.onPostExecute(results);
                if (downloadCallback != null) {
                    downloadCallback.onResult(null);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Anything not FINISHED counts as unfinished, including INSTALL. A task marked installed
     * therefore raises getUnfinishedCount and would be removed by reloadTasks.
     */
    public List<DownloadObject> getUnfinishedTasks() {
        List<DownloadObject> unfinishedTaskList = new ArrayList<>();
        List<ApkDownloadObject> allTask = getTasks();
        for (int i = 0; i < allTask.size(); i++) {
            if (allTask.get(i).status != DownloadStatus.FINISHED)
                unfinishedTaskList.add(allTask.get(i));
        }
        return unfinishedTaskList;
    }

    public List<DownloadObject> getValidTasks() {
        List<DownloadObject> validTaskList = new ArrayList<>();
        List<ApkDownloadObject> allTaskList = getTasks();
        for (ApkDownloadObject kgDownloadingTask : allTaskList) {
            if (!isFinishedFileMissing(kgDownloadingTask))
                validTaskList.add(kgDownloadingTask);
        }
        return validTaskList;
    }

    /**
     * After a refresh, keeps only tasks whose downloadMode is 1, 2 or 4. Finished tasks whose file
     * is missing are queued for removal instead of being kept. The loop walks a copy of the list,
     * so the list being iterated is not the one the field is reassigned to. Without a pending
     * refresh, the cached list is returned as is.
     */
    public List<ApkDownloadObject> getTasks() {
        if (needsReload) {
            List<ApkDownloadObject> result = new ArrayList<>();
            List<ApkDownloadObject> tasksList = new ArrayList<>(tasks);
            for (ApkDownloadObject task : tasksList) {
                if (task.downloadMode == 1
                        || task.downloadMode == 4
                        || task.downloadMode == 2) {

                    if (isFinishedFileMissing(task)) {
                        if (Logger.isEnabled())
                            Logger.info(TAG2, "下载完成，文件不存在，无效：" + task.fileName);
                        removeTask(task, false);
                    } else {
                        result.add(task);
                    }
                }
            }

            // Clearing the flag here means the filtering runs once per refresh, not on every call.
            needsReload = false;
            tasks = result;
            return tasks;
        } else {
            return tasks;
        }

    }

    public int getUnfinishedCount() {
        return getUnfinishedTasks().size();
    }

    /**
     * Any exception from getTasks is swallowed and reported as a count of zero.
     */
    public int getTaskCount() {
        int length = 0;
        try {
            length = getTasks().size();
        } catch (Exception e) {

        }
        return length;
    }

    /**
     * 通知外部监听任务状态变化
     */
    private void notifyStatusChanged(ApkDownloadObject apk, int notifyType) {
        DownloadTask apkDownloadTask = toCommonTask(apk);
        for (Map.Entry<String, com.mirovex.commponent.download.DownloadListener> status : statusListeners.entrySet()) {
            Logger.warn(TAG2, " handlerMessageRefreshUI notifyDownloadStatusChanged key = " + status.getKey() + " , what = " + notifyType + " ,apk = " + apkDownloadTask);
            status.getValue().onStatusChanged(apkDownloadTask, notifyType);
        }
    }

    /**
     * 下载器回调监听
     */
    private class ApkDownloadListener implements com.download.v1.DownloadListener<ApkDownloadObject> {

        /***
         * update status inner tasks, notify status changed external
         *
         * @param apkDownloadObject which is updating info
         */
        private void updateTaskAndNotify(ApkDownloadObject apkDownloadObject, int notifyType) {
            // Relies on ApkDownloadObject equality to find the cached instance. Copying into that
            // instance, rather than replacing it, keeps references already handed out up to date.
            // The event is sent to listeners with the fixed code 4613.
            int index = tasks.indexOf(apkDownloadObject);
            if (index != -1) {
                tasks.get(index).copyFrom(apkDownloadObject);
            }
            Logger.warn(TAG2, " InnerListener :  downloadStatus == " + apkDownloadObject.status);
            notifyStatusChanged(apkDownloadObject, 4613);
        }

        /**
         * Replaces the cached list with the controller's and marks it for filtering. Listeners are
         * then told, with no specific task, that the list changed.
         */
        public void reloadAndNotify() {
            tasks = downloader.getTasks();
            needsReload = true;
            notifyStatusChanged(null, 4614);
        }

        @Override
        public void onLoad2(List<ApkDownloadObject> taskList) {
            reloadAndNotify();
            // The loaded list travels to the inherited handler as the message object.
            Message message = handler.obtainMessage(4609, null);
            message.obj = taskList;
            message.sendToTarget();
        }

        @Override
        public void onAdd2(List<ApkDownloadObject> taskList) {
            if (downloader != null) {
                if (Logger.isEnabled()) {
                    Logger.warn(TAG2, " InnerListener :  downloadStatus == onAdd ");
                }
                reloadAndNotify();
                handler.obtainMessage(4609, null).sendToTarget();
                // Each newly added task gets a waiting notification.
                for (ApkDownloadObject task : taskList) {
                    ApkDownloadNotifier.getInstance(context).showWaiting(task);
                }
            }
        }

        @Override
        public void onDelete2(List<ApkDownloadObject> taskList) {
            if (downloader != null) {
                for (ApkDownloadObject apkTask : taskList) {
                    if (Logger.isEnabled()) {
                        Logger.error(TAG2, " ==>>onDelete " + apkTask.getName() + " : " + apkTask.status);
                    }
                    updateTaskAndNotify(apkTask, 0);
                }
                // After the per-task updates, one list-level event is sent, then the list is
                // reloaded. The notifications for the deleted tasks are cancelled last.
                notifyStatusChanged(null, 4616);
                reloadAndNotify();
                for (ApkDownloadObject task : taskList) {
                    ApkDownloadNotifier.getInstance(context).cancelUndone(task);
                }
            }
        }


        @Override
        public void onUpdate2(List<ApkDownloadObject> taskList, int progress) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG2, "onUpdate key:" + progress);
                if (taskList != null) {
                    Logger.debug(TAG2, "onUpdate:" + taskList.size());
                }
            }
            if (downloader != null) {
                reloadAndNotify();
            }
        }

        @Override
        public void onStart2(ApkDownloadObject apkTask) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG2, "onStart status == " + apkTask.status.ordinal());
            }
            updateTaskAndNotify(apkTask, 0);
            ApkDownloadNotifier.getInstance(context).showStarting(apkTask);
        }

        @Override
        public void onPause2(ApkDownloadObject apkTask) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG2, "onStart status == " + apkTask.status.ordinal());
            }
            updateTaskAndNotify(apkTask, 0);
            ApkDownloadNotifier.getInstance(context).updateProgress(apkTask);
        }

        @Override
        public void onPauseAll() {
            if (Logger.isEnabled()) {
                Logger.debug(TAG2, "onPauseAll == ");
            }
            reloadAndNotify();
        }


        @Override
        public void onNoDowningTask(){

        }

        @Override
        public void onCancel(ApkDownloadObject task) {
            if (task != null) {
                retryCount = 0;
                if (Logger.isEnabled()) {
                    Logger.debug(TAG2, "onDownloading status == " + task.status.ordinal());
                }
                updateTaskAndNotify(task, 0);
                ApkDownloadNotifier.getInstance(context).updateProgress(task);
            }
        }

        @Override
        public void onComplete2(ApkDownloadObject task) {
            // The cached copy is updated before the completion is passed on to the registry, so
            // anything reacting to the completion already sees the finished state.
            updateTaskAndNotify(task, 4613);
            if (Logger.isEnabled()) {
                Logger.error(TAG2, task.fileName + "onComplete " + task.getFilePath());
            }
            DownloadTask downloadTask = toCommonTask(task);
            ApkDownloadNotifier.getInstance(context).updateProgress(task);
            DownloadStatusRegistry.getInstance().notifyComplete(context, downloadTask);
        }

        @Override
        public void onError2(ApkDownloadObject task) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG2, task.fileName + "on error" + task.errorCode);
            }

            updateTaskAndNotify(task, 0);
            ApkDownloadNotifier.getInstance(context).updateProgress(task);
        }

        @Override
        public void onFinishAll2() {

        }

        @Override
        public void onNoNetwork2() {
            Logger.debug(TAG2, "onNoNetwork");
            // Returns without doing anything when there is no controller or nothing unfinished, so
            // the user is never told about a lost network for which no download was waiting.
            if (downloader == null || getUnfinishedCount() <= 0) {
                return;
            }
            // Downloads are disabled and tasks paused with code 7 before the dialog and
            // notification are shown.
            setDownloadEnabled(false);
            pauseAbnormalTasks(7);

            if (tipDialogHandler != null) {
                tipDialogHandler.pauseAll();
            }
            ApkDownloadNotifier.getInstance(context).showNetworkDisconnected();
        }

        @Override
        public void onNetworkNotWifi2() {
            Logger.debug(TAG2, "onNetworkNotWifi");
            if (downloader == null || getUnfinishedCount() <= 0) {
                return;
            }

            // The dialog is shown only while at least one unfinished task exists.
            if (tipDialogHandler != null) {
                tipDialogHandler.resumeAll();
            }
        }

        @Override
        public void onNetworkWifi2() {
            Logger.debug(TAG2, "onNetworkWifi");
            if (downloader != null) {
                Logger.debug(TAG2, "onNetworkWifi>>>hasTaskRunning");
                if (tipDialogHandler != null) {
                    tipDialogHandler.deleteAll();
                }
            }
        }

        @Override
        public void onRemove(ApkDownloadObject task) {
            Logger.debug(TAG2, "onSDFull");
            if (downloader != null) {
                Logger.debug(TAG2, "onNetworkWifi>>>hasTaskRunning");
                if (task != null) {
                    setDownloadEnabled(false);
                    pauseAbnormalTasks(9);
                    task.setErrorCode("-1008");
                    reloadAndNotify();
                }
                if (tipDialogHandler != null) {
                    tipDialogHandler.startAll();
                }
            }
        }

        public void onMountedSdCard2() {
            ApkDownloadNotifier.getInstance(context).cancelEnvironment();
        }

        @Override
        public void onUnmountedSdCard2(boolean taskRunning) {
            // The storage-removed notification is shown only if a task was running and work
            // remains. Otherwise any environment notification is cleared.
            if (taskRunning && getUnfinishedCount() > 0) {
                ApkDownloadNotifier.getInstance(context).showStorageRemoved();
            } else {
                ApkDownloadNotifier.getInstance(context).cancelEnvironment();
            }
        }

        @Override
        public void onPrepare2() {
            Logger.debug(TAG2, "onPrepare");
            reloadAndNotify();
            startDownload(null, context, false, false);
        }
    }

    /***
     * 观察目录是否变化
     */
    class ApkFileObserver extends FileObserver {

        public ApkFileObserver(String path) {
            super(path);
        }

        public ApkFileObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, @Nullable String fileName) {
            // Masking keeps only the standard event bits, so flags added by the system do not stop
            // the cases below from matching.
            event &= FileObserver.ALL_EVENTS;
            switch (event) {
                case FileObserver.MODIFY:
                    if (Logger.isEnabled())
                        Logger.warn(TAG2, "event: 文件或目录被修改, path: " + fileName);
                    break;
                case FileObserver.DELETE_SELF:
                case FileObserver.DELETE:
                    if (Logger.isEnabled())
                        Logger.warn(TAG2, "event: 文件或目录被删除, path: " + fileName);
                    if (!TextUtils.isEmpty(fileName)) {

                        // Every ".apk" in the name is stripped, and the rest is passed through
                        // withSuffix to form the task id. For example, "abc.apk" becomes "abc"
                        // before that call. asyncRemove is false so that a finished task whose
                        // file was just deleted is still found.
                        DownloadObject task = findValidTask(DownloadObject.withSuffix(fileName.replace(".apk", "")), false);
                        if (task != null) {
                            List<DownloadObject> downloadEntityList = new ArrayList<>();
                            downloadEntityList.add(task);
                            // Removal goes through the config's shared handler, with deleteFile
                            // set to true.
                            DownloadConfig.getInstance().getApkDownloadHandler().removeTasksAsync(downloadEntityList, null, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when there is no controller. Otherwise it unregisters the callback before
     * clearing the controller, so clearing does not call back into this object.
     */
    public void destroy() {
        if (downloader != null) {
            downloader.removeListener(taskManager);
            tasks.clear();

            downloader.clear();
            statusListeners.clear();
        }
    }


    /**
     * Sets the INSTALL status on the given object. It is written to the controller only when save
     * is true and a controller exists, and the object must then be an ApkDownloadObject.
     */
    public void markInstalled(DownloadObject task, boolean save) {
        task.status = DownloadStatus.INSTALL;
        if (save && downloader != null) {
            downloader.updateTask((ApkDownloadObject) task, 0);
        }
    }
}

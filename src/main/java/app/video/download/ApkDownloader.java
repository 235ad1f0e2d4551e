/*
 * Manages APK downloads on top of BaseDownloader, one task at a time, with a queue ordered by
 * finish time and state stored through DownloadTaskRunner database tasks. Queue entries hold only
 * task ids, and both the comparator and TaskFactory resolve them to bean objects through
 * identifier. TaskFactory turns an id into an ApkHttpDownloadTask when the manager starts it.
 * Records flagged by markForDeletion are dropped and deleted on the next loadFromPersistence. A
 * change to the Wi-Fi-only preference on a mobile connection allows or pauses downloads through
 * onSharedPreferenceChanged.
 */
package app.video.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.download.http.ApkHttpDownloadTask;

import task.BackgroundTask;
import task.TaskComparator;
import identifier.TaskIdentifier;
import app.download.task.DownloadTask;

import download.DeleteDownloadsTask;
import download.DownloadDbManager;
import download.DownloadTaskRunner;
import download.InsertDownloadsTask;
import download.QueryDownloadsTask;
import download.UpdateDownloadsTask;
import download.concurrent.ConcurrentTaskManagerImpl;

import com.download.v1.BaseDownloader;
import com.download.v1.DownloadConfig;
import com.download.v1.DownloadRepository;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.DownloadQueueEntry;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import app.util2.CollectionUtils;

/**
 * The class implements OnSharedPreferenceChangeListener so that the constructor can register it on
 * the DownloadSettings preferences and react to the Wi-Fi-only switch.
 */
public class ApkDownloader extends BaseDownloader<ApkDownloadObject> implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String logTag = "ApkDownloader";
    /**
     * Runner for every database task this class submits; the same instance is also handed to each
     * ApkHttpDownloadTask that TaskFactory creates.
     */
    private DownloadTaskRunner persistence;

    public ApkDownloader(Context context, DownloadTaskRunner persistence) {
        super(new ConcurrentTaskManagerImpl<>());
        // The comparator orders queue entries by the finishTime of their beans, which it looks up
        // by key through identifier.
        taskManager.addCallback(new TaskComparator<DownloadQueueEntry<ApkDownloadObject>>() {
            @Override
            public int compare(DownloadQueueEntry<ApkDownloadObject> item, DownloadQueueEntry<ApkDownloadObject>
                    itemCompare, DownloadQueueEntry<ApkDownloadObject> itemToCompare) {
                //任务A 排在任务B前面 则返回的整形数则小于0
                if (identifier == null ||
                        item == null ||
                        itemCompare == null) {
                    // When identifier or either entry is missing, the comparator puts the first
                    // entry ahead without looking at any bean.
                    return -1;
                }

                DownloadObject left = (DownloadObject) identifier.getBean(item.getKey());
                DownloadObject right = (DownloadObject) identifier.getBean(itemCompare.getKey());

                if (left == null || right == null) {
                    return -1;
                }
                // 前者大排在前面
                if (left.finishTime - right.finishTime >= 0L) {
                    return -1;
                }
                return 1;
            }
        });
        // Only one APK download runs at a time; queued tasks wait for the running one to finish or
        // stop.
        taskManager.setMaxConcurrent(1);
        this.context = context;
        this.persistence = persistence;
        taskManager.setTaskListener(new TaskFactory());

        // After registering, onSharedPreferenceChanged runs for every key change in the download
        // settings preferences until the listener is removed.
        DownloadSettings.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(this);
        // The comparator and TaskFactory both read identifier through lookup. It is assigned
        // here, before any task can be created through this object.
        identifier = new MyTaskIdentifier();

    }

    /**
     * Maps an ApkDownloadObject to its task id, which is the key used for queue entries and for
     * identifier.getBean lookups. getId casts its argument, so passing any other type throws
     * ClassCastException.
     */
    private class MyTaskIdentifier extends TaskIdentifier {
        @Override
        public String getId(Object task) {
            return keyOf((ApkDownloadObject) task);
        }

        @Override
        public String getType() {
            return "VIDEO";
        }

        public String keyOf(ApkDownloadObject downloadObject) {
            return downloadObject.getTaskId();
        }
    }

    /**
     * Supplies the task manager with runnable tasks and queue entries, both built from the bean
     * found by task id.
     */
    public class TaskFactory implements DownloadRepository<ApkDownloadObject> {

        @Override
        public DownloadTask getTaskQueue(String taskId) {
            // 创建下载任务
            Logger.debug(logTag, "createDownloadTask taskId:" + taskId);
            // Every bean gets an ApkHttpDownloadTask; downloadMode is only logged and does not
            // change the task type.
            DownloadObject mBean = (DownloadObject) identifier.getBean(taskId);
            DownloadTask task;
            if (mBean == null) {
                // error, should not get here
                Logger.debug(logTag, "createDownloadTask mBean is null");
                // A null task goes back to the manager when no bean is registered for the id.
                task = null;
            } else {
                Logger.debug(logTag, "createDownloadTask downloadWay:" + mBean.downloadMode);
                task = new ApkHttpDownloadTask(context, mBean, persistence);
            }
            return task;
        }

        @Override
        public DownloadQueueEntry<ApkDownloadObject> getTaskBean(String taskId) {
            DownloadObject task = (DownloadObject) identifier.getBean(taskId);

            if (task == null) {
                Logger.debug(logTag, "createTaskBean  task ==null");
                return null;
            }
            // The queue entry carries the bean's current status code, so a bean restored by
            // loadFromPersistence enters the queue with the code mapped there.
            return new DownloadQueueEntry<ApkDownloadObject>(taskId, task.getStatusCode());
        }
    }


    @Override
    public void init() {

    }

    @Override
    public void exit() {
        Logger.debug(logTag, "VideoDownloader exit");
        // All teardown is left to release() in BaseDownloader.
        release();
    }

    @Override
    protected void onDownloadStarted() {
        super.onDownloadStarted();
        // onStateChanged receives 1 here and 2 on stop. A pause sends no state change.
        onStateChanged(1);
    }

    @Override
    protected void onDownloadPaused() {
        super.onDownloadPaused();
    }


    @Override
    protected void onDownloadStopped() {
        super.onDownloadStopped();
        onStateChanged(2);
    }


    // 加载数据
    @Override
    protected void loadFromPersistence(final LoadCallback<ApkDownloadObject> callback) {
        // The query runs on the persistence runner, so the callback is invoked from its onResult
        // and not before this method returns.
        persistence.submit(new QueryDownloadsTask(DownloadDbManager.recordOperator,
                new BackgroundTask.Callback() {
                    @Override
                    public void onResult(int code, Object value) {
                        final ArrayList<ApkDownloadObject> loadData = (ArrayList<ApkDownloadObject>) value;
                        if (!CollectionUtils.isEmpty(loadData)) {
                            ArrayList<ApkDownloadObject> needDelete = new ArrayList<>();
                            for (ApkDownloadObject downloadObject : loadData) {
                                // The stored url is cleared on every loaded record before it is
                                // handed to the callback.
                                downloadObject.url = "";
                                // Each stored status is turned into the numeric code the queue
                                // uses. A status not listed in the switch keeps whatever code the
                                // object already had.
                                switch (downloadObject.status) {
                                    case DEFAULT:
                                    case STARTING:
                                        downloadObject.setStatusCode(0);
                                        break;
                                    case WAITING:
                                        downloadObject.setStatusCode(-1);
                                        break;
                                    case DOWNLOADING:
                                        downloadObject.setStatusCode(1);
                                        break;
                                    case FAILED:
                                        downloadObject.setStatusCode(3);
                                        break;
                                    case FINISHED:
                                        downloadObject.setStatusCode(2);
                                        break;
                                    case PAUSING_NO_NETWORK:
                                        downloadObject.setStatusCode(7);
                                        break;
                                    case PAUSING_NO_WIFI:
                                        downloadObject.setStatusCode(8);
                                        break;
                                    case PAUSING_SDFULL:
                                        downloadObject.setStatusCode(9);
                                        break;
                                    case PAUSING_SDREMOVE:
                                        downloadObject.setStatusCode(10);
                                        break;
                                    case PAUSING:
                                        downloadObject.setStatusCode(5);
                                        break;
                                }

                                // 删除标记为 1 的记录
                                if (downloadObject.priority == 1) {
                                    needDelete.add(downloadObject);
                                }
                            }
                            if (loadData.removeAll(needDelete)) {
                                ArrayList<String> ids = new ArrayList<>();
                                for (ApkDownloadObject object : needDelete) {
                                    ids.add(object.getTaskId());
                                }
                                deleteTasks(ids, true);
                                Logger.debug(logTag, "to del needDel=1 record succ！delete task total：" + needDelete.size());
                            }
                            if (callback != null) {
                                callback.onLoaded(loadData);
                                Logger.debug(logTag, "loadFromPersistence 加载下载对象的个数：" + loadData.size());
                            }
                        } else {
                            // A null or empty query result reports onEmpty instead of onLoaded
                            // with an empty list.
                            if (callback != null) {
                                callback.onEmpty();
                                Logger.debug(logTag, "loadFromPersistence loadData is null");
                            }
                        }
                    }
                }));
    }

    @Override
    protected boolean saveToPersistence(final List<ApkDownloadObject> list, PersistenceType type,
                                        final SaveCallback<ApkDownloadObject> callback) {
        // A null or empty list returns false without submitting anything, and no callback is
        // called.
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean success = true;
        // The list is copied as DownloadObject items because the database tasks take that type.
        // Later changes to the caller's list do not change what gets written.
        final List<DownloadObject> copy = new ArrayList<>();
        copy.addAll(list);
        switch (type) {
            case UPDATE:
                // Updates and deletes are submitted without a callback, so the caller is not told
                // when they finish.
                persistence.submit(new UpdateDownloadsTask(
                        DownloadDbManager.recordOperator, copy, null));
                break;
            case CREATE:
                persistence.submit(new InsertDownloadsTask(DownloadDbManager.recordOperator,
                        new BackgroundTask.Callback() {
                            @Override
                            public void onResult(int code, Object value) {
                                // onSaved gets the caller's original list, and only when the
                                // insert result code is not -1. On -1 the callback is never
                                // called.
                                if (code != -1) {
                                    callback.onSaved(list);
                                    Logger.debug(logTag, "saveToPersistence>>> success!");
                                    if (Logger.isEnabled()) {
                                        for (DownloadObject ido : copy) {
                                            Logger.debug(logTag, "name:" + ido.fileName + ";status:" + ido.getStatusCode());
                                        }
                                    }
                                }
                            }
                        }, copy));
                break;
            case DELETE:
                persistence.submit(new DeleteDownloadsTask(DownloadDbManager.recordOperator, copy, null));
                break;
            default:
                success = false;
                break;
        }
        // true means the write was submitted, not that it succeeded; the database work runs later
        // on the runner.
        return success;
    }

    @Override
    protected boolean deleteLocalFile(List<ApkDownloadObject> downloadingList, DeleteCallback<ApkDownloadObject> callback) {
        try {
            List<DownloadObject> temp = new ArrayList<>();
            for (ApkDownloadObject idoTemp : downloadingList) {
                temp.add(idoTemp);
            }
            Logger.error("BaseDownloader", "deleteLocalFile   delete now");
            // If deleteFiles throws an Exception, the stack trace is printed, the callback is
            // skipped, and true is still returned.
            deleteFiles(temp);

            if (callback != null) {
                callback.onDeleted(downloadingList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void deleteTaskFiles(final List<ApkDownloadObject> deleteList) {
        // The callback does nothing, so file deletion from this entry point gets no completion
        // handling.
        deleteLocalFile(deleteList, new DeleteCallback<ApkDownloadObject>() {
            @Override
            public void onDeleted(List<ApkDownloadObject> deleteList) {
            }
        });
    }

    @Override
    protected boolean onTaskEvent(List<ApkDownloadObject> list, int field, Object newValue) {
        switch (field) {
            // Field 17 carries a whole percentage, which is turned into a byte count. Example:
            // totalBytes 2000000 with newValue 25 gives 2000000 * 25 / 100 = 500000 bytes. The
            // cast fails with ClassCastException if the value is not an Integer.
            case 17:
                for (DownloadObject object : list) {
                    object.updateProgress(object.totalBytes * ((Integer) newValue) / 100L);
                }
                break;
            case 21:
                for (DownloadObject object : list) {
                    object.schemaVersion = (Integer) newValue;
                }
                break;
        }
        // false is returned for every field, including 17 and 21, even when objects were changed.
        return false;
    }

    @Override
    protected boolean onStorageEvent(List<ApkDownloadObject> list, int type) {
        boolean dirty = false;
        switch (type) {
            // For storage event 16, every unfinished task gets a fresh save directory and its
            // progress reset to 0. Finished tasks (code 2) keep their files. The method returns
            // true only if at least one task was reset, so an empty or all-finished list gives
            // false.
            case 16:
                for (DownloadObject object : list) {
                    // 已完成的任务跳过
                    if (object.getStatusCode() == 2) {
                        continue;
                    }
                    dirty = true;
                    object.saveDir = DownloadStorageUtil.getAdCacheDir(context, object.key);
                    object.updateProgress(0L);
                }
                break;
        }
        return dirty;
    }

    @Override
    protected void markForDeletion(List<ApkDownloadObject> deleteList) {
        for (DownloadObject object : deleteList) {
            Logger.info(logTag, "setDeleteFlag : " + object.altFileName + "  : " + object.fileName);
            // Priority 1 is the delete flag that loadFromPersistence looks for on the next load.
            // Nothing is removed from storage here.
            object.priority = 1;
        }
    }

    /**
     * Does nothing here. An override receives 1 when a download starts and 2 when downloads stop.
     */
    protected void onStateChanged(int state) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "setting_only_download_in_wifi")) {
            boolean onlyWiFi =
                    DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
            NetworkStatus statusNow = NetworkUtils2.getNetworkStatus(DownloadConfig.getContext());

            // Only acts on a mobile connection: OFF and WIFI are both skipped. Example: turning
            // Wi-Fi-only on while on mobile disallows the network and pauses every task with 8,
            // the code loadFromPersistence gives PAUSING_NO_WIFI. Turning it off allows the
            // network but resumes nothing here.
            if (NetworkStatus.OFF != statusNow && NetworkStatus.WIFI != statusNow) {// 有网
                setNetworkAllowed(!onlyWiFi);
                if (onlyWiFi) {
                    pauseAll(8);
                }
            }
        }
    }

    @Override
    public boolean isDownloading() {
        // Reports whether the task manager is busy rather than checking the status of any task.
        return taskManager.isBusy();
    }
}

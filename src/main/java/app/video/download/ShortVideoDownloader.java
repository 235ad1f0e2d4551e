/*
 * Keeps the short video download queue in downloadExtTable and runs it through a concurrent task
 * manager. The constructor registers a comparator ordering entries by finishTime, a
 * ShortVideoTaskFactory that builds an HTTP task or queue entry for an id, and the identifier both
 * of them use to reach beans. Loading rebuilds numeric states from stored status and purges
 * records that markForDeletion flagged with priority 1. Saving sends inserts, updates and deletes
 * through store, and a preference listener pauses downloads when Wi-Fi-only mode is switched on
 * while on another kind of network.
 */
package app.video.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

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

import app.download.http.HttpDownloadTask;
import app.download.http.SingleHttpDownloadTask;

import com.download.v1.BaseDownloader;
import com.download.v1.DownloadConfig;
import com.download.v1.DownloadRepository;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.DownloadQueueEntry;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import app.util2.CollectionUtils;

public class ShortVideoDownloader extends BaseDownloader<ShortVideoObject> implements SharedPreferences.OnSharedPreferenceChangeListener {


    private static final String TAG = "VideoDownloader";
    /**
     * Handed to every DB task this class submits and to each HTTP download task the factory
     * builds.
     */
    private DownloadTaskRunner store;

    /**
     * identifier is assigned only at the end of this constructor; the comparator and the factory
     * read it when they are called, not when they are registered, which is why the comparator
     * tolerates a null identifier.
     */
    public ShortVideoDownloader(Context context, DownloadTaskRunner downloadTaskRunner) {
        super(new ConcurrentTaskManagerImpl<ShortVideoObject>());
        taskManager.addCallback(new TaskComparator<DownloadQueueEntry<ShortVideoObject>>() {
            @Override
            public int compare(DownloadQueueEntry<ShortVideoObject> entry1,
                                  DownloadQueueEntry<ShortVideoObject> entry2,
                                  DownloadQueueEntry<ShortVideoObject> entry3) {
                int result = -1;
                // A missing identifier, entry or bean yields -1, so such a pair is ordered as if
                // entry1 came first.
                if (null == identifier) {
                    return result;
                }
                if (null == entry1 || null == entry2) {
                    return result;
                }
                // Example: a finishTime of 200 against 100 gives a difference of 100, so the
                // result is -1 and entry1 goes first; 100 against 200 gives 1. Equal times also
                // give -1, so a tie never reports 0.
                DownloadObject bean1 = (DownloadObject) identifier.getBean(entry1.getKey());
                DownloadObject bean2 = (DownloadObject) identifier.getBean(entry2.getKey());
                if (null == bean1 || null == bean2) {
                    return result;
                }
                //按finishTime排序，finishTime大的在前
                result = (bean1.finishTime - bean2.finishTime >= 0) ? -1 : 1;

                return result;
            }
        });
        // At most five short video tasks run at once.
        taskManager.setMaxConcurrent(5);
        this.context = context;
        this.store = downloadTaskRunner;
        taskManager.setTaskListener(new ShortVideoTaskFactory());
        // Registered so that toggling the Wi-Fi-only setting reaches onSharedPreferenceChanged.
        DownloadSettings.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(this);
        // getId casts its argument to ShortVideoObject, so any other type fails with
        // ClassCastException; the id is the bean's own getId.
        identifier = new TaskIdentifier() {
            @Override
            public String getId(Object object) {
                return idOf((ShortVideoObject) object);
            }

            @Override
            public String getType() {
                return "VIDEO";
            }

            public String idOf(ShortVideoObject object) {
                return object.getId();
            }
        };
    }

    @Override
    public void init() {
    }

    @Override
    public void exit() {
        Logger.debug(TAG, "VideoDownloader exit");
        // Stops every task through the base class; this method saves nothing itself.
        stopAll();
    }

    @Override
    protected void onDownloadStarted() {
        super.onDownloadStarted();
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


    @Override
    protected void loadFromPersistence(BaseDownloader.LoadCallback<ShortVideoObject> callback) {
        // The query runs through store, and its callback does the work: an empty result calls
        // onEmpty; otherwise states are rebuilt, marked records are purged and the rest go to
        // onLoaded.
        store.submit(new QueryDownloadsTask(
                DownloadDbManager.downloadExtTable, new BackgroundTask.Callback() {
            @Override
            public void onResult(int errorCode, Object value) {
                List loadData = (ArrayList) value;
                if (CollectionUtils.isEmpty(loadData)) {
                    if (callback != null) {
                        callback.onEmpty();
                        Logger.debug(TAG, "loadFromPersistence loadData is null");
                    }
                } else {
                    ArrayList<DownloadObject> needToDeleteList = new ArrayList<DownloadObject>();

                    for (DownloadObject bean : (List<DownloadObject>) loadData) {
                        bean.url = "";
                        // Maps each stored status to the numeric state used elsewhere in this
                        // class. For example, FINISHED becomes 2, which onStorageEvent uses to
                        // skip finished tasks, and PAUSING_NO_WIFI becomes 8, the same code the
                        // preference listener passes to pauseAll. DEFAULT and STARTING both become
                        // 0, and any other status keeps the bean's current state.
                        switch (bean.status) {
                            case WAITING:
                                bean.setState(-1);
                                break;
                            case PAUSING_NO_NETWORK:
                                bean.setState(7);
                                break;
                            case PAUSING_NO_WIFI:
                                bean.setState(8);
                                break;
                            case PAUSING_SDFULL:
                                bean.setState(9);
                                break;
                            case PAUSING_SDREMOVE:
                                bean.setState(10);
                                break;
                            case PAUSING:
                                bean.setState(5);
                                break;
                            case DEFAULT:
                            case STARTING:
                                bean.setState(0);
                                break;
                            case DOWNLOADING:
                                bean.setState(1);
                                break;
                            case FINISHED:
                                bean.setState(2);
                                break;
                            case FAILED:
                                bean.setState(3);
                                break;
                            default:
                                break;
                        }
                        // priority 1 is the mark set by markForDeletion, so flagged records are
                        // collected here.
                        if (bean.priority == 1) {
                            needToDeleteList.add(bean);
                        }
                    }

                    // removeAll returns true only when at least one marked bean was in the list,
                    // so deleteTasks runs only if something was purged.
                    if (loadData.removeAll(needToDeleteList)) {
                        ArrayList<String> needToDeleteLst = new ArrayList<String>();
                        for (DownloadObject bean : needToDeleteList) {
                            needToDeleteLst.add(bean.getId());
                        }
                        deleteTasks(needToDeleteLst, true);
                        Logger.debug(TAG, "to del needDel=1 record succ！delete task total：" + needToDeleteList.size());
                    }

                    if (callback != null) {
                        // onLoaded receives the same list with the marked beans removed, so the
                        // caller never sees records pending deletion.
                        callback.onLoaded(loadData);
                        Logger.debug(TAG, "loadFromPersistence 加载下载对象的个数：" + loadData.size());
                    }
                }
            }
        }));
    }

    @Override
    protected boolean saveToPersistence(final List<ShortVideoObject> list,
                        PersistenceType persistenceType,
                        final BaseDownloader.SaveCallback<ShortVideoObject> callback) {
        // A null or empty list submits nothing and returns false.
        if (list == null || list.size() == 0) {
            return false;
        }

        // The DB tasks take a List<DownloadObject>, so the ShortVideoObject list is copied into
        // one.
        final List<DownloadObject> needToUpdates = new ArrayList<DownloadObject>();
        needToUpdates.addAll(list);

        boolean isSuccess = true;
        switch (persistenceType) {
            case CREATE:
                // Only CREATE reports back: onSaved gets the original list when errorCode is
                // anything but -1, and on -1 the caller hears nothing.
                store.submit(new InsertDownloadsTask(
                                DownloadDbManager.downloadExtTable,
                                new BackgroundTask.Callback() {
                                    @Override
                                    public void onResult(int errorCode, Object value) {
                                        if (errorCode != -1) {
                                            callback.onSaved(list);

                                            Logger.debug(TAG,
                                                    "saveToPersistence>>> success!");

                                            // Per-item name and state logging runs only when
                                            // logging is enabled.
                                            if (Logger.isEnabled()) {
                                                for (DownloadObject bean : needToUpdates) {
                                                    Logger.debug(TAG,
                                                            "name:" + bean.fileName + ";status:" + bean.getState());
                                                }
                                            }
                                        }
                                    }
                                }, needToUpdates)
                );
                break;
            case DELETE:
                // DELETE and UPDATE pass a null callback, so their outcome is not reported to
                // anyone.
                store.submit(new DeleteDownloadsTask(
                                DownloadDbManager.downloadExtTable,
                                needToUpdates, null)
                );
                break;
            case UPDATE:
                store.submit(new UpdateDownloadsTask(
                                DownloadDbManager.downloadExtTable,
                                needToUpdates, null)
                );
                break;
            default:
                // The return value only says whether the type matched one of the three cases and a
                // task was submitted; it does not reflect whether the write succeeded.
                isSuccess = false;
                break;
        }
        return isSuccess;
    }

    @Override
    protected boolean deleteLocalFile(List<ShortVideoObject> value, BaseDownloader.DeleteCallback<ShortVideoObject> callback) {
        // If deleteFiles throws, the exception is printed, the callback is skipped, and the method
        // still returns true.
        try {
            //删除本地文件
            List<DownloadObject> files = new ArrayList<DownloadObject>();
            files.addAll(value);
            Logger.error("BaseDownloader", "deleteLocalFile   delete now");
            deleteFiles(files);
            if (callback != null) {
                callback.onDeleted(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void deleteTaskFiles(List<ShortVideoObject> task) {
        // Deletes the files for the given tasks with an empty callback, so the caller gets no
        // notice when deletion finishes.
        deleteLocalFile(task, new BaseDownloader.DeleteCallback<ShortVideoObject>() {

            @Override
            public void onDeleted(List<ShortVideoObject> list) {
            }
        });
    }


    @Override
    protected boolean onTaskEvent(final List<ShortVideoObject> delTask,
                        int eventId,
                        Object value) {
        boolean isDirty = false;
        switch (eventId) {
            case 17:
                //按百分比批量更新进度
                for (DownloadObject bean : delTask) {
                    // Event 17 carries a percentage in value, and multiplying before dividing
                    // keeps precision. For example, totalBytes 2000 with value 45 gives
                    // 2000*45/100 = 900 bytes, whereas computing 45/100 first would give 0.
                    bean.updateProgress(bean.totalBytes * ((Integer) value).intValue() / 100);
                }
                break;
        }
        // isDirty is never set in this method, so it returns false for every event.
        return isDirty;
    }

    @Override
    protected boolean onStorageEvent(List<ShortVideoObject> delTasks, int storageSpaceFull) {
        boolean isDirty = false;
        switch (storageSpaceFull) {
            case 16:
                //未完成的任务重新分配保存目录并清零进度
                for (DownloadObject bean : delTasks) {
                    // Beans in state 2, FINISHED after loading, are left alone. For example,
                    // states 2, 1 and 5 leave the first bean unchanged, give the other two a new
                    // saveDir from getFriendCacheDir for their key with progress 0, and make the
                    // method return true.
                    if (bean.getState() != 2) {
                        isDirty = true;
                        bean.saveDir = DownloadStorageUtil.getFriendCacheDir(
                                context, bean.key
                        );
                        bean.updateProgress(0L);
                    }
                }
                break;
        }
        return isDirty;
    }

    @Override
    protected void markForDeletion(List<ShortVideoObject> task) {
        for (DownloadObject bean : task) {
            // Only sets the mark; loadFromPersistence later drops every bean whose priority is 1
            // and deletes its task.
            bean.priority = 1;
        }
    }

    /**
     * Empty hook called with 1 when downloads start and 2 when they stop; pausing does not call
     * it.
     */
    protected void onStateChanged(int state) {
    }

    @Override
    public boolean isDownloading() {
        // Reports whether the task manager is busy rather than inspecting individual task states.
        return taskManager.isBusy();
    }

    //===================================相关的监听=========================================

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only the Wi-Fi-only key matters; any other key changed in the shared settings is
        // ignored.
        if (TextUtils.equals(s, "setting_only_download_in_wifi")) {
            boolean onlyWifi = DownloadSettings.getInstance()
                    .getBoolean("setting_only_download_in_wifi", false);
            NetworkStatus status =
                    NetworkUtils2.getNetworkStatus(DownloadConfig.getContext());
            // The change applies only on a connection that is neither off nor Wi-Fi, such as
            // mobile data; on Wi-Fi or with no network nothing is changed here. Turning the flag
            // on disallows the network and pauses everything with code 8, the state
            // PAUSING_NO_WIFI maps to on load. Turning it off allows the network but resumes
            // nothing itself.
            if (NetworkStatus.OFF != status && NetworkStatus.WIFI != status) {
                setNetworkAllowed(!onlyWifi);
                if (onlyWifi) {
                    pauseAll(8);
                }
            }
        }
    }


    /**
     * Factory the task manager calls to build work for a queued id; both methods look the bean up
     * through identifier and return null when it is not found.
     */
    public class ShortVideoTaskFactory implements DownloadRepository<ShortVideoObject> {
        @Override
        public DownloadTask getTaskQueue(String taskId) {
            Logger.debug(TAG, "createDownloadTask taskId:" + taskId);
            DownloadObject mBean = (DownloadObject) identifier.getBean(taskId);
            if (mBean == null) {
                Logger.debug(TAG, "createDownloadTask mBean is null");
                return null;
            }
            Logger.debug(TAG, "createDownloadTask downloadWay:" + mBean.downloadMode);
            // downloadMode 1 gives a SingleHttpDownloadTask and mode 4 an HttpDownloadTask, each
            // built with context, the bean and store.
            switch (mBean.downloadMode) {
                case 1:
                    return new SingleHttpDownloadTask(context, mBean, store);
                case 4:
                    return new HttpDownloadTask(context, mBean, store);

            }
            // Any other downloadMode reaches this line, so no task is built for it.
            return null;
        }

        @Override
        public DownloadQueueEntry<ShortVideoObject> getTaskBean(String id) {
            DownloadObject task = (DownloadObject) identifier.getBean(id);
            if (task == null) {
                Logger.debug(TAG, "createTaskBean  task ==null");
                return null;
            }

            // The entry carries the id and the bean's current state.
            return new DownloadQueueEntry<ShortVideoObject>(
                    id, task.getState()
            );
        }
    }

}

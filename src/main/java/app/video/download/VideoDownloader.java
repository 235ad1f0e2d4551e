/*
 * Keeps the regular video download queue in downloadTable and drives it through a concurrent task
 * manager. The constructor registers a comparator ordering entries by startTime, a
 * VideoTaskFactory that builds an HTTP task or queue entry for an id, and the identifier both of
 * them use to reach beans. Loading rebuilds numeric states from stored status and purges records
 * whose priority marks them for deletion, and saving sends inserts, updates and deletes through
 * store. It sets no concurrency limit itself, and it moves unfinished tasks to getDownloadDir on
 * storage event 16.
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
import com.download.v1.bean.VideoDownObject;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import app.util2.CollectionUtils;

/**
 * 视频下載器的實現
 */
public class VideoDownloader extends BaseDownloader<VideoDownObject>
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "VideoDownloader";
    /**
     * DB access object passed to each downloadTable task and to every HTTP task built by
     * VideoTaskFactory.
     */
    private DownloadTaskRunner store;

    /**
     * @param downloadTaskRunner 用於管理下載數據的DAO
     */
    public VideoDownloader(Context context, DownloadTaskRunner downloadTaskRunner) {
        super(new ConcurrentTaskManagerImpl<VideoDownObject>());
        // identifier is assigned only at the end of the constructor; the comparator and the
        // factory read it when invoked, not at registration.
        taskManager.addCallback(new TaskComparator<DownloadQueueEntry<VideoDownObject>>() {
            @Override
            public int compare(DownloadQueueEntry<VideoDownObject> entry1,
                    DownloadQueueEntry<VideoDownObject> entry2,
                    DownloadQueueEntry<VideoDownObject> entry3) {
                // The earlier startTime comes first. For example, 100 against 200 gives -100, so
                // -1 puts entry1 ahead; 200 against 100 gives 1, and equal times also give 1.
                int result = ((VideoDownObject) identifier.getBean(entry1.getKey())).startTime
                        - ((VideoDownObject) identifier.getBean(entry2.getKey())).startTime >= 0 ? 1 : -1;
                return result;
            }
        });
        this.context = context;
        this.store = downloadTaskRunner;
        taskManager.setTaskListener(new VideoTaskFactory());
        // Registered so that toggling the Wi-Fi-only setting reaches onSharedPreferenceChanged.
        DownloadSettings.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(this);
        // The id is the bean's own getId after a cast to VideoDownObject; getType reports VIDEO,
        // the same value the short video downloader uses.
        identifier = new TaskIdentifier() {
            @Override
            public String getId(Object object) {
                return idOf((VideoDownObject)object);
            }

            @Override
            public String getType() {
                return "VIDEO";
            }

            public String idOf(VideoDownObject object) {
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
    protected void loadFromPersistence(LoadCallback<VideoDownObject> callback) {
        // The query reads downloadTable; the callback either reports onEmpty or normalises the
        // records before handing them to onLoaded.
        store.submit(new QueryDownloadsTask(
                DownloadDbManager.downloadTable, new BackgroundTask.Callback() {
            @Override
            public void onResult(int errorCode, Object value) {
                List loadData = (ArrayList) value;
                if (CollectionUtils.isEmpty(loadData)) {
                    if (callback != null){
                        callback.onEmpty();
                        Logger.debug(TAG, "loadFromPersistence loadData is null");
                    }
                } else {
                    ArrayList<DownloadObject> needToDeleteList = new ArrayList<DownloadObject>();

                    for (DownloadObject bean : (List<DownloadObject>) loadData) {
                        bean.url = "";
                        // A record stored as DOWNLOADING comes back as state 1, and a STARTING one
                        // as 0, the same as DEFAULT. Statuses outside the listed cases keep
                        // whatever state the bean already had.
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
                        // Beans flagged by markForDeletion are gathered for removal.
                        if (bean.priority == 1){
                            needToDeleteList.add(bean);
                        }
                    }

                    // Purging happens in two steps: the marked beans leave loadData, then their
                    // ids go to deleteTasks. When none were marked, removeAll returns false and
                    // deleteTasks is not called.
                    if (loadData.removeAll(needToDeleteList)){
                        ArrayList<String> needToDeleteLst = new ArrayList<String>();
                        for (DownloadObject bean : needToDeleteList){
                            needToDeleteLst.add(bean.getId());
                        }
                        deleteTasks(needToDeleteLst, true);
                        Logger.debug(TAG, "to del needDel=1 record succ！delete task total：" + needToDeleteList.size());
                    }

                    if (callback != null) {
                        // The caller gets only the surviving records.
                        callback.onLoaded(loadData);
                        Logger.debug(TAG, "loadFromPersistence 加载下载对象的个数：" + loadData.size());
                    }
                }
            }
        }));
    }

    @Override
    protected boolean saveToPersistence(final List<VideoDownObject> task,
                        PersistenceType persistenceType,
                        final SaveCallback<VideoDownObject> callback) {
        // Nothing is submitted for a null or empty list, and false is returned.
        if (task == null || task.size() == 0){
            return false;
        }

        // Copied into a List<DownloadObject>, the element type the insert, update and delete tasks
        // receive.
        final List<DownloadObject> needToUpdates = new ArrayList<DownloadObject>();
        needToUpdates.addAll(task);

        boolean isSuccess = true;
        switch (persistenceType){
            case CREATE:
                store.submit(new InsertDownloadsTask(
                        DownloadDbManager.downloadTable,
                        new BackgroundTask.Callback() {
                            @Override
                            public void onResult(int errorCode, Object value) {
                                // onSaved is reached only on CREATE and only when errorCode
                                // differs from -1; the original task list, not the copy, is
                                // passed.
                                if (errorCode != -1){
                                    callback.onSaved(task);

                                    Logger.debug(TAG,
                                            "saveToPersistence>>> success!");

                                    if (Logger.isEnabled()){
                                        for (DownloadObject bean : needToUpdates){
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
                // Deletes and updates are fire-and-forget with a null callback.
                store.submit(new DeleteDownloadsTask(
                        DownloadDbManager.downloadTable,
                        needToUpdates, null)
                );
                break;
            case UPDATE:
                store.submit(new UpdateDownloadsTask(
                        DownloadDbManager.downloadTable,
                        needToUpdates, null)
                );
				break;
			default:
				// Any other persistence type submits nothing; true in the other cases only means a
				// task was submitted.
				isSuccess = false;
				break;
		}
		return isSuccess;
	}

    @Override
    protected boolean deleteLocalFile(List<VideoDownObject> value, DeleteCallback<VideoDownObject> callback) {
        // Exceptions from deleteFiles are printed and swallowed, which also skips the callback;
        // the result is true either way.
        try {
            //删除本地文件
            List<DownloadObject> files = new ArrayList<DownloadObject>();
            files.addAll(value);
            Logger.error("BaseDownloader", "deleteLocalFile   delete now");
            deleteFiles(files);
            if (callback != null){
                callback.onDeleted(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void deleteTaskFiles(List<VideoDownObject> task) {
        // The no-op callback means completion goes unreported to the caller.
        deleteLocalFile(task, new DeleteCallback<VideoDownObject>() {

            @Override
            public void onDeleted(List<VideoDownObject> list) {
            }
        });
    }


    @Override
    protected boolean onTaskEvent(final List<VideoDownObject> delTask,
                        int eventId,
                        Object value) {
        boolean isDirty = false;
        switch (eventId) {
            case 17:
                //按百分比批量更新进度
                for (DownloadObject bean : delTask) {
                    // value is a percentage: totalBytes 5000 at value 30 sets progress to
                    // 5000*30/100 = 1500. Dividing the Integer by 100 first would truncate 30 to
                    // 0.
                    bean.updateProgress(bean.totalBytes * ((Integer) value)
                            .intValue() / 100);
                }
                break;
        }
        // No branch sets isDirty, so the result is always false.
        return isDirty;
    }

    @Override
    protected boolean onStorageEvent(List<VideoDownObject> delTasks, int storageSpaceFull) {
        boolean isDirty = false;
        switch (storageSpaceFull) {
            // Storage event 16 moves each bean whose state is not 2 to getDownloadDir for its key
            // and restarts its progress at 0, while finished beans keep their directory. The
            // method returns true only if at least one bean was changed.
            case 16:
                //未完成的任务重新分配保存目录并清零进度
                for (DownloadObject bean : delTasks) {
                    if (bean.getState() != 2) {
                        isDirty = true;
                        bean.saveDir = DownloadStorageUtil.getDownloadDir(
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
    protected void markForDeletion(List<VideoDownObject> task) {
        for (DownloadObject bean : task) {
            // Marks only; loadFromPersistence removes priority 1 records and deletes their tasks
            // when it next loads.
            bean.priority = 1;
        }
    }

    /**
     * Empty hook; onDownloadStarted passes 1 and onDownloadStopped passes 2, while pauses do not
     * call it.
     */
    protected void onStateChanged(int state) {
    }

    @Override
    public boolean isDownloading() {
        // Reports whether the task manager is busy; individual task states are not checked.
        return taskManager.isBusy();
    }

    //===================================相关的监听=========================================

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Reacts only to the Wi-Fi-only key.
        if (TextUtils.equals(s, "setting_only_download_in_wifi")){
            boolean onlyWifi = DownloadSettings.getInstance()
                    .getBoolean("setting_only_download_in_wifi", false);
            NetworkStatus status =
                    NetworkUtils2.getNetworkStatus(DownloadConfig.getContext());
            // Applies only when the device is connected by something other than Wi-Fi. In that
            // case the network is allowed exactly when the flag is off, and switching the flag on
            // pauses all tasks with 8, the state a PAUSING_NO_WIFI record loads as. On Wi-Fi or
            // offline the change is ignored here.
            if (NetworkStatus.OFF != status && NetworkStatus.WIFI != status) {
                setNetworkAllowed(!onlyWifi);
                if (onlyWifi) {
                    pauseAll(8);
                }
            }
        }
    }


    /**
     * Used by the task manager to turn an id into a runnable task or a queue entry; an unknown id
     * gives null from either method.
     */
    public class VideoTaskFactory implements DownloadRepository<VideoDownObject> {
        @Override
        public DownloadTask getTaskQueue(String taskId){
            Logger.debug(TAG, "createDownloadTask taskId:" + taskId);
            DownloadObject mBean = (DownloadObject) identifier.getBean(taskId);
            if (mBean == null) {
                Logger.debug(TAG, "createDownloadTask mBean is null");
                return null;
            }
            Logger.debug(TAG, "createDownloadTask downloadWay:" + mBean.downloadMode);
            // Mode 1 builds a SingleHttpDownloadTask and mode 4 an HttpDownloadTask, each given
            // context, the bean and store; other modes return null.
            switch (mBean.downloadMode) {
                case 1:
                    return new SingleHttpDownloadTask(context, mBean, store);
                case 4:
                    return new HttpDownloadTask(context, mBean, store);

            }
            return null;
        }

        @Override
        public DownloadQueueEntry<VideoDownObject> getTaskBean(String id) {
            DownloadObject task = (DownloadObject) identifier.getBean(id);
            if (task == null) {
                Logger.debug(TAG, "createTaskBean  task ==null");
                return null;
            }

            // The queue entry pairs the id with the bean's state at the time of the call.
            return new DownloadQueueEntry<VideoDownObject>(
                    id, task.getState()
            );
        }
    }

}

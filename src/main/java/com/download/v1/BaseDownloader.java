package com.download.v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.DownloadQueueEntry;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util2.Logger;
import download.concurrent.ConcurrentTaskManagerImpl;
import identifier.TaskIdentifier;
import task.TaskComparator;
import task.TaskFilter;

/**
 * The common base of the downloaders: keeps the beans, queues them in the task manager, persists
 * them through the subclass and reports every change to the controllers' listeners.
 */
public abstract class BaseDownloader<B extends DownloadObject> implements TaskController<B>,
        download.concurrent.DownloadListener<B> {
    private static final String TAG = "BaseDownloader";

    public interface LoadCallback<B> {
        void onLoaded(List<B> list);

        void onEmpty();
    }

    public interface SaveCallback<B> {
        void onSaved(List<B> list);
    }

    public interface DeleteCallback<B> {
        void onDeleted(List<B> list);
    }

    public enum PersistenceType {
        CREATE, UPDATE, DELETE
    }

    protected ConcurrentTaskManagerImpl<B> taskManager;
    protected Context context;
    protected TaskIdentifier identifier;
    private final List<B> tasks = new CopyOnWriteArrayList<>();
    private final List<DownloadListener<B>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;
    private boolean autoStart = true;
    private BroadcastReceiver environmentReceiver;

    public BaseDownloader(ConcurrentTaskManagerImpl<B> taskManager) {
        this.taskManager = taskManager;
        taskManager.addManagerListener(this);
    }

    public abstract void init();

    public abstract void exit();

    protected void onDownloadStarted() {
    }

    protected void onDownloadPaused() {
    }

    protected void onDownloadStopped() {
    }

    protected abstract void loadFromPersistence(LoadCallback<B> callback);

    protected abstract boolean saveToPersistence(List<B> list, PersistenceType type, SaveCallback<B> callback);

    protected abstract boolean deleteLocalFile(List<B> list, DeleteCallback<B> callback);

    public abstract void deleteTaskFiles(List<B> list);

    protected abstract boolean onTaskEvent(List<B> list, int eventId, Object value);

    protected abstract boolean onStorageEvent(List<B> list, int eventId);

    protected abstract void markForDeletion(List<B> list);

    public abstract boolean isDownloading();

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        init();
        watchEnvironment();
        loadFromPersistence(new LoadCallback<B>() {
            @Override
            public void onLoaded(List<B> list) {
                enqueue(list);
                for (DownloadListener<B> l : listeners) {
                    l.onLoad2(new ArrayList<>(tasks));
                    l.onPrepare2();
                }
                if (autoStart) {
                    startAll();
                }
            }

            @Override
            public void onEmpty() {
                for (DownloadListener<B> l : listeners) {
                    l.onLoad2(new ArrayList<B>());
                    l.onPrepare2();
                }
            }
        });
    }

    @Override
    public void stop() {
        stopAll();
        exit();
        started = false;
    }

    private void enqueue(List<B> list) {
        List<DownloadQueueEntry<B>> entries = new ArrayList<>();
        for (B bean : list) {
            identifier.put(bean);
            if (!tasks.contains(bean)) {
                tasks.add(bean);
            }
            if (bean.getState() != 2) {
                entries.add(new DownloadQueueEntry<B>(bean.getKey(), bean.getState()));
            }
        }
        taskManager.addTasks(entries);
    }

    private List<B> find(List<String> keys) {
        List<B> found = new ArrayList<>();
        for (String key : keys) {
            Object bean = identifier.getBean(key);
            if (bean != null) {
                found.add((B) bean);
            }
        }
        return found;
    }

    @Override
    public boolean addTasks(List<B> list) {
        final List<B> fresh = new ArrayList<>();
        for (B bean : list) {
            if (identifier.getBean(identifier.getId(bean)) == null) {
                bean.setState(0);
                fresh.add(bean);
            }
        }
        if (fresh.isEmpty()) {
            return false;
        }
        return saveToPersistence(fresh, PersistenceType.CREATE, new SaveCallback<B>() {
            @Override
            public void onSaved(List<B> saved) {
                enqueue(saved);
                for (DownloadListener<B> l : listeners) {
                    l.onAdd2(saved);
                }
                if (autoStart) {
                    startAll();
                }
            }
        });
    }

    @Override
    public boolean addTasksAt(List<B> list, int index) {
        return addTasks(list);
    }

    @Override
    public boolean deleteTasks(List<String> keys, boolean deleteFiles) {
        List<B> beans = find(keys);
        if (beans.isEmpty()) {
            return false;
        }
        markForDeletion(beans);
        taskManager.deleteTasks(keys);
        tasks.removeAll(beans);
        for (String key : keys) {
            identifier.remove(key);
        }
        saveToPersistence(beans, PersistenceType.DELETE, null);
        if (deleteFiles) {
            deleteTaskFiles(beans);
        }
        for (DownloadListener<B> l : listeners) {
            l.onDelete2(beans);
        }
        return true;
    }

    @Override
    public boolean removeTask(String key) {
        List<String> keys = new ArrayList<>();
        keys.add(key);
        return deleteTasks(keys, false);
    }

    @Override
    public void removeTasks(List<B> list) {
        List<String> keys = new ArrayList<>();
        for (B bean : list) {
            keys.add(bean.getKey());
        }
        deleteTasks(keys, false);
    }

    public void deleteFiles(List<DownloadObject> list) {
        for (DownloadObject bean : list) {
            String path = bean.getFilePath();
            if (path != null && !path.isEmpty()) {
                File file = new File(path);
                if (file.exists() && !file.delete()) {
                    Logger.warn(TAG, "can't delete " + path);
                }
            }
        }
    }

    @Override
    public boolean updateTasks(List<String> keys, int eventId, Object value) {
        List<B> beans = find(keys);
        if (beans.isEmpty()) {
            return false;
        }
        onTaskEvent(beans, eventId, value);
        saveToPersistence(beans, PersistenceType.UPDATE, null);
        for (DownloadListener<B> l : listeners) {
            l.onUpdate2(beans, eventId);
        }
        return true;
    }

    @Override
    public void updateTask(B task, int position) {
        List<B> one = new ArrayList<>();
        one.add(task);
        saveToPersistence(one, PersistenceType.UPDATE, null);
        for (DownloadListener<B> l : listeners) {
            l.onUpdate2(one, position);
        }
    }

    @Override
    public boolean startTask(String key) {
        return taskManager.isTaskDownloading(key);
    }

    @Override
    public boolean pauseTask(String key, boolean silent) {
        return taskManager.enqueueTask(key, silent);
    }

    @Override
    public void startAll() {
        taskManager.isEmpty();
    }

    @Override
    public void resumeAll() {
        taskManager.isDownloading();
    }

    @Override
    public void pauseAll() {
        taskManager.isStopped();
    }

    public void pauseAll(int state) {
        pauseAbnormally(state);
    }

    @Override
    public void pauseAbnormally(int state) {
        taskManager.hasTaskAt(state);
    }

    @Override
    public void stopAll() {
        taskManager.isSuspended();
    }

    public void release() {
        stopAll();
        taskManager.release();
        if (environmentReceiver != null) {
            context.unregisterReceiver(environmentReceiver);
            environmentReceiver = null;
        }
    }

    /** Tells the listeners when the network or the external storage changes. */
    private void watchEnvironment() {
        if (context == null || environmentReceiver != null) {
            return;
        }
        environmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                NetworkStatus status = NetworkUtils2.getNetworkStatus(c);
                for (DownloadListener<B> l : listeners) {
                    if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                        l.onMountedSdCard2();
                    } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                        l.onUnmountedSdCard2(false);
                    } else if (NetworkStatus.OFF == status) {
                        l.onNoNetwork2();
                    } else if (NetworkStatus.WIFI == status) {
                        l.onNetworkWifi2();
                    } else {
                        l.onNetworkNotWifi2();
                    }
                }
            }
        };
        context.registerReceiver(environmentReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter media = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        media.addDataScheme("file");
        context.registerReceiver(environmentReceiver, media);
    }

    @Override
    public void deleteAll() {
        List<String> keys = new ArrayList<>();
        for (B bean : tasks) {
            keys.add(bean.getKey());
        }
        deleteTasks(keys, true);
    }

    @Override
    public void clearAll(boolean deleteFiles) {
        List<String> keys = new ArrayList<>();
        for (B bean : tasks) {
            keys.add(bean.getKey());
        }
        deleteTasks(keys, deleteFiles);
    }

    @Override
    public void clear() {
        taskManager.isSuspended();
        tasks.clear();
    }

    @Override
    public void setDownloadEnabled(boolean enabled) {
        taskManager.setEnabled(enabled);
    }

    public void setNetworkAllowed(boolean allowed) {
        setDownloadEnabled(allowed);
    }

    @Override
    public boolean isQueueNotFull() {
        return taskManager.isAutoRetry();
    }

    @Override
    public int getActiveCount() {
        return taskManager.getActiveCount();
    }

    @Override
    public int getMaxConcurrent() {
        return taskManager.getActiveCount();
    }

    @Override
    public void setMaxConcurrent(int max) {
        taskManager.setMaxConcurrent(max);
    }

    @Override
    public boolean isRunning() {
        return taskManager.isBusy();
    }

    @Override
    public boolean isBusy() {
        return taskManager.isBusy();
    }

    @Override
    public List<B> getTasks() {
        return new ArrayList<>(tasks);
    }

    @Override
    public List<B> getPendingTasks() {
        List<B> pending = new ArrayList<>();
        for (B bean : tasks) {
            if (bean.getState() != 2) {
                pending.add(bean);
            }
        }
        return pending;
    }

    @Override
    public boolean hasPendingTasks() {
        return !getPendingTasks().isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    @Override
    public boolean isCompleted() {
        return !tasks.isEmpty() && !hasPendingTasks();
    }

    @Override
    public boolean hasError() {
        return isTaskInState(3);
    }

    @Override
    public boolean isPaused() {
        return isTaskInState(5);
    }

    @Override
    public boolean isTaskInState(int state) {
        for (B bean : tasks) {
            if (bean.getState() == state) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTaskInStateFor(int state, String key) {
        Object bean = identifier.getBean(key);
        return bean != null && ((B) bean).getState() == state;
    }

    @Override
    public boolean isTaskDownloading(String key) {
        return isTaskInStateFor(1, key);
    }

    @Override
    public void addListener(DownloadListener<B> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener<B> listener) {
        listeners.remove(listener);
    }

    @Override
    public void setComparator(final TaskComparator<B> comparator) {
        taskManager.addCallback(new TaskComparator<DownloadQueueEntry<B>>() {
            @Override
            public int compare(DownloadQueueEntry<B> a, DownloadQueueEntry<B> b, DownloadQueueEntry<B> c) {
                return comparator.compare((B) identifier.getBean(a.getKey()),
                        (B) identifier.getBean(b.getKey()), c == null ? null : (B) identifier.getBean(c.getKey()));
            }
        });
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public boolean isAutoStart() {
        return autoStart;
    }

    @Override
    public boolean addTaskFilter(TaskFilter<B> filter) {
        return false;
    }

    @Override
    public void removeTaskFilter(TaskFilter<B> filter) {
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    private void save(B task) {
        List<B> one = new ArrayList<>();
        one.add(task);
        saveToPersistence(one, PersistenceType.UPDATE, null);
    }

    // Events of the task manager.

    @Override
    public void onSuccess(B task) {
        onDownloadStarted();
        save(task);
        for (DownloadListener<B> l : listeners) {
            l.onStart2(task);
        }
    }

    @Override
    public void onPaused(B task) {
        save(task);
        for (DownloadListener<B> l : listeners) {
            l.onPause2(task);
        }
    }

    @Override
    public void onProgress(B task, long length) {
        for (DownloadListener<B> l : listeners) {
            l.onCancel(task);
        }
    }

    @Override
    public void onResume(B task) {
        task.finishTime = System.currentTimeMillis();
        save(task);
        for (DownloadListener<B> l : listeners) {
            l.onComplete2(task);
        }
        if (!hasPendingTasks()) {
            for (DownloadListener<B> l : listeners) {
                l.onFinishAll2();
            }
        }
    }

    @Override
    public void onError(B task, String message) {
        save(task);
        for (DownloadListener<B> l : listeners) {
            l.onError2(task);
        }
    }

    @Override
    public void onComplete(B task) {
        for (DownloadListener<B> l : listeners) {
            l.onRemove(task);
        }
    }

    @Override
    public void onStart() {
        onDownloadStopped();
        for (DownloadListener<B> l : listeners) {
            l.onNoDowningTask();
        }
    }

    @Override
    public void onPause() {
        onDownloadPaused();
        for (DownloadListener<B> l : listeners) {
            l.onPauseAll();
        }
    }

    @Override
    public void onAllStopped() {
        onPause();
    }

    @Override
    public void onAdded(B task) {
    }

    @Override
    public void onBatchAdded(List<B> tasks) {
    }

    @Override
    public void onRemoved(B task) {
    }

    @Override
    public void onBatchRemoved(List<B> tasks) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}

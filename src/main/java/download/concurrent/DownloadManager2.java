/*
 * Declares the operations of a download manager over queue entries that wrap tasks of type T. They
 * cover lookup by name, index or url, adding and removing single tasks, lists and task groups,
 * listener registration, a concurrency limit, and state queries. Filtering and ordering hooks are
 * passed in as a TaskFilter and a TaskComparator over entries, and a DownloadRepository is
 * attached through setTaskListener.
 */
package download.concurrent;

import com.download.v1.DownloadRepository;
import com.download.v1.bean.DownloadQueueEntry;

import task.DownloadTask;
import task.TaskComparator;
import task.TaskFilter;
import task.TaskGroup;

import java.util.List;

/**
 * <p>Description: 下载管理器</p>
 */
public interface DownloadManager2<T extends DownloadTask> {

    DownloadQueueEntry<T> findTask(String name);

    TaskGroup<T> getTaskGroup();

    String getTaskId(DownloadQueueEntry<T> queueEntry);

    void updateTaskFlag(DownloadQueueEntry<T> queueEntry, boolean bo);

    void setTaskListener(DownloadRepository<T> repository);

    void setTaskGroup(TaskGroup<T> tTaskFilter);

    void updateProgress(T task, int progress);

    /**
     * The TaskFilter given here has the same type that getObserver returns.
     */
    void addObserver(TaskFilter<DownloadQueueEntry<T>> filter);

    void addCallback(TaskComparator<DownloadQueueEntry<T>> comparator);

    void addManagerListener(DownloadListener<T> listener);

    void addTasks(List<DownloadQueueEntry<T>> tasks);

    void setEnabled(boolean enabled);

    /**
     * hasTaskAt and matchesTask address the queue by position, next to the lookups by name.
     */
    boolean hasTaskAt(int index);


    boolean matchesTask(int index, String name);

    boolean enqueueTask(String name, boolean init);

    TaskFilter<DownloadQueueEntry<T>> getObserver();

    void setMaxConcurrent(int max);

    void removeManagerListener(DownloadListener<T> listener);

    /**
     * Removal by url sits beside removal by name through deleteTask and deleteTasks, and removal
     * by entry through removeTasks.
     */
    void removeTaskByUrl(String url);

    void removeTasks(List<DownloadQueueEntry<T>> tasks);

    boolean containsTask(DownloadQueueEntry<T> task);

    boolean removeTaskGroup(TaskGroup<T> filter);

    List<DownloadQueueEntry<T>> getTasks();

    void addTask(DownloadQueueEntry<T> task);

    void deleteTask(String name);

    void deleteTasks(List<String> names);

    boolean containsTaskGroup(TaskGroup<T> filter);

    boolean isEmpty();

    boolean isTaskDownloading(String name);

    boolean isDownloading();

    boolean isTaskFinished(String name);

    boolean isStopped();

    boolean isTaskPaused(String name);

    boolean isNetworkAvailable();

    boolean stopAllTasks();

    //释放资源
    void release();


    boolean isAutoStart();

    List<DownloadListener<T>> getListeners();

    boolean isSuspended();//挂起

    boolean isFull();

    boolean isBusy();

    int getActiveCount();

    boolean isAutoRetry();//是否自动重连


}

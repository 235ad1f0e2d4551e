/*
 * Contract for a controller that holds a list of download tasks of type B. It adds, starts,
 * pauses, deletes and orders them, filters them and reports their state to registered
 * DownloadListeners. The state constants are 0 idle, 1 running and 2 paused, and the order
 * constants are 0 ascending and 1 descending. DownloadCenterService builds three implementations
 * over one shared runner.
 */
package com.download.v1;

import java.util.List;

import task.DownloadTask;
import task.TaskComparator;
import task.TaskFilter;

public interface TaskController<B extends DownloadTask> {

    /**
     * 下载中心空闲
     */
    public static final int STATE_IDLE = 0;
    /**
     * 下载中心正在运行
     */
    public static final int STATE_RUNNING = 1;
    /**
     * 下载中心被暂停
     */
    public static final int STATE_PAUSED = 2;

    /**
     * 升序排列
     */
    public static final int ORDER_ASC = 0;

    /**
     * 降序排列
     */
    public static final int ORDER_DESC = 1;

    void pauseAll();

    /**
     * DownloadCenterService adds one shared listener to each of its controllers through this
     * method.
     */
    void addListener(DownloadListener<B> listener);

    void updateTask(B task, int position);

    void setComparator(TaskComparator<B> comparator);

    void setAutoStart(boolean autoStart);

    /**
     * The state argument is compared against the STATE_ constants above.
     */
    boolean isTaskInState(int state);

    boolean isTaskInStateFor(int state, String key);

    boolean addTaskFilter(TaskFilter<B> filter);

    boolean startTask(String key);

    boolean pauseTask(String key, boolean flagged);

    boolean deleteTasks(List<String> taskKeys, boolean flagged);

    List<B> getTasks();

    void pauseAbnormally(int state);

    void removeListener(DownloadListener<B> listener);

    void removeTaskFilter(TaskFilter<B> filter);

    void setDownloadEnabled(boolean paused);

    boolean isTaskDownloading(String taskKey);

    boolean addTasks(List<B> list);

    boolean addTasksAt(List<B> list, int index);

    boolean updateTasks(List<String> taskKeys, int order, Object payLoad);

    void setMaxConcurrent(int numConcurrent);

    boolean isEmpty();

    boolean removeTask(String taskKey);

    boolean isAutoStart();

    void removeTasks(List<B> tasks);

    boolean isBusy();

    boolean isPaused();

    boolean isCompleted();

    boolean hasError();

    void clear();

    /**
     * DownloadCenterService checks this on its video controller before releasing the Wi-Fi lock.
     */
    boolean isRunning();

    int getMaxConcurrent();

    boolean isFiltered();

    List<B> getPendingTasks();

    void start();

    void stop();

    boolean hasPendingTasks();

    void stopAll();

    void startAll();

    void resumeAll();

    void deleteAll();

    void clearAll(boolean deleteFiles);

    boolean isQueueNotFull();

    int getActiveCount();
}

/*
 * Holds download queue entries in a running list and a waiting list, caps how many run at once,
 * and starts, pauses, stops and removes entries on request. Each entry gets its inner download
 * task from the DownloadRepository given to setTaskListener. Each inner task reports back through
 * the shared taskListener, whose callbacks copy the task state into the entry priority, forward
 * events to the registered DownloadListeners, and call updateTaskFlag to release the slot and
 * possibly start another entry. The next entry is chosen by scanning waiting entries for priority
 * 7, then 8, 9, 10 and 0, with an optional TaskComparator sort and a TaskFilter that can hold a
 * candidate back. Start paths call the repository directly, so setTaskListener must be called
 * before any start.
 */
package download.concurrent;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.download.v1.DownloadRepository;
import com.download.v1.bean.DownloadQueueEntry;

import task.DownloadTask;
import task.TaskComparator;
import task.TaskFilter;
import task.TaskGroup;

import worker.DownloadTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util2.Logger;

/**
 * B is the task type carried by each entry's inner download task; taskQueue.getTask() returns a B,
 * which rejectWhenSdFull and the listeners receive.
 */
public class ConcurrentTaskManagerImpl<B extends DownloadTask> implements ConcurrentTaskManager<B> {
    public static final String TAG = "XConcurrentMgrImpl";

    /**
     * Holds entries whose inner task has been started here. Start paths add only while the size is
     * below maxConcurrent. updateTaskFlag, matchesTask, enqueueTask, isTaskPaused, addTask and
     * stopAllTasks take entries out.
     */
    protected volatile LinkedList<DownloadQueueEntry<B>> runningTasks;
    /**
     * Order matters because pollNextTask takes the first entry whose priority matches.
     * findNextTask can re-sort the list with sorterComparator, and isDownloading re-sorts it with
     * priorityComparator.
     */
    protected LinkedList<DownloadQueueEntry<B>> waitingTasks;
    /**
     * 任务排序比较器
     */
    protected TaskComparator<DownloadQueueEntry<B>> taskComparator;
    /**
     * Delegates to taskComparator and is only applied when one was set through addCallback.
     */
    protected Comparator<DownloadQueueEntry<B>> sorterComparator;
    /**
     * Orders entries by their state field, highest first; only isDownloading uses it.
     */
    protected Comparator<DownloadQueueEntry<B>> priorityComparator;
    /**
     * A copy-on-write list lets callbacks iterate while other threads add or remove listeners.
     * Every loop over it skips null elements.
     */
    protected CopyOnWriteArrayList<DownloadListener<B>> listeners;

    /**
     * With the default of 1, one entry runs at a time. A value of 0 or less keeps the start loops
     * in isEmpty and isDownloading from running at all, and isTaskDownloading then only queues.
     */
    protected int maxConcurrent = 1;

    /**
     * updateTaskFlag starts a next entry only while this is true. Start passes set it from whether
     * anything runs, and pause, stop and release paths clear it.
     */
    protected volatile boolean		 isWorking;
    /**
     * When false, onPause does not hand the entry to updateTaskFlag, removeTasks and isTaskPaused
     * do not refill free slots, and updateTaskFlag looks only for priority 0 entries.
     */
    protected volatile boolean		 mIsAuto;

    /**
     * Only stored and returned; no queue logic reads it.
     */
    protected TaskGroup<B>         taskStore;
    /**
     * A filter whose accept returns true holds the candidate back. pollNextTask then returns null,
     * and isTaskDownloading queues the entry instead of running it.
     */
    protected TaskFilter<DownloadQueueEntry<B>> taskFilter;
    /**
     * One listener instance is attached to every inner task this manager creates, so all task
     * events reach the callbacks below.
     */
    protected DownloadTaskListener<B> 		taskListener;

    /**
     * Supplies new entries by id (getTaskBean) and inner tasks by entry key (getTaskQueue).
     */
    protected DownloadRepository<B>     taskCreator;

    public ConcurrentTaskManagerImpl() {
        if (runningTasks != null) {
            runningTasks.clear();
        }
        runningTasks = new LinkedList<DownloadQueueEntry<B>>();
        waitingTasks = new LinkedList<DownloadQueueEntry<B>>();
        sorterComparator = new SorterComparator();
        priorityComparator = new PriorityComparator();
        listeners = new CopyOnWriteArrayList<DownloadListener<B>>();
        isWorking = false;
        mIsAuto = true;
        // Each callback looks its entry up by task id through findTask, which checks running
        // before waiting. When the entry is no longer in either list, the priority update is
        // skipped but listeners are still notified.
        taskListener = new DownloadTaskListener<B>() {
            @Override
            public void onStart(B task) {

                // The entry priority mirrors the task state, so the later priority scans in
                // pollNextTask see the task's current state.
                DownloadQueueEntry<B> mDownloadQueueEntry = findTask(task.getTaskId());
                if (mDownloadQueueEntry != null) {
                    mDownloadQueueEntry.setPriority(task.getState());
                }

                for (DownloadListener<B> listener : listeners) {
                    if (listener != null) {
                        // A task start is reported to manager listeners through onSuccess.
                        listener.onSuccess(task);
                    }
                }
            }

            @Override
            public void onPause(B task) {
                DownloadQueueEntry<B> mDownloadQueueEntry = findTask(task.getTaskId());
                if (mDownloadQueueEntry != null) {
                    mDownloadQueueEntry.setPriority(task.getState());
                }

                for (DownloadListener<B> listener : listeners) {
                    if (listener != null) {
                        listener.onPaused(task);
                    }
                }
                // Only an auto-retrying task with auto mode on releases its slot here. Passing
                // true lets updateTaskFlag keep the entry in waiting unless its priority is 2, and
                // possibly start the next entry. A null entry makes updateTaskFlag do nothing.
                if (task.isAutoRetry() && mIsAuto) {
                    Logger.debug(TAG, "Task pause and auto Next Task!! downloadWay:" + task.getDownloadWay());
                    updateTaskFlag(mDownloadQueueEntry, true);
                }
            }

            @Override
            public void onWait(B task) {
            }

            @Override
            public void onProgress(B task, long progress) {
                DownloadQueueEntry<B> mDownloadQueueEntry = findTask(task.getTaskId());

                if (mDownloadQueueEntry != null) {
                    mDownloadQueueEntry.setPriority(task.getState());
                }
                // When the task reports the SD card full, isStopped pauses every running entry,
                // and listeners get onComplete instead of onProgress.
                if (!task.isSdFull()) {
                    for (DownloadListener<B> listener : listeners) {
                        if (listener != null) {
                            listener.onProgress(task, progress);
                        }
                    }
                } else {
                    isStopped();
                    for (DownloadListener<B> listener : listeners) {
                        if (listener != null) {
                            listener.onComplete(task);
                        }
                    }
                }
            }

            @Override
            public void onComplete(B task) {
                Logger.debug("XConcurrentMgrImpl", "XTaskListener->onComplete");
                DownloadQueueEntry<B> mDownloadQueueEntry = findTask(task.getTaskId());
                if (mDownloadQueueEntry != null) {
                    // Completion forces the entry priority to 2. The task state is forced to 2
                    // inside the listener loop, so with no listeners registered the task state is
                    // left as it was. Listeners are told through onResume.
                    mDownloadQueueEntry.setPriority(2);
                }
                for (DownloadListener<B> listener : listeners) {
                    if (task.getState() != 2) {
                        task.setState(2);
                    }
                    if (listener != null) {
                        listener.onResume(task);
                    }
                }
                if (mDownloadQueueEntry != null) {
                    // Passing false makes updateTaskFlag drop the entry from running without
                    // re-queuing it, then look for a next entry.
                    updateTaskFlag(mDownloadQueueEntry, false);
                }
            }

            @Override
            public void onError(B task, String message, boolean mIsSelfStop) {

                DownloadQueueEntry<B> mDownloadQueueEntry = findTask(task.getTaskId());
                if (mDownloadQueueEntry != null) {
                    mDownloadQueueEntry.setPriority(task.getState());
                }
                if (runningTasks == null) {
                    // 当前执行队列为空则认为 没有任务在执行
                } else {
                    // A task that does not auto-retry is moved from running to the end of waiting.
                    // If the entry was not found, nothing is offered into waiting.
                    if (!task.isAutoRetry()) {
                        // The move between lists happens under the manager lock, so it cannot
                        // interleave with the synchronized start and stop methods.
                        synchronized (ConcurrentTaskManagerImpl.this) {
                            if (runningTasks.contains(mDownloadQueueEntry)) {
                                // Clearing taskQueue makes the next start of this entry build a
                                // fresh inner task through the repository.
                                mDownloadQueueEntry.taskQueue = null;
                                runningTasks.remove(mDownloadQueueEntry);
                            }
                            if (mDownloadQueueEntry != null && !waitingTasks.contains(mDownloadQueueEntry)) {
                                waitingTasks.offer(mDownloadQueueEntry);
                            }
                        }
                    }
                }

                for (DownloadListener<B> listener : listeners) {
                    if (listener != null) {
                        listener.onError(task, message);
                    }
                }

                // Unlike onPause, this does not check mIsAuto. mIsSelfStop becomes the re-queue
                // flag: true keeps the entry waiting, false drops it. updateTaskFlag still
                // consults isWorking and mIsAuto before starting another entry.
                if (task.isAutoRetry()) {
                    Logger.debug("XConcurrentMgrImpl", "Task error and auto Next Task!! downloadWay:" + task.getDownloadWay());
                    updateTaskFlag(mDownloadQueueEntry, mIsSelfStop);
                } else {
                    Logger.debug("XConcurrentMgrImpl", "Task error not auto Next Task!! downloadWay:" + task.getDownloadWay());
                }
            }
        };
    }

    @Override
    public void setMaxConcurrent(int max) {
        // The new limit is read at the next start pass. Entries already running above a lowered
        // limit keep running.
        this.maxConcurrent = max;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.mIsAuto = isEnabled;
    }

    @Override
    public boolean isAutoStart() {
        return mIsAuto;
    }

    @Override
    public void addCallback(TaskComparator<DownloadQueueEntry<B>> callback) {
        // Replaces any earlier comparator; findNextTask sorts with it through sorterComparator.
        this.taskComparator = callback;
    }

    /**
     * 获取当前任务ID
     */
    @Override
    public String getTaskId(DownloadQueueEntry<B> download) {
        // The entry key is the id every lookup compares against. A null entry yields null, which
        // findTask treats as no match.
        return download != null ? download.getKey() : null;
    }

    /**
     * 查找 任务
     *
     * @param taskID
     */
    @Override
    public DownloadQueueEntry<B> findTask(String taskID) {
        // A null id returns null at once. The running list is searched before waiting, and the
        // first match wins. Entries with a null key never match.
        if (taskID != null) {
            if (runningTasks != null) {
                for (DownloadQueueEntry<B> q : runningTasks) {
                    if (q != null) {
                        if (getTaskId(q) != null && TextUtils.equals(taskID, getTaskId(q))) {
                            return q;
                        }
                    }
                }
            }
            for (DownloadQueueEntry<B> qB : waitingTasks) {
                if (qB != null) {
                    if (getTaskId(qB) != null && taskID.equals(getTaskId(qB))) {
                        return qB;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 添加单条任务，任务已存在时返回 false
     */
    @Override
    public synchronized boolean containsTask(DownloadQueueEntry<B> entry) {
        // Adds the entry to the tail of waiting and returns true. It returns false, leaving the
        // lists unchanged, when an entry with the same key is already queued or running. The entry
        // must not be null, since it is given the manager as its listener.
        boolean isTask = true;
        if (findTask(getTaskId(entry)) != null) {
            Logger.debug(TAG, "addTask: task is already exist!");
            isTask = false;
        } else {
            // The entry is given this manager as its listener before it is queued.
            entry.setListener(this);
            waitingTasks.offer(entry);
        }
        return isTask;
    }

    /**
     * 添加多条任务
     */
    @Override
    public synchronized void addTasks(List<DownloadQueueEntry<B>> list) {
        if (list != null) {
            if (list.size() != 0) {
                Iterator<DownloadQueueEntry<B>> ite = list.iterator();
                while (ite.hasNext()) {
                    DownloadQueueEntry<B> entry = ite.next();
                    // Null entries and keys already present are skipped. Each accepted entry joins
                    // waiting before the next check, so for a list [A1, A2] sharing key "a", only
                    // A1 is added.
                    if (entry != null && findTask(getTaskId(entry)) == null) {
                        entry.setListener(this);
                        waitingTasks.offer(entry);
                    }
                }
            }
        }
    }

    /**
     * 移除单条任务
     */
    @Override
    public synchronized void addTask(DownloadQueueEntry<B> entry) {

        // Removes the entry rather than adding it: any inner task is cancelled and detached, and
        // the entry leaves both lists. A null entry is ignored. No listener is told, and no next
        // entry is started.
        if (entry != null) {
            //存在内部下载任务时先中止
            if (entry.taskQueue != null) {
                Logger.debug(TAG, "removeTask mTask is not null and abort it!");
                // The inner task is cancelled before its reference is dropped, so no detached task
                // is left behind by this method.
                entry.taskQueue.cancel();
                entry.taskQueue = null;
            }
            if (runningTasks != null) {
                runningTasks.remove(entry);
            }
            if (waitingTasks != null) {
                waitingTasks.remove(entry);
            }
        }
    }

    /**
     * 删除任务
     *
     * @param taskID
     */
    @Override
    public synchronized void removeTaskByUrl(String taskID) {
        // An unknown id gives null, which addTask ignores.
        DownloadQueueEntry<B> entry = findTask(taskID);
        addTask(entry);
    }

    /**
     * 删除多条任务
     */
    @Override
    public synchronized void removeTasks(List<DownloadQueueEntry<B>> list) {
        if (list != null) {
            if (list.size() != 0) {
                Iterator<DownloadQueueEntry<B>> ite = list.iterator();
                while (ite.hasNext()) {
                    DownloadQueueEntry<B> download = ite.next();
                    // Each entry is removed through addTask, which cancels its inner task. The
                    // refill below runs only when the list was non-empty.
                    addTask(download);
                }
                if (runningTasks.size() < maxConcurrent) {
                    Logger.debug("XConcurrentMgrImpl", "currentExecuted has removed!!");
                    if (mIsAuto) {
                        Logger.debug("XConcurrentMgrImpl", "XConcurrentMgrImplremoveTask contains currentExecuted and mAuto is true!");
                        // isEmpty returns false only when an entry is held back for a full SD card
                        // or the pass throws. In that case the manager marks itself idle, and
                        // listeners get onStart when nothing runs.
                        boolean isAutoSuccess = isEmpty();
                        if (!isAutoSuccess) {
                            isWorking = false;
                            if (runningTasks.isEmpty()) {
                                for (DownloadListener<B> manager : listeners) {
                                    if (manager != null) {
                                        manager.onStart();
                                    }
                                }
                            }
                            Logger.debug("XConcurrentMgrImpl", "XConcurrentMgrImplremoveTask contains currentExecuted auto next task fail!");
                        } else {
                            Logger.debug("XConcurrentMgrImpl", "XConcurrentMgrImplremoveTask contains currentExecuted auto next task success!");
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除多条任务
     */
    @Override
    public synchronized void deleteTasks(List<String> list) {
        if (list != null) {
            if (list.size() != 0) {
                Iterator<String> ite = list.iterator();
                // Ids that match no queued entry are skipped. The collected entries go through
                // removeTasks, which may also refill free slots.
                List<DownloadQueueEntry<B>> downloadList = new ArrayList<>();
                // 遍历填充新队列
                while (ite.hasNext()) {
                    String surl = ite.next();
                    DownloadQueueEntry<B> download = findTask(surl);
                    if (download != null) {
                        downloadList.add(download);
                    }
                }
                removeTasks(downloadList);
            }
        }
    }

    /**
     * 启动单条任务
     *
     * @param url
     */
    @Override
    public synchronized void deleteTask(String url) {
        // Starts or queues the task with this id through isTaskDownloading and discards its
        // result.
        isTaskDownloading(url);
    }

    @Override
    public void setTaskGroup(TaskGroup<B> taskGroup) {
        this.taskStore = taskGroup;
    }

    @Override
    public TaskGroup<B> getTaskGroup() {
        return taskStore;
    }

    @Override
    public TaskFilter<DownloadQueueEntry<B>> getObserver() {
        return taskFilter;
    }

    @Override
    public void addObserver(TaskFilter<DownloadQueueEntry<B>> filter) {
        this.taskFilter = filter;
    }

    @Override
    public synchronized List<DownloadQueueEntry<B>> getTasks() {
        // Returns the live running list itself, not a copy, or null when nothing runs.
        return runningTasks == null || runningTasks.isEmpty() ? null : runningTasks;
    }

    @Override
    public void addManagerListener(DownloadListener<B> managerListener) {
        // The copy-on-write list accepts duplicates, so a listener added twice receives every
        // event twice.
        listeners.add(managerListener);
    }

    @Override
    public void removeManagerListener(DownloadListener<B> managerListener) {
        // Removes only the first matching occurrence.
        listeners.remove(managerListener);
    }

    @Override
    public List<DownloadListener<B>> getListeners() {
        // Returns the live listener list, not a copy.
        return listeners;
    }

    @Override
    public synchronized void setTaskListener(DownloadRepository<B> itaskCreator) {
        this.taskCreator = itaskCreator;
    }

    /**
     * 更新当前任务的状态
     *
     * @param task
     */
    @Override
    public void updateProgress(B task, final int taskState) {
        // Only a task whose entry is queued or running is updated. The entry priority and the task
        // state are set to the same value, so the next scan sees the new state.
        DownloadQueueEntry<B> downloadQueueEntry = findTask(task.getTaskId());
        if (downloadQueueEntry != null) {
            downloadQueueEntry.setPriority(taskState);
            task.setState(taskState);
        }
    }

    @Override
    public synchronized boolean isEmpty() {
        // Fills free running slots and returns true when the pass finishes. It returns false when
        // an entry is held back for a full SD card or an exception is thrown.
        boolean isNext = false;
        // Entries that cannot start are held here and go back to waiting when the pass ends, so
        // the search moves on to the next candidate instead of finding them again.
        List<DownloadQueueEntry<B>> skipped = new ArrayList<>();
        try {
            Logger.error(TAG, " startAll : " + runningTasks.size());
            // Each pass of this loop asks for one candidate by priority: 7, then 8, 9, 10 and 0. A
            // successful start breaks out, so each call starts at most one entry even when several
            // slots are free.
            while (runningTasks.size() < maxConcurrent) {
                Logger.debug(TAG, "add task run");

                // findNextTask re-sorts waiting with the task comparator on every call when one is
                // set, and removes the returned entry from waiting.
                DownloadQueueEntry<B> entry = findNextTask(7);
                if (entry == null) {
                    entry = findNextTask(8);
                }
                if (entry == null) {
                    entry = findNextTask(9);
                }
                if (entry == null) {
                    entry = findNextTask(10);
                }
                if (entry == null) {
                    entry = findNextTask(0);
                }

                if (entry == null) {
                    break;
                } else {
                    if (entry.taskQueue == null) {
                        // The inner task is created lazily and given taskListener, so its events
                        // reach this manager's callbacks.
                        app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(entry.getKey());
                        if (downloadTask != null) {
                            entry.taskQueue = downloadTask;
                            entry.taskQueue.setListener(taskListener);
                        }
                    }
                    if (entry.taskQueue == null) {
                        Logger.debug(TAG, "start()>>>mDownloadTask is create fail ,mDownlaodTask　is null");
                        skipped.add(entry);
                    } else if (rejectWhenSdFull(entry.taskQueue.getTask())) {
                        // SD卡空间不足
                        if (!waitingTasks.contains(entry)) {
                            // A full SD card puts the entry back in waiting and returns false at
                            // once. The finally block still returns the skipped entries to
                            // waiting.
                            waitingTasks.add(entry);
                        }
                        return isNext;
                    } else {
                        // Only a result of 1 counts as started. Any other result puts the entry in
                        // skipped.
                        int result = entry.taskQueue.start();
                        if (1 == result) {
                            runningTasks.offer(entry);
                            Logger.debug(TAG, "start()>>>mDownloadTask start success!");
                            break;
                        } else {
                            Logger.debug(TAG, "start()>>>mDownloadTask start fail!");
                            skipped.add(entry);
                        }
                    }
                }
            }
            // The working flag follows whether anything is running after the pass.
            this.isWorking = !runningTasks.isEmpty();
            isNext = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on normal exit, early return and exception alike, so skipped entries always
            // rejoin waiting. They go to the tail, after entries that were not touched.
            waitingTasks.addAll(skipped);
        }
        return isNext;
    }

    /**
     * 启动指定任务
     *
     * @param taskUrl
     */
    @Override
    public synchronized boolean isTaskDownloading(String taskUrl) {
        // This local shadows the field, so the field is written as this.isWorking. The local is
        // only the return value.
        boolean isWorking = false;
        try {
            // Finds or creates the entry, makes sure it has an inner task, and checks the SD card.
            // It then either starts the entry in a free slot or queues it and stops its inner
            // task.
            DownloadQueueEntry<B> downloadQueueEntry = findTask(taskUrl);
            if (downloadQueueEntry == null) {
                Logger.debug(TAG, "start task>>>no find the TaskBean");
                if (taskCreator != null) {
                    Logger.debug(TAG, "create taskBean");
                    // A null from the repository ends the call with false. When no repository is
                    // set, the entry stays null and the check below returns false.
                    downloadQueueEntry = taskCreator.getTaskBean(taskUrl);

                    if (downloadQueueEntry == null) {
                        Logger.debug(TAG, "create task fail!!");
                        return isWorking;
                    }
                }

                if (downloadQueueEntry == null) {
                    Logger.debug(TAG, "create task fail:" + "ITaskCreator is null");
                    return isWorking;
                }
                Logger.debug(TAG, "add new task to queue");
                // Adds the new entry to waiting with this manager as its listener; it is taken
                // back out of waiting once it is admitted to running.
                containsTask(downloadQueueEntry);      //如果该任务未被添加进队列则新建任务后添加进队列
            }
            // If no repository was set, the getTaskQueue call below throws and the catch at the
            // end returns false.
            if (downloadQueueEntry.taskQueue == null) {
                Logger.debug(TAG, "create inner downloadTask");
                app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(downloadQueueEntry.getKey());
                if (downloadTask != null) {
                    downloadQueueEntry.taskQueue = downloadTask;
                    downloadQueueEntry.taskQueue.setListener(taskListener);
                }
            }
            if (downloadQueueEntry.taskQueue == null) {
                // 任务不存在
                Logger.debug(TAG, "start(String taskId)>>>mDownloadTask is create fail ,mDownlaodTask　is null");
            } else if (rejectWhenSdFull(downloadQueueEntry.taskQueue.getTask())) {
                Logger.debug(TAG, "SDFull-------------------->>>>>>>wait");
                if (!waitingTasks.contains(downloadQueueEntry)) {
                    waitingTasks.add(downloadQueueEntry);
                }
            } else {
                boolean isOffered = false;
                if (!runningTasks.contains(downloadQueueEntry)) {
                    // The entry is admitted to running only if no filter holds it back and a slot
                    // is free. Otherwise it is queued and stopped.
                    if (!(taskFilter != null && taskFilter.accept(downloadQueueEntry, runningTasks)) &&
                            (runningTasks.size() < maxConcurrent)) {
                        // isOffered records that the entry was added to running here, so a failed
                        // start below can take it back out.
                        runningTasks.offer(downloadQueueEntry);
                        isOffered = true;
                    } else {
                        if (!waitingTasks.contains(downloadQueueEntry)) {
                            waitingTasks.add(downloadQueueEntry);
                        }

                        Logger.debug(TAG, "queue task is full");

                        if (downloadQueueEntry.taskQueue == null) {
                            Logger.debug(TAG, "create inner downloadTask");
                            app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(downloadQueueEntry.getKey());
                            if (downloadTask != null) {
                                downloadQueueEntry.taskQueue = downloadTask;
                                downloadQueueEntry.taskQueue.setListener(taskListener);
                            }
                        }

                        if (downloadQueueEntry.taskQueue != null) {
                            // The queued entry is stopped with status 0. A result of 8 or 10
                            // counts as stopped and is reported as true without starting it. On
                            // any other result the method returns without starting it and the
                            // entry stays queued.
                            int nStop = downloadQueueEntry.taskQueue.stop(0);

                            if (nStop == 8 || nStop == 10) {
                                Logger.debug(TAG, "start(String taskId)>>>mCurrentExecuted pause success!");
                                isWorking = true;
                                return isWorking;
                            } else {
                                Logger.debug(TAG, "start(String taskId)>>>mCurrentExecuted pause fail!");
                                if (this.isWorking) {
                                    Logger.debug(TAG, "start(String taskId)>>>mCurrentExecuted pause fail mIsWorking is true!");
                                    return isWorking;
                                }
                                return isWorking;
                            }
                        }
                    }
                }
                // Reached when the entry is in running, either already or just added. If it was
                // already running, start is called on it again, and because isOffered is false a
                // failure leaves it in running.
                waitingTasks.remove(downloadQueueEntry);
                Logger.debug(TAG, "start(String taskId)>>>taskId:" + downloadQueueEntry.getKey());

                // The entry was already added to runningTasks above when it was accepted, so a
                // failed start here moves it back to waiting.
                if (1 != downloadQueueEntry.taskQueue.start(-1)) {
                    Logger.debug(TAG, "start" + "  task fail!:" + downloadQueueEntry.getKey());
                    if (isOffered) {
                        runningTasks.remove(downloadQueueEntry);
                        if (!waitingTasks.contains(downloadQueueEntry)) {
                            waitingTasks.add(downloadQueueEntry);
                        }
                    }
                } else {
                    Logger.debug(TAG, "start" + " success:" + downloadQueueEntry.getKey());
                    // Both the field and the returned local are set on a successful start.
                    this.isWorking = true;
                    isWorking = true;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged. The method returns false unless a start had already
            // succeeded.
            e.printStackTrace();
        }
        return isWorking;
    }

    /**
     * 恢复所有等待中的任务
     */
    @Override
    public synchronized boolean isDownloading() {
        // Resumes all: it first stops eligible waiting entries with status 0 and ranks them, then
        // sorts waiting by rank, clears the ranks, and fills every free slot. Unlike isEmpty, it
        // does not stop after the first success.
        boolean isNext = false;
        // As in isEmpty, entries that cannot start go back to waiting only when the pass ends.
        List<DownloadQueueEntry<B>> skipped = new ArrayList<>();
        try {

            Logger.error(TAG, runningTasks.size() + "  resume ====>>>>>>>>>>>>>>>>>: " + (waitingTasks == null ? "0" : waitingTasks.size()));

            // Passing false leaves running entries untouched. Waiting entries whose priority is
            // not 5, 2 or 3 get a rank in their state field and are stopped with status 0 through
            // matchesTask.
            markAllTasks(0, false);

            // Puts higher state values first. matchesTask moves each stopped entry to the tail,
            // and this sort restores the rank order from markAllTasks.
            Collections.sort(waitingTasks, priorityComparator);

            for (DownloadQueueEntry<B> download : waitingTasks) {
                Logger.error(TAG, " resume : " + download.getKey() + " == " + download.state);
                // Resetting every state to -1 lets the next markAllTasks pass rank the entries
                // afresh.
                download.state = -1;
            }

            while (runningTasks.size() < maxConcurrent) {
                Logger.debug(TAG, "add task run : resume()");

                // Passing false skips the comparator sort, so the rank order set just above is
                // kept while the scan picks by priority.
                DownloadQueueEntry<B> entry = pollNextTask(7, false);

                if (entry == null) {
                    entry = pollNextTask(8, false);
                }
                if (entry == null) {
                    entry = pollNextTask(9, false);
                }
                if (entry == null) {
                    entry = pollNextTask(10, false);
                }
                if (entry == null) {
                    entry = pollNextTask(0, false);
                }

                if (entry == null) {
                    break;
                } else {
                    if (entry.taskQueue == null) {
                        app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(entry.getKey());
                        if (downloadTask != null) {
                            entry.taskQueue = downloadTask;
                            entry.taskQueue.setListener(taskListener);
                        }
                    }
                    if (entry.taskQueue == null) {
                        Logger.debug(TAG, "start()>>>mDownloadTask is create fail ,mDownlaodTask　is null");
                        skipped.add(entry);
                    } else if (rejectWhenSdFull(entry.taskQueue.getTask())) {
                        // SD卡空间不足
                        if (!waitingTasks.contains(entry)) {
                            waitingTasks.add(entry);
                        }
                        // Returns false at once; the finally block still puts the skipped entries
                        // back in waiting.
                        return false;

                    } else {
                        // An entry that fails to start is held aside, so the loop goes on with the
                        // next candidate and the entry is back in waiting when the pass ends.
                        if (1 != entry.taskQueue.start(new int[0])) {
                            Logger.debug(TAG, "start()>>>mDownloadTask start fail!");
                            // The entry is held in skipped so the loop goes on with the next
                            // candidate. If no candidate starts, the loop ends when pollNextTask
                            // finds nothing more.
                            skipped.add(entry);
                        } else {
                            runningTasks.offer(entry);
                            Logger.debug(TAG, "start()>>>mDownloadTask start success!");
                        }
                    }
                }
            }
            // The working flag follows whether anything runs after the pass.
            this.isWorking = !runningTasks.isEmpty();
            isNext = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            waitingTasks.addAll(skipped);
        }

        return isNext;
    }

    /**
     * 以指定状态暂停所有未完成的任务
     *
     * @param status       任务状态
     * @param runningValue 是否需要包含正在运行的任务
     */
    public synchronized boolean markAllTasks(int status, boolean runningValue) {
        // Returns true when at least one entry was selected, even if some stops failed. It returns
        // false when nothing was selected or an exception was thrown.
        boolean isNext = false;
        try {
            LinkedList<DownloadQueueEntry<B>> mWaitList = new LinkedList<>();
            if (runningValue) {
                // Running entries come first in the list, so they receive the highest ranks.
                mWaitList.addAll(runningTasks);
            }

            for (DownloadQueueEntry<B> enity : waitingTasks) {
                // Waiting entries with priority 5, 2 or 3 are left out and are neither ranked nor
                // stopped.
                if (enity.getPriority() != 5 && enity.getPriority() != 2 && enity.getPriority() != 3) {
                    mWaitList.offerLast(enity);
                }
            }

            if (mWaitList.isEmpty()) {
                isNext = false;
            } else {
                int position = mWaitList.size();

                for (int i = 0, len = mWaitList.size(); i < len; i++) {
                    DownloadQueueEntry<B> entry = mWaitList.get(i);

                    // Only entries without a rank (state below 0) take a number, and the counter
                    // drops only when one is given. For [A(-1), B(4), C(-1)] the list size is 3,
                    // so A gets 3, B keeps 4 and C gets 2.
                    if (entry.state < 0) {
                        entry.state = position--;
                    }
                }


                for (int i = 0, len = mWaitList.size(); i < len; i++) {
                    // The loop walks a separate list because matchesTask moves entries between
                    // running and waiting, which would disturb iteration over those lists.
                    matchesTask(status, mWaitList.get(i).getKey());
                }
                isNext = true;
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, leaving the result false.
            Logger.error(TAG, "pauseDownloadAbnormally all task error????");
        }


        return isNext;
    }

    /**
     * 暂停所有任务
     */
    @Override
    public boolean hasTaskAt(int status) {
        // Applies the status to running entries as well as eligible waiting ones.
        return markAllTasks(status, true);
    }

    /**
     * 以指定状态中断队列中执行/等待中的任务
     *
     * @param status
     * @param taskUrl
     */
    @TargetApi(9)
    @Override
    public boolean matchesTask(int status, String taskUrl) {
        // This method takes no lock itself. markAllTasks calls it while holding the manager lock.
        Logger.debug(TAG, "pauseDownloadAbnormally ： " + status);
        boolean isNext = false;
        try {
            // find
            DownloadQueueEntry<B> downloadQueueEntry = findTask(taskUrl);
            if (downloadQueueEntry == null) {
                Logger.debug(TAG, "!pause task error:current queue no found it!");
            } else {
                if (downloadQueueEntry.taskQueue == null) {
                    Logger.debug(TAG, "create inner downloadTask");
                    app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(downloadQueueEntry.getKey());
                    if (downloadTask != null) {
                        downloadQueueEntry.taskQueue = downloadTask;
                        downloadQueueEntry.taskQueue.setListener(taskListener);
                    }
                }
                //暂停
                int nStop = downloadQueueEntry.taskQueue.stop(status);

                // A result of 8 or 10 counts as stopped: the inner task is dropped and the entry
                // moves to the tail of waiting. Listeners get onStart when nothing runs any more.
                // Any other result leaves the lists unchanged.
                if (nStop == 8 || nStop == 10) {
                    downloadQueueEntry.taskQueue = null;
                    if (runningTasks.contains(downloadQueueEntry)) {
                        runningTasks.remove(downloadQueueEntry);
                    }
                    if (!waitingTasks.contains(downloadQueueEntry)) {
                        waitingTasks.offerLast(downloadQueueEntry);
                    }

                    if (runningTasks.isEmpty()) {
                        isWorking = false;
                        for (DownloadListener<B> manager : listeners) {
                            if (manager != null) {
                                manager.onStart();
                            }
                        }
                    }

                    Logger.debug(TAG, "pauseDownloadAbnormally task succ!:" + taskUrl);

                    isNext = true;
                } else {
                    Logger.debug(TAG, "pause(String taskId)>>> pause currentExecuted task fail!");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNext;
    }

    /**
     * 暂停指定任务
     *
     * @param taskId   任务ID
     * @param isSlient 传给内部下载任务的暂停参数
     */
    @TargetApi(9)
    @Override
    public synchronized boolean enqueueTask(String taskId, boolean isSlient) {
        boolean isPaused = false;
        try {
            DownloadQueueEntry<B> downloadQueueEntry = findTask(taskId);
            if (downloadQueueEntry == null) {
                Logger.debug(TAG, "!pause task error:current queue no found it!");
            } else {
                if (downloadQueueEntry.taskQueue == null) {
                    Logger.debug(TAG, "create inner downloadTask");
                    app.download.task.DownloadTask<B> downloadTask = taskCreator.getTaskQueue(downloadQueueEntry.getKey());
                    if (downloadTask != null) {
                        downloadQueueEntry.taskQueue = downloadTask;
                        downloadQueueEntry.taskQueue.setListener(taskListener);
                    }
                }
                //暂停
                int nStop = downloadQueueEntry.taskQueue.pause(isSlient, new int[0]);

                // Only a result of 8 or 10 counts as paused. On success the entry is handled the
                // same way as a stop in matchesTask.
                if (nStop != 8 && nStop != 10) {
                    Logger.debug(TAG, "pause(String taskId)>>> pause currentExecuted task fail!");
                } else {
                    downloadQueueEntry.taskQueue = null;
                    if (runningTasks.contains(downloadQueueEntry)) {
                        runningTasks.remove(downloadQueueEntry);
                    }
                    if (!waitingTasks.contains(downloadQueueEntry)) {
                        waitingTasks.offerLast(downloadQueueEntry);
                    }

                    if (runningTasks.isEmpty()) {
                        isWorking = false;
                        for (DownloadListener<B> manager : listeners) {
                            if (manager != null) {
                                manager.onStart();
                            }
                        }
                    }

                    Logger.debug(TAG, "pause task succ!:" + taskId);
                    isPaused = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPaused;
    }

    @Override
    public synchronized boolean isStopped() {
        boolean isStop = false;
        try {
            // An empty running list returns false.
            if (runningTasks.isEmpty()) {
                isStop = false;
            } else {
                // Iterates a copy because each pause removes its entry from running. It returns
                // true once every running entry has been tried, whatever each pause returned.
                LinkedList<DownloadQueueEntry<B>> mWaitList = new LinkedList<DownloadQueueEntry<B>>(runningTasks);
                for (DownloadQueueEntry<B> entry : mWaitList) {
                    isTaskFinished(entry.getKey());
                }
                isStop = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "pause all task error????");
        }

        return isStop;
    }

    /**
     * 暂停指定任务
     *
     * @param taskUrl
     */
    @Override
    public boolean isTaskFinished(String taskUrl) {
        // Pauses the entry silently through enqueueTask.
        return enqueueTask(taskUrl, true);
    }

    @Override
    public boolean removeTaskGroup(TaskGroup<B> group) {
        return false;
    }

    /**
     * 主动中断下载队列中正在执行的任务
     */
    @Override
    public synchronized boolean isSuspended() {
        // Stops every entry through stopAllTasks.
        return stopAllTasks();
    }

    /**
     * 主动中断下载队列中正在执行的任务
     *
     * @param taskUrl
     */
    @Override
    public synchronized boolean isTaskPaused(String taskUrl) {
        // Only an entry that is both queued and running is stopped, with status -1. On success it
        // is moved to waiting, and with auto mode on the free slot is refilled.
        boolean isStop = false;
        DownloadQueueEntry<B> downloadQueueEntry = findTask(taskUrl);

        if (downloadQueueEntry == null) {
            Logger.error(TAG, "stop task error:current queue no find " + taskUrl);
        } else if (!runningTasks.contains(downloadQueueEntry)) {
            Logger.error(TAG, "stop task error:current running task no found " + taskUrl);
        } else {
            if (downloadQueueEntry.taskQueue == null) {
                Logger.debug(TAG, "stop task error:inner downlaod task is null");
            } else {
                //暂停
                int nStop = downloadQueueEntry.taskQueue.stop(-1);

                if (nStop == 8 || nStop == 10) {
                    downloadQueueEntry.taskQueue = null;
                    waitingTasks.offer(downloadQueueEntry);
                    runningTasks.remove(downloadQueueEntry);

                    Logger.debug(TAG, "stop currentExecuted success!");

                    // 是否要自动执行下一个任务
                    if (mIsAuto) {

                        // A failed refill, from a full SD card or an exception, leaves the manager
                        // idle and tells listeners through onStart.
                        if (!isEmpty()) {
                            isWorking = false;

                            for (DownloadListener<B> manager : listeners) {
                                if (manager != null) {
                                    manager.onStart();
                                }

                            }
                        }
                    }

                    isStop = true;
                } else {
                    Logger.debug(TAG, "stop currentExecuted fail!");
                }
            }
        }
        return isStop;
    }

    @Override
    public boolean containsTaskGroup(TaskGroup<B> group) {
        return false;
    }

    @Override
    public synchronized void release() {
        // isWorking is cleared first, and updateTaskFlag starts no next entry while it is false.
        // Running entries are paused into waiting, and waiting is then cleared, so every entry
        // leaves the manager.
        isWorking = false;
        if (!runningTasks.isEmpty()) {
            isStopped();
        }

        waitingTasks.clear();
        for (DownloadListener<B> manager : listeners) {
            if (manager != null) {
                manager.onStart();
            }

        }
    }

    /**
     * Finds the next waiting task with the given status, sorting the waiting queue
     * with the task comparator first.
     */
    synchronized protected DownloadQueueEntry<B> findNextTask(int status) {
        // Always asks for the comparator sort; it applies only when a TaskComparator is set.
        return pollNextTask(status, true);
    }

    /**
     * Returns the first waiting entry whose priority equals status and removes it from waiting. A
     * filter that accepts the candidate makes this return null without trying later entries of the
     * same priority. For waiting [A(0), B(0)] with A held back, status 0 yields null.
     */
    synchronized protected DownloadQueueEntry<B> pollNextTask(int status, boolean mIsByPriority) {

        DownloadQueueEntry<B> taskBean = null;
        // The sort runs only when a comparator exists and the caller asked for it.
        if (taskComparator != null && mIsByPriority) {
            Collections.sort(waitingTasks, sorterComparator);
        }


        // first search the next task to be executed：
        for (DownloadQueueEntry<B> q : waitingTasks) {
            Logger.debug(TAG, "task  id = " + q.getKey());
            if (q.getPriority() == status) {
                taskBean = q;
                Logger.debug(TAG, "find next task success and id:" + q.getKey());
                break;
            }
        }

        if (taskBean != null) {
            // 先过滤
            if (taskFilter == null || !taskFilter.accept(taskBean, runningTasks)) {
                waitingTasks.remove(taskBean);
            } else {
                taskBean = null;
            }
        }
        return taskBean;
    }

    /**
     * 任务结束后的处理，并按需启动下一个任务
     *
     * @param downlaodQueueEntry       the downloaod queue entity
     * @param urlInvalid 为 true 时未完成的任务放回等待队列
     */
    @Override
    synchronized public void updateTaskFlag(DownloadQueueEntry<B> downlaodQueueEntry, boolean urlInvalid) {
        // Releases the finished entry's slot and, when the manager is working, looks for a next
        // entry. A null entry does nothing.
        Logger.debug(TAG, "notifyTaskFinished start");

        if (downlaodQueueEntry != null) {

            // An entry that is not running only has its waiting membership set. With the flag true
            // and priority 0 it is kept in waiting; otherwise it is removed. No next entry is
            // started.
            if (!runningTasks.contains(downlaodQueueEntry)) {
                // finish task is not currenttask
                Logger.debug(TAG, "notifyTaskFinished finsh task is not currenttask : "
                        + urlInvalid + " : " + downlaodQueueEntry.getPriority());

                if (urlInvalid && downlaodQueueEntry.getPriority() == 0) {
                    if (!waitingTasks.contains(downlaodQueueEntry)) {
                        waitingTasks.offer(downlaodQueueEntry);
                    }
                } else {
                    waitingTasks.remove(downlaodQueueEntry);

                }

                return;
            }

            // remove currentExecuted task:
            if (runningTasks.contains(downlaodQueueEntry)) {
                runningTasks.remove(downlaodQueueEntry);
            }

            // Dropping the inner task makes any later start create a fresh one.
            downlaodQueueEntry.taskQueue = null;
            if (urlInvalid) {
                // With the flag true, the entry rejoins waiting unless its priority is 2, the
                // value onComplete sets.
                if (downlaodQueueEntry.getPriority() != 2 && !waitingTasks.contains(downlaodQueueEntry)) {
                    Logger.debug(TAG, "task is no complement add back to todoQueue");
                    waitingTasks.offer(downlaodQueueEntry);
                }
            }


            // While not working, no next entry is started. Listeners get onStart once nothing
            // runs.
            if (!isWorking) {
                Logger.debug(TAG, "notifyTaskFinished not auto start next task");

                if (runningTasks.isEmpty()) {
                    for (DownloadListener<B> manager : listeners) {
                        if (manager != null) {
                            manager.onStart();
                        }
                    }
                }
            } else {

                DownloadQueueEntry<B> nextBean = null;

                // In auto mode the search walks priorities 7, 8, 9, 10 and 0. Otherwise only
                // priority 0 entries qualify.
                if (mIsAuto) {
                    // 检测下一个要执行的任务
                    nextBean = findNextTask(7);

                    if (nextBean == null) {
                        nextBean = findNextTask(8);
                    }
                    if (nextBean == null) {
                        nextBean = findNextTask(9);
                    }
                    if (nextBean == null) {
                        nextBean = findNextTask(10);
                    }
                    if (nextBean == null) {
                        nextBean = findNextTask(0);
                    }
                } else {
                    nextBean = findNextTask(0);
                }


                // With no candidate the manager goes idle. Listeners get onPause when waiting is
                // empty, and onStart when entries remain.
                if (nextBean == null) {
                    Logger.debug(TAG, "notifyTaskFinished find next task =null");
                    isWorking = false;
                    if (waitingTasks.size() == 0) {
                        for (DownloadListener<B> manager : listeners) {
                            if (manager != null) {
                                manager.onPause();
                            }
                        }
                    } else {
                        for (DownloadListener<B> manager : listeners) {
                            if (manager != null) {
                                manager.onStart();
                            }
                        }
                    }
                } else {
                    // pollNextTask has already removed the chosen entry from waiting, so
                    // isTaskDownloading does not find it by key and builds the entry again through
                    // the repository's getTaskBean.
                    Logger.debug(TAG, "notifyTaskFinished auto start next task");
                    // start next task
                    isTaskDownloading(nextBean.getKey());
                }
            }
        }
    }

    @Override
    public synchronized boolean isNetworkAvailable() {
        return false;
    }

    /**
     * 停止所有任务并清空执行队列
     */
    @Override
    public synchronized boolean stopAllTasks() {
        boolean isStop = false;
        try {
            // Because && binds tighter than ||, this reads as (running is non-null and non-empty)
            // or waiting is non-empty.
            if (runningTasks != null && !runningTasks.isEmpty() || waitingTasks.size() != 0) {
                for (DownloadQueueEntry<B> q : waitingTasks) {
                    if (q != null) {
                        // Every entry gets priority -1, and any inner task is stopped with status
                        // 0 and dropped. Waiting entries stay in waiting, while running entries
                        // are cleared and do not join waiting.
                        q.setPriority(-1);
                        if (q.taskQueue != null) {
                            q.taskQueue.stop(0);
                            q.taskQueue = null;
                        }
                    }
                }
                if (runningTasks != null) {
                    int len = runningTasks.size();
                    for (int i = 0; i < len; i++) {
                        DownloadQueueEntry<B> q = runningTasks.get(i);
                        q.setPriority(-1);
                        if (q.taskQueue != null) {
                            q.taskQueue.stop(0);
                            q.taskQueue = null;
                        }
                    }
                    runningTasks.clear();
                }
                for (DownloadListener<B> manager : listeners) {
                    if (manager != null) {
                        // Listeners get onAllStopped, and then onStart after the manager is marked
                        // idle.
                        manager.onAllStopped();
                    }
                }
                Logger.debug(TAG, "!stop all task success!");
                isWorking = false;
                for (DownloadListener<B> manager : listeners) {
                    if (manager != null) {
                        manager.onStart();
                    }
                }
                isStop = true;
            } else {
                Logger.debug(TAG, "stop all task:current task queue is empty!");
                isStop = false;
            }
        } catch (Exception e) {
            // 停止过程中的异常被忽略
        }
        // An exception part way through leaves the result false, even if some entries were already
        // stopped.
        return isStop;
    }

    @Override
    public synchronized boolean isFull() {
        // Resets every entry priority to 0 except 1 and 2, and listeners are told through
        // onCancel. Running inner tasks are reset to state 0 unless their state is 1 or 2, while
        // waiting inner tasks are reset to 0 in every case.
        boolean isStop = false;
        if (runningTasks != null || waitingTasks.size() != 0) {
            // 执行列表中state　为empty时需要更改为待操作状态
            if (runningTasks != null) {
                int len = runningTasks.size();
                for (int i = 0; i < len; i++) {
                    DownloadQueueEntry<B> q = runningTasks.get(i);
                    if (q != null && q.getPriority() != 1 && q.getPriority() != 2) {
                        q.setPriority(0);
                    }
                    if (q != null && q.taskQueue != null && q.taskQueue.getState() != 2 && q.taskQueue.getState() != 1) {
                        q.taskQueue.setState(0);
                    }
                }
            }

            // 等待列表中的任务同样更改为待操作状态
            for (DownloadQueueEntry<B> q : waitingTasks) {
                if (q.getPriority() != 2 && q.getPriority() != 1) {
                    q.setPriority(0);
                }
                if (q.taskQueue != null) {
                    q.taskQueue.setState(0);
                }
            }

            for (DownloadListener<B> manager : listeners) {
                if (manager != null) {
                    manager.onCancel();
                }
            }
            isStop = true;
        }
        else {
            Logger.debug(TAG, "start all task: current queue is empty!");
        }
        return isStop;
    }

    @Override
    public boolean isBusy() {
        // Requires both a non-empty running list and the working flag, so running entries alone do
        // not make it true.
        return (runningTasks != null && runningTasks.size() > 0 && isWorking);
    }


    @Override
    public int getActiveCount() {
        return runningTasks == null ? 0 : runningTasks.size();
    }

    /**
     * @return 执行队列是否还有空位
     */
    @Override
    public boolean isAutoRetry() {
        // Returns true while a running slot is free.
        return runningTasks == null || runningTasks.size() < maxConcurrent;
    }

    /**
     * SD卡空间不足时通知所有监听者并返回 true
     */
    protected boolean rejectWhenSdFull(B task) {
        // The error code is set inside the listener loop, so with no listeners registered it is
        // not set, yet true is still returned and callers hold the entry back.
        if (task != null && task.isSdFull()) {
            for (DownloadListener<B> listener : listeners) {
                if (listener != null) {
                    // 设置为空间不足失败
                    task.setErrorCode("-1008");
                    listener.onComplete(task);
                }
            }
            return true;
        }
        return false;
    }

    private class SorterComparator implements Comparator<DownloadQueueEntry<B>> {

        @Override
        public int compare(DownloadQueueEntry<B> lhs, DownloadQueueEntry<B> rhs) {
            return compareBySorter(lhs, rhs);
        }

        public int compareBySorter(DownloadQueueEntry<B> lhs, DownloadQueueEntry<B> rhs) {
            // Returns 0 when no comparator is set. Collections.sort is stable, so the waiting
            // order is then kept. The third argument is always null.
            return taskComparator == null ? 0 : taskComparator.compare(lhs, rhs, null);
        }

    }

    private class PriorityComparator implements Comparator<DownloadQueueEntry<B>> {
        @Override
        public int compare(DownloadQueueEntry<B> lhs, DownloadQueueEntry<B> rhs) {
            return comparePriority(lhs, rhs);
        }

        public final int comparePriority(DownloadQueueEntry<B> lhs, DownloadQueueEntry<B> rhs) {
            // Higher state sorts first, and equal states return 1, never 0. For states 3 and 1,
            // comparing 3 with 1 gives -1, so the 3 comes first.
            return rhs.state < lhs.state ? -1 : 1;
        }

    }

}

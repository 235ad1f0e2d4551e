/*
 * Queues download items and runs up to a set number of them at once on a thread pool, reporting
 * each step to registered listeners on the main thread. addTask wraps an item in a subclass-built
 * DownloadTask whose listener is the inner CallbackDispatcher. The task calls it from worker
 * threads, and it turns each event into a Message for MessageHandler, which hands it back to
 * dispatchMessage on the main looper. The finish and error paths free the running slot and call
 * scheduleNext, which moves the next waiting task onto the executor.
 */
package download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.Logger;

/**
 * 没有用任何lib。仅仅借助线程池来实现多个下载的并发，并提供listener
 */

public abstract class DownloadManager2 implements DownloadConstants, TaskManager<DownloadItem> {

    /**
     * Static, so every manager instance shares it; each constructor overwrites it with its own
     * class name.
     */
    private static String tag = "DownloadManager";

    /**
     * 最多同时下载数目
     */
    private int maxConcurrent = 3;

    private final ExecutorService executor;

    private final TaskQueue<DownloadTask> taskQueue;

    private final List<DownloadListener> listeners;

    private final Handler handler;

    private final CallbackDispatcher dispatcher;

    protected DownloadManager2(DownloadConfig config) {
        tag = this.getClass().getSimpleName();
        maxConcurrent = config.getTaskConcurrent();
        // A core thread count of 0 selects a cached pool that grows with demand; for example 4
        // selects a fixed pool of 4 threads, so with maxConcurrent 6 only 4 tasks transfer while
        // the other 2 wait inside the executor.
        if (config.getCoreThread() == 0) {
            executor = Executors.newCachedThreadPool();
        } else {
            executor = Executors.newFixedThreadPool(config.getCoreThread());
        }
        taskQueue = new TaskQueue<>();
        // Copy-on-write lets the dispatch loops iterate while listeners are added or removed from
        // another thread.
        listeners = new CopyOnWriteArrayList<>();
        handler = new MessageHandler(this);
        dispatcher = new CallbackDispatcher();
        // Logging is switched globally, so the last manager constructed decides it for every user
        // of Logger.
        Logger.setEnabled(config.isLogEnabled());
    }

    @Override
    public DownloadTask getTask(String key) {
        return taskQueue.findByKey(key);
    }

    /**
     * 判断下载队列中是否已经存在相同的任务
     * 相同的任务定义：队列中存在key或保存路径相同的任务
     * 若相同，不需要再次加入队列
     *
     * @param item 下载的载体
     */
    @Override
    public boolean addTask(DownloadItem item) {
        // Only a null item gives false; a duplicate is logged and skipped but still returns true.
        boolean result = true;
        if (item == null) {
            result = false;
        } else {
            DownloadTask task;
            // Duplicates are checked by key first, then by save path, across both waiting and
            // running tasks, so an item targeting a file already queued or running is not added
            // again.
            task = taskQueue.findByKey(item.getKey());
            if (task == null) {
                task = taskQueue.findBySavePath(item.getSavePath());
            }
            if (task == null) {
                task = createTask(item, dispatcher);
                // Marking waiting before enqueuing makes the task post its onWaiting event through
                // the dispatcher; scheduleNext may then start it at once if a running slot is
                // free.
                task.markWaiting();
                taskQueue.getWaitingQueue().add(task);
                scheduleNext(true);
            } else {
                if (Logger.isEnabled()) {
                    Logger.warn(tag, "task already added !!! " + item);
                }
            }
        }

        return result;
    }

    @Override
    public void removeTask(String itemKey) {
        // Drops the matching task from the waiting queue and the running list; it does not set the
        // task's cancel flag.
        taskQueue.removeTask(itemKey);
    }

    /**
     * 全部下载取消
     */
    @Override
    public void cancelAll() {
        taskQueue.cancelAll();
    }

    /**
     * 添加回调监听
     *
     * @param listener 回调监听
     */
    @Override
    public void addListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    private void dispatchWaiting(DownloadItem item) {
        if (listeners.isEmpty()) {
            return;
        }
        for (DownloadListener itemListener : listeners) {
            itemListener.onWaiting(item);
        }
    }

    private void dispatchError(DownloadItem item, int errorCode) {
        // Freeing the running slot before scheduleNext lets a waiting task take it: with
        // maxConcurrent 3 and 3 running, the removal brings the count to 2 and scheduleNext starts
        // one more. Without it the count stays at 3 and the queue stalls.
        taskQueue.removeRunningTask(item.getKey());

        if (!listeners.isEmpty()) {
            for (DownloadListener itemListener : listeners) {
                itemListener.onError(item, errorCode);
            }
        }
        scheduleNext(false);
    }

    private void dispatchDownloadStart(DownloadItem item) {
        if (listeners.isEmpty()) {
            return;
        }
        for (DownloadListener itemListener : listeners) {
            itemListener.onDownloadStart(item);
        }
    }

    private void dispatchProgress(DownloadItem item, int downloadedLen, int totalLen) {
        if (listeners.isEmpty()) {
            return;
        }
        for (DownloadListener itemListener : listeners) {
            itemListener.onDownloading(item, downloadedLen, totalLen);
        }
    }

    private void dispatchFinish(DownloadItem item) {
        taskQueue.removeRunningTask(item.getKey());

        if (!listeners.isEmpty()) {
            for (DownloadListener itemListener : listeners) {
                itemListener.onDownloadFinish(item);
            }
        }
        scheduleNext(false);
    }

    private void dispatchCancel(DownloadItem item) {
        if (listeners.isEmpty()) {
            return;
        }
        for (DownloadListener itemListener : listeners) {
            itemListener.onCancel(item);
        }
    }

    /**
     * Runs on the main thread; the what code picks the listener method, and unknown codes are
     * ignored.
     */
    private void dispatchMessage(Message message) {
        switch (message.what) {
            case MessageHandler.MSG_WAITING:
                dispatchWaiting((DownloadItem) message.obj);
                break;
            case MessageHandler.MSG_ERROR:
                dispatchError((DownloadItem) message.obj, message.arg1);
                break;
            case MessageHandler.MSG_DOWNLOAD_START:
                dispatchDownloadStart((DownloadItem) message.obj);
                break;
            case MessageHandler.MSG_PROGRESS:
                dispatchProgress((DownloadItem) message.obj, message.arg1, message.arg2);
                break;
            case MessageHandler.MSG_FINISH:
                dispatchFinish((DownloadItem) message.obj);
                break;
            case MessageHandler.MSG_CANCEL:
                dispatchCancel((DownloadItem) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at most one task per call, so each add or completion promotes one waiting task; it
     * stops when nothing waits or the running list already holds maxConcurrent tasks.
     */
    private void scheduleNext(boolean needWaiting) {
        if (taskQueue.getWaitingQueue().isEmpty()) {
            if (Logger.isEnabled()) {
                Logger.info(tag, "waiting queue is empty !!!");
            }
            return;
        }
        int runningSize = taskQueue.getRunningList().size();
        if (runningSize >= maxConcurrent) {
            if (Logger.isEnabled()) {
                Logger.info(tag, "running queue is full size = "+runningSize+" !!!");
            }
            return;
        }

        // poll removes the queue head by the tasks' compareTo, which is the task with the smallest
        // priority value; for example a task at 10 starts before one at 20.
        DownloadTask task = taskQueue.getWaitingQueue().poll();
        if (Logger.isEnabled()) {
            Logger.info(tag, "post task "+(task != null));
        }
        if (task == null) {
            return;
        }
        // Added to the running list before execute so the next scheduleNext already counts it
        // toward the limit.
        taskQueue.getRunningList().add(task);

        executor.execute(task);
    }


    /**
     * 创建Task
     *
     * @param item     下载载体
     * @param listener 下载回调
     * @return 下载Task
     */
    protected abstract DownloadTask createTask(DownloadItem item, DownloadListener listener);

    /**
     * 状态分发整合，通过handler切换到主线程集中处理回调
     */
    private static class MessageHandler extends Handler {

        static final int MSG_WAITING = 1;
        static final int MSG_DOWNLOAD_START = 2;
        static final int MSG_PROGRESS = 3;
        static final int MSG_ERROR = 4;
        static final int MSG_FINISH = 5;
        static final int MSG_CANCEL = 6;

        /**
         * Soft reference to the manager; once it has been cleared, handleMessage drops the
         * message.
         */
        private SoftReference<DownloadManager2> owner;

        MessageHandler(DownloadManager2 owner) {
            // Bound to the main looper, so every listener callback runs on the main thread
            // whatever thread posted the message.
            super(Looper.getMainLooper());
            this.owner = new SoftReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DownloadManager2 innerOwner = owner.get();
            if (innerOwner != null) {
                innerOwner.dispatchMessage(msg);
            }
        }
    }


    /**
     * Listener given to each task; its methods run on the thread reporting the event, usually a
     * pool worker, and apart from logging only post messages, except that onError and onCancel
     * also delete the saved file right there.
     */
    private class CallbackDispatcher implements DownloadListener {

        @Override
        public void onWaiting(DownloadItem item) {
            Message message = handler.obtainMessage(MessageHandler.MSG_WAITING);
            message.obj = item;
            handler.sendMessage(message);
            if (Logger.isEnabled()) {
                Logger.info(tag, "onWaiting >> " + item.getAlias());
            }
        }

        @Override
        public void onError(DownloadItem item, int errorCode) {
            Message message = handler.obtainMessage(MessageHandler.MSG_ERROR);
            message.obj = item;
            message.arg1 = errorCode;
            handler.sendMessage(message);
            item.deleteSavedFile();
            if (Logger.isEnabled()) {
                Logger.warn(tag, "onError >> " + item.getAlias() + "; errorCode = " + errorCode);
            }
        }

        @Override
        public void onDownloadStart(DownloadItem item) {
            Message message = handler.obtainMessage(MessageHandler.MSG_DOWNLOAD_START);
            message.obj = item;
            handler.sendMessage(message);
            if (Logger.isEnabled()) {
                Logger.info(tag, "onDownloadStart >> " + item.getAlias());
            }
        }

        @Override
        public void onDownloading(DownloadItem item, long alreadyDownloadedLen, long totalLen) {
            Message message = handler.obtainMessage(MessageHandler.MSG_PROGRESS);
            message.obj = item;
            // Narrowing to int keeps only the low 32 bits, so lengths above Integer.MAX_VALUE
            // bytes do not arrive intact.
            message.arg1 = (int) alreadyDownloadedLen;
            message.arg2 = (int) totalLen;
            handler.sendMessage(message);
            if (Logger.isEnabled()) {
                Logger.info(tag, "onDownloading >> " + item.getAlias() + " totalSize = " + totalLen + "; alreadyDown = " + alreadyDownloadedLen);
            }
        }

        @Override
        public void onDownloadFinish(DownloadItem item) {
            Message message = handler.obtainMessage(MessageHandler.MSG_FINISH);
            message.obj = item;
            handler.sendMessage(message);
            if (Logger.isEnabled()) {
                Logger.info(tag, "onDownloadFinish >> " + item.getAlias());
            }
        }

        @Override
        public void onCancel(DownloadItem item) {
            Message message = handler.obtainMessage(MessageHandler.MSG_CANCEL);
            message.obj = item;
            handler.sendMessage(message);
            item.deleteSavedFile();
            if (Logger.isEnabled()) {
                Logger.info(tag, "onCancel >> " + item.getAlias());
            }
        }
    }

}

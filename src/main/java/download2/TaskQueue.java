/*
 * Holds download tasks in two places: a priority-ordered waiting queue and a synchronized running
 * list. Lookups scan both, waiting first, by item key or save path, and the same scans can remove
 * the first match. The manager reads and changes both collections directly through the getters.
 */
package download2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 任务管理器，使用PriorityQueue来优化Queue
 */

class TaskQueue<T extends DownloadTask> {

    private final Queue<T> waitingQueue;
    private final List<T> runningList;

    public TaskQueue() {
        waitingQueue = new PriorityQueue<>();
        // Iterating a synchronized list still needs an explicit lock on it, which every scan below
        // takes.
        runningList = Collections.synchronizedList(new ArrayList<>());
    }

    public void cancelAll() {
        // Waiting tasks are dropped without any callback; running tasks get their cancel flag set
        // and leave the list, while their threads stop at their next cancel check.
        waitingQueue.clear();
        if (!runningList.isEmpty()) {
            synchronized (runningList) {
                for (T t : runningList) {
                    t.cancel();
                }
                runningList.clear();
            }
        }
    }

    public Queue<T> getWaitingQueue() {
        return waitingQueue;
    }

    public List<T> getRunningList() {
        return runningList;
    }

    /**
     * Removes at most one match from each collection; removed tasks are not cancelled.
     */
    public void removeTask(String key) {
        findWaitingByKey(key, true);
        findRunningByKey(key, true);
    }

    public boolean removeRunningTask(String itemKey) {
        // True only when a running task with that key was found and removed.
        T runningTask = findRunningByKey(itemKey, true);
        return runningTask != null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null key matches a task whose item key is
     * null.
     */
    public T findByKey(String key) {
        T task = findWaitingByKey(key, false);
        if (task == null) {
            task = findRunningByKey(key, false);
        }
        return task;
    }

    public T findBySavePath(String savePath) {
        T result = findWaitingBySavePath(savePath, false);
        if (result == null) {
            result = findRunningBySavePath(savePath, false);
        }
        return result;
    }




    private T findRunningByKey(String key, boolean remove) {
        // The empty check outside the lock only skips locking; the scan and iterator.remove run
        // under the list's lock, and the first match ends the search.
        if (!runningList.isEmpty()) {
            synchronized (runningList) {
                Iterator<T> iterator = runningList.iterator();
                T task;
                while (iterator.hasNext()) {
                    task = iterator.next();
                    if (TextUtils.equals(key, task.getDataItem().getKey())) {
                        if (remove) {
                            iterator.remove();
                        }
                        return task;
                    }
                }
            }
        }

        return null;
    }

    private T findWaitingByKey(String key, boolean remove) {
        if (!waitingQueue.isEmpty()) {
            // The PriorityQueue iterator visits tasks in no particular order, so when several
            // tasks match, which one is returned is not fixed.
            synchronized (waitingQueue) {
                Iterator<T> iterator = waitingQueue.iterator();
                T task;
                while (iterator.hasNext()) {
                    task = iterator.next();
                    if (TextUtils.equals(key, task.getDataItem().getKey())) {
                        if (remove) {
                            iterator.remove();
                        }
                        return task;
                    }
                }
            }
        }

        return null;
    }

    private T findRunningBySavePath(String savePath, boolean remove) {
        if (!runningList.isEmpty()) {
            synchronized (runningList) {
                Iterator<T> iterator = runningList.iterator();
                T task;
                while (iterator.hasNext()) {
                    task = iterator.next();
                    if (TextUtils.equals(task.getDataItem().getSavePath(), savePath)) {
                        if (remove) {
                            iterator.remove();
                        }
                        return task;
                    }
                }
            }
        }

        return null;
    }

    private T findWaitingBySavePath(String savePath, boolean remove) {
        if (!waitingQueue.isEmpty()) {
            synchronized (waitingQueue) {
                Iterator<T> iterator = waitingQueue.iterator();
                T task;
                while (iterator.hasNext()) {
                    task = iterator.next();
                    if (TextUtils.equals(task.getDataItem().getSavePath(), savePath)) {
                        if (remove) {
                            iterator.remove();
                        }
                        return task;
                    }
                }
            }
    }

        return null;
    }
}

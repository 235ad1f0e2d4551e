package task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs BackgroundTasks one at a time on one worker thread, higher priority first, then in the order added.
 */
public class TaskExecutor {
    private final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<>();
    private final AtomicLong sequence = new AtomicLong();
    private Thread worker;

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread("download-db") {
            @Override
            public void run() {
                while (true) {
                    try {
                        queue.take().task.execute();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    public void addTask(BackgroundTask task) {
        addTaskWithPriority(task, 0);
    }

    public void addTaskWithPriority(BackgroundTask task, int priority) {
        queue.add(new Entry(task, priority, sequence.getAndIncrement()));
    }

    private static class Entry implements Comparable<Entry> {
        final BackgroundTask task;
        final int priority;
        final long order;

        Entry(BackgroundTask task, int priority, long order) {
            this.task = task;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            if (priority != other.priority) {
                return other.priority - priority;
            }
            return Long.compare(order, other.order);
        }
    }
}

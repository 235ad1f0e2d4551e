package app.download.task;

import worker.DownloadTaskListener;

/**
 * The base of the runnable download workers: the task manager starts, stops and pauses it, the
 * subclass does the transfer in its hooks and reports back through the notify methods.
 * start returns 1 once started; stop and pause return 8 once stopped, 10 when it was not running.
 */
public abstract class DownloadTask<B extends task.DownloadTask> {
    private final B task;
    private DownloadTaskListener<B> listener;
    private volatile boolean running;

    public DownloadTask(B task, int priority) {
        this.task = task;
    }

    protected abstract boolean startTask();

    protected abstract boolean pauseTask(boolean force);

    protected abstract boolean abortTask();

    protected abstract boolean resetTask();

    protected abstract boolean updateUrl(String url, boolean restart);

    public abstract long getCompletedSize();

    public B getTask() {
        return task;
    }

    public void setListener(DownloadTaskListener<B> listener) {
        this.listener = listener;
    }

    public int getState() {
        return task.getState();
    }

    public void setState(int state) {
        task.setState(state);
    }

    public synchronized int start(int... state) {
        if (running) {
            return 1;
        }
        if (!startTask()) {
            return -1;
        }
        running = true;
        setState(1);
        if (listener != null) {
            listener.onStart(task);
        }
        return 1;
    }

    public int stop(int state) {
        return halt(true, state);
    }

    public int pause(boolean force, int... state) {
        return halt(force, state.length > 0 ? state[0] : 5);
    }

    private synchronized int halt(boolean force, int state) {
        if (!running) {
            setState(state);
            return 10;
        }
        if (!pauseTask(force)) {
            return -1;
        }
        running = false;
        setState(state);
        if (listener != null) {
            listener.onPause(task);
        }
        return 8;
    }

    public synchronized void cancel() {
        running = false;
        abortTask();
    }

    public void notifyProgress(long bytes) {
        if (listener != null) {
            listener.onProgress(task, bytes);
        }
    }

    public void notifyComplete() {
        running = false;
        setState(2);
        if (listener != null) {
            listener.onComplete(task);
        }
    }

    public void notifyError(String errorCode, boolean selfStop) {
        running = false;
        task.setErrorCode(errorCode);
        setState(3);
        if (listener != null) {
            listener.onError(task, errorCode, selfStop);
        }
    }
}

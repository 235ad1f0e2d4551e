/*
 * Retries a target with no attempt limit until tryExecute returns true or the task is cancelled.
 * It uses the same precondition check and closing callbacks as the bounded runner.
 */
package app.retry;

/**
 * <p>Description: 永久重试</p>
 */
public abstract class RetryRunnable<T> implements RetryTask<T> {



    private volatile boolean running;

    protected RetryRunnable() {
        running = true;
    }


    @Override
    public long getRetryCount() {
        return -1L;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        this.running = false;
    }


    @Override
    public final void run() {
        T object = createTarget();
        if (!checkPrecondition(object)) {
            if (!running) {
                onStopped(object);
            } else {
                onRejected(object);
            }
        } else {
            boolean success = false;
            while (running && !success) {
                success = tryExecute(object);
                if (success || !running) {
                    break;
                }
                try {
                    // getRetryCount always returns -1 here, so computeInterval gets the same
                    // argument every time.
                    long interval = Math.max(computeInterval(this.getRetryCount()), 0);
                    // The wait is split into 100 ms sleeps so that a cancel takes effect within
                    // one step; an interval of 250 gives 2 steps, and the remainder is dropped.
                    long times = interval / 100;
                    for (int i = 0; running && i < times; i++) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException ie) {
                    // Restoring the interrupt flag and clearing running ends the loop, which then
                    // leads to onStopped.
                    Thread.currentThread().interrupt();
                    this.running = false;
                }
            }
            if (running) {
                onSuccess(object);
            } else {
                onStopped(object);
            }
        }
    }


}

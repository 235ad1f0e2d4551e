/*
 * Runs a target through a bounded retry loop on the calling thread. run builds the target with
 * createTarget and checks it with checkPrecondition; a failed check goes to onStopped if
 * cancelled, otherwise to onRejected. It then calls tryExecute until it returns true, cancel
 * clears the running flag, or maxRetries + 1 attempts have failed. The final callback depends only
 * on the running flag: onSuccess while still running, onStopped after cancel.
 */
package app.retry;

import app.util2.Logger;

/**
 * <p>Description: 有限操作重试</p>
 */
public abstract class FiniteRetryRunnable<T> implements RetryTask<T> {


    //运行标记
    protected volatile boolean running;

    protected long maxRetries;//最多重试数

    protected long retryCount;//当前重试数


    protected FiniteRetryRunnable(long maxRetries) {
        // Clamped to at least 1, so a zero or negative limit still allows two attempts.
        this.maxRetries = Math.max(maxRetries, 1);
        retryCount = 0;
        running = true;
    }


    protected long getMaxRetries() {
        return maxRetries;
    }


    @Override
    public long getRetryCount() {
        return this.retryCount;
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
            while (running && retryCount <= maxRetries) {
                success = tryExecute(object);
                if (success || !running) {
                    retryCount = 0;
                    break;
                }
                retryCount++;
                // With maxRetries 3, the fourth failure makes retryCount 4 and ends the loop
                // before any further wait.
                if (retryCount == maxRetries + 1)
                    break;

                try {
                    long interval = Math.max(computeInterval(this.getRetryCount()), 0);
                    Logger.error("XFiniteRetryRunnable", " interval : " + interval);

                    // The wait grows with the square of retryCount: interval 1000 at retryCount 2
                    // gives 1000*4/100 = 40 sleeps of 100 ms, four seconds, with running checked
                    // before each sleep.
                    long times = interval * (retryCount * retryCount) / 100;
                    Logger.error("XFiniteRetryRunnable", " times : " + times);

                    for (int i = 0; running && i < times; i++) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {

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

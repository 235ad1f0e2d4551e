/*
 * Defines the hooks the retry runners call: build a target, check it, attempt it, space attempts
 * by retry count, and report the outcome.
 */
package app.retry;

/**
 * <p>Description: abstract task</p>
 */
public interface RetryTask<T> extends CancellableRunnable {

    int UNSET = -1;

    long getRetryCount();

    T createTarget();

    //计算每次执行间隔次数
    long computeInterval(long retryCount);

    boolean tryExecute(T object);

    boolean checkPrecondition(T object);

    void onSuccess(T object);

    void onRejected(T object);

    void onStopped(T object);

}

package app.retry;

/**
 * 重试任务是否还在运行
 */
public interface RetryCallback {

    boolean isRunning2();

}

package app.retry;

/**
 * <p>Description: 可取消的</p>
 */
public interface CancellableRunnable extends Runnable {

    //取消
    void cancel();

    //是否正在运行中
    boolean isRunning();

}

/*
 * Runs one download item on a pool thread: run reports start, then executeWithRetry calls prepare
 * once and asks the downloader up to three times, and the final result picks the finish, cancel or
 * error callback. On success the subclass's doDownload runs after the file is saved, and its
 * return code chooses between finish and error. cancel sets a volatile flag that the retry loop
 * and the downloader poll through isCanceled. Tasks order by priority so the manager's
 * PriorityQueue can choose among waiting tasks.
 */
package download2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util2.Logger;

/**
 * 下载任务单元
 * 带重试机制，按优先级排序
 */

public abstract class DownloadTask<T extends DownloadItem>
        implements ProgressCallback, Comparable, Runnable {

    protected static final String META_FILE_NAME = "meta.data";

    protected static final String SEPARATOR = "#";
    protected static final String APK_SUFFIX = ".apk";

    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Static and overwritten by each constructor with the subclass name, so all tasks share the
     * latest value.
     */
    protected static String TAG = "DownloadTask";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
        int LOWEST = 0;
        int LOW = 10;
        int NORMAL = 20;
        int HIGH = 30;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int IDLE = 0;
        int WAITING = 1;
        int DOWNLOADING = 2;
        int FINISHED = 3;
        int FAILED = 4;
        int CANCELED = 5;
    }

    /**
     * Defaults to LOW (10); compared by comparePriority, where a smaller value is polled first by
     * the manager's queue.
     */
    private int priority = Priority.LOW;

    /**
     * Written by cancel on the caller's thread and read on the worker thread, hence volatile.
     */
    private volatile boolean canceled = false;

    private int state = Status.IDLE;

    protected T dataItem;

    private DownloadListener listener;

    private Downloader downloader;



    /**
     * Raw Comparable, so the argument is cast; comparing with anything other than a DownloadTask
     * throws ClassCastException.
     */
    public int compareTo(@NonNull Object another) {
        return comparePriority((DownloadTask) another);
    }

    public DownloadTask(@NonNull T dataItem, @Nullable DownloadListener listener) {
        if (dataItem == null) {
            throw new IllegalArgumentException("dataItem can't is null for DownloadTask");
        }
        TAG = getClass().getSimpleName();
        this.dataItem = dataItem;
        this.listener = listener;
        // Every task uses the network downloader; subclasses cannot swap it through this
        // constructor.
        downloader = new UrlConnectionDownloader();
    }

    public int getState() {
        return state;
    }

    public T getDataItem() {
        return dataItem;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Called by the manager before the task enters the waiting queue.
     */
    public void markWaiting() {
        state = Status.WAITING;
        if (this.listener != null) {
            this.listener.onWaiting(dataItem);
        }
    }

    protected void onFailed(int errorCode){

    }

    /** 下载开始前执行一次，用于准备参数*/
    protected abstract void prepare();

    /**
     * Called from notifyFinish after the file has been saved; returning CODE_DEFAULT (0) reports
     * finish, and any other value is passed to onError as the error code.
     */
    protected abstract int doDownload();

    private void resetCancel() {
        this.canceled = false;
    }

    /** 支持重试机制*/
    private DownloadResult executeWithRetry() {
        DownloadResult result = null;
        int currentRetryCount = 0;
        // An invalid item returns null before prepare runs, which run reports as ERROR_HTTP.
        if (!dataItem.isValid()) {
            return result;
        }
        prepare();
        while (!canceled && currentRetryCount < MAX_RETRY_COUNT) {
            if (Logger.isEnabled()) {
                Logger.info(TAG, "executeTask alreadyRetryCount = "+currentRetryCount);
            }
            currentRetryCount++;
            result = downloader.download(dataItem.getDownloadUri(), dataItem.getSavePath(), this);
            if (result.getCode() == DownloadResult.CODE_SUCCESS) {
                break;
            }
            if (!canceled && currentRetryCount < MAX_RETRY_COUNT) {
                //若失败后，稍等一段时间后重试，这里时间和重试顺序成正比
                try {
                    // Waits 500 ms times the attempt number: 500 ms after the first failure, 1000
                    // ms after the second, none after the third. An interrupt just ends the wait
                    // early.
                    Thread.sleep(currentRetryCount * 500);
                } catch (InterruptedException e) {
                }
            }

            // A cancel during the attempt or the wait ends the loop, returning the last attempt's
            // result.
            if (canceled) {
                break;
            }
        }


        if (Logger.isEnabled()) {
            Logger.info(TAG, "executeTask totalRetryCount = "+currentRetryCount
                    +"; isCanceled = "+canceled);
        }

        return result;
    }

    public final void cancel() {
        canceled = true;
    }




    /**
     * 下载逻辑执行
     */
    @Override
    public void run() {
        // Start is reported before validation, so even an invalid item gives a start event
        // followed by an error.
        notifyStart();

        DownloadResult result = null;

        try {
            //开始调用下载方法
            result = executeWithRetry();
            if (result == null) {
                // 无结果时由finally统一回调失败
                return;
            }
            if (result.getCode() == DownloadResult.CODE_SUCCESS) {
                notifyFinish();
            } else if (result.getCode() == DownloadResult.CODE_CANCELED) {
                notifyCancel();
            } else if (result.getCode() == DownloadResult.CODE_ERROR) {
                notifyError(result.getErrorCode());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            notifyError(DownloadConstants.ERROR_HTTP);
        } finally {
            // A null result or one still at CODE_INIT is reported as ERROR_HTTP here.
            if (result == null || result.getCode() == DownloadResult.CODE_INIT) {
                notifyError(DownloadConstants.ERROR_HTTP);
            }

            if (Logger.isEnabled()) {
                Logger.info(TAG, String.valueOf(result));
            }
        }
    }

    /**
     * 比较优先级
     *
     * @param another another task
     * @return compare priority value
     */
    public int comparePriority(@NonNull DownloadTask another) {
        // Plain subtraction; with the Priority constants, LOW against HIGH gives 10 - 30 = -20, so
        // the LOW task sorts first.
        return this.priority - another.priority;
    }




    private void notifyError(int errorCode) {
        onFailed(errorCode);
        state = Status.FAILED;
        if (this.listener != null) {
            this.listener.onError(dataItem,errorCode);
        }
    }

    private void notifyStart() {
        state = Status.DOWNLOADING;
        if (this.listener != null) {
            this.listener.onDownloadStart(dataItem);
        }
    }


    private void notifyCancel() {
        state = Status.CANCELED;
        if (this.listener != null) {
            this.listener.onCancel(dataItem);
        }
    }

    private void notifyFinish() {
        int errorCode = doDownload();

        state = errorCode == DownloadConstants.CODE_DEFAULT ? Status.FINISHED : Status.FAILED;
        if (listener != null) {
            if (errorCode == DownloadConstants.CODE_DEFAULT) {
                listener.onDownloadFinish(dataItem);
            } else {
                listener.onError(dataItem, errorCode);
            }
        }
    }

    @Override
    public void onProgress(long downloadLen, long totalLen) {
        if (this.listener != null) {
            listener.onDownloading(dataItem, downloadLen, totalLen);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}

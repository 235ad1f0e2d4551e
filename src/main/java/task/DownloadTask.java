package task;

/**
 * What the download engine needs of a download bean.
 */
public interface DownloadTask {
    String getKey();

    int getDownloadMode();

    int getStatusCode();

    void setStatusCode(int status);

    boolean isSupportResume();

    int getPriority();

    String getSaveDir();

    boolean isPausable();

    boolean isRetryable();

    long getProgressBytes();

    boolean isSdFull();

    void setUrl(String url);

    void setErrorCode(String errorCode);

    boolean isWifiOnly();

    default String getTaskId() {
        return getKey();
    }

    default int getState() {
        return getStatusCode();
    }

    default void setState(int state) {
        setStatusCode(state);
    }

    default boolean isAutoRetry() {
        return isRetryable();
    }

    default int getDownloadWay() {
        return getDownloadMode();
    }
}

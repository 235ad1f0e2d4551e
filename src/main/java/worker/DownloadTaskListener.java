package worker;

/**
 * Events of one running download worker, reported to its task manager.
 */
public interface DownloadTaskListener<B> {
    void onStart(B task);

    void onPause(B task);

    void onWait(B task);

    void onProgress(B task, long progress);

    void onComplete(B task);

    void onError(B task, String message, boolean selfStop);
}

package download.concurrent;

import task.DownloadTask;

/**
 * The queue of one downloader: waiting and running entries under a concurrency cap.
 */
public interface ConcurrentTaskManager<B extends DownloadTask> extends DownloadManager2<B> {
}

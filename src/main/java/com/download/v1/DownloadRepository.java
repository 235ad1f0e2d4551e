/*
 * Looks up a task queue and its queue entry by queue id, both typed by B.
 */
package com.download.v1;

import com.download.v1.bean.DownloadQueueEntry;

import task.DownloadTask;

public interface DownloadRepository<B extends DownloadTask> {

    app.download.task.DownloadTask<B> getTaskQueue(String queueId);

    DownloadQueueEntry<B> getTaskBean(String queueId);
}

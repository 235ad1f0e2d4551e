/*
 * Registry mapping a task class to the TaskController that handles it, with start and stop for the
 * whole set.
 */
package com.download.v1;

import task.DownloadTask;

/**
 * 下载服务的CRUD API支持
 * <p/>
 * 目前下载服务提供5个方法
 */
public interface DownloadManager2 {

    public void start();

    public void stop();

    public <T extends DownloadTask> boolean registerHandler(Class<T> type, TaskController<T> handler);

    public <T extends DownloadTask> TaskController<T> getHandler(Class<T> type);

    public <T extends DownloadTask> boolean hasHandler(Class<T> type);
}

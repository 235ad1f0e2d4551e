/*
 * Queue slot for one download: a fixed key, a changeable priority, a task queue, a numeric state
 * starting at -1, and the DownloadManager2 that receives its callbacks. It only stores these
 * values; callers set taskQueue, state and the listener.
 */
package com.download.v1.bean;

import task.DownloadTask;

import download.concurrent.DownloadManager2;

/**
 * 下载队列项
 */
public class DownloadQueueEntry<B extends DownloadTask> {
    /**
     * 优先级
     */
    private int priority;
    /**
     * 下载项的key
     */
    private String key;
    /**
     * 任务队列
     */
    public app.download.task.DownloadTask<B> taskQueue;
    /**
     * 下载状态
     */
    public int state = -1;
    /**
     * 任务回调接口
     */
    private DownloadManager2<B> listener;

    public DownloadQueueEntry(String key, int priority) {
        this.priority = priority;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only priority can change after construction; key stays as given.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setListener(DownloadManager2<B> listener) {
        this.listener = listener;
    }

    public DownloadManager2<B> getListener() {
        return listener;
    }
}

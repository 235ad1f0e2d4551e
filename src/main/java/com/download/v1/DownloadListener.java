/*
 * Callback contract for download events, typed by the task class B. It covers per-task changes,
 * whole-list load, add, delete and update, queue-wide pause, finish and idle states, and network
 * and storage changes. Listeners are registered with TaskController.addListener. The listener in
 * DownloadCenterService logs every event and drives its Wi-Fi lock from the start, pause-all, idle
 * and finish-all calls.
 */
package com.download.v1;

import java.util.List;

import task.DownloadTask;

public interface DownloadListener<B extends DownloadTask> {

    void onUpdate2(List<B> tasks, int position);

    void onStart2(B task);

    /**
     * 任务暂停
     *
     * @param task
     */
    void onPause2(B task);

    void onCancel(B task);

    /**
     * 全部暂停
     */

    void onPauseAll();

    /**
     * 所有下载都已经完成
     */

    void onFinishAll2();

    /**
     * 段时间内所有任务已经都暂停都不再有下载任务
     */
    public void onNoDowningTask();

    void onComplete2(B task);

    void onError2(B task);

    void onNoNetwork2();

    void onNetworkNotWifi2();

    void onNetworkWifi2();

    void onMountedSdCard2();

    void onUnmountedSdCard2(boolean keepDownloading);

    void onPrepare2();

    /**
     * 数据加载OK
     *
     * @param tasks
     */
    void onLoad2(List<B> tasks);

    /**
     * B添加列表
     */
    void onAdd2(List<B> tasks);

    /**
     * B删除列表
     */
    void onDelete2(List<B> tasks);

    void onRemove(B task);

}

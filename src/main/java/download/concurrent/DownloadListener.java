/*
 * Callbacks for download events on tasks of type T: single and batch add and remove, progress
 * given as a length, pause and resume, errors tagged with a url, and states of the whole run.
 */
package download.concurrent;

import task.DownloadTask;

import java.util.List;

public interface DownloadListener<T extends DownloadTask> {
    void onStart();//开始

    void onAdded(T task);//添加任务

    void onProgress(T task, long length);//下载进度

    void onError(T task, String url);//下载错误

    void onBatchAdded(List<T> tasks);//批量添加任务

    void onPause();//暂停

    void onRemoved(T task);//删除

    void onBatchRemoved(List<T> tasks);//批量删除

    void onFinish();

    void onSuccess(T task);

    void onCancel();//取消

    void onPaused(T task);//单个暂停

    void onResume(T task);//恢复

    void onComplete(T task);
    void onAllStopped();


}

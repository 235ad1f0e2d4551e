/*
 * Implements DownloadManager2 by forwarding each call to one of three controllers held by the
 * DownloadConfig singleton: video, short video and APK. Most lookups first turn a plain id into a
 * task key with DownloadObject.withSuffix and then search the matching controller. Bulk removals
 * collect the objects that were found and pass them to the controller's asynchronous remove,
 * wrapping its completion callback in a DownloadCallback. Path queries return a two-element array
 * of file path and the task's lastError value, and the video lookup falls back to the short-video
 * controller. Notification clearing, storage checks and directory paths are delegated to the
 * notifiers and storage utilities.
 */
package tv.yixia.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.deviceinfo.AppContext;
import app.download.ApkDownloadController;
import app.download.ShortVideoDownloadController;
import app.download.VideoDownloadController;

import storage.StorageUtils2;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.download.v1.DownloadConfig;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.DownloadSource;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.bean.VideoDownObject;
import com.download.v1.utils.DownloadStorageUtil;

import download.DownloadDbManager;
import download.notification.ApkDownloadNotifier;
import download.notification.DownloadNotifier;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 下载组件外观
 */
public class DownloadFacade implements DownloadManager2 {

    /**
     * @return 默认的缓存目录完整路径，返回DownloadStorageUtil.getDownloadDir
     */
    @Override
    public String getDownloadDir(Context context) {
        return DownloadStorageUtil.getDownloadDir(context);
    }

    /**
     * 注册视频下载监听器，根据reqId区分
     *
     * @param reqId 请求id
     */
    @Override
    public void registerVideoListener(String reqId, final DownloadListener listener) {
        // The same reqId must later be passed to unregisterVideoListener or getVideoListener to
        // reach this listener.
        DownloadConfig.getInstance().getVideoController().registerListener(reqId, listener);
    }

    /**
     * 解注册视频下载监听器，根据reqId区分
     *
     * @param reqId 请求id
     */
    @Override
    public void unregisterVideoListener(String reqId) {
        DownloadConfig.getInstance().getVideoController().unregisterListener(reqId);
    }

    /**
     * 获取视频下载监听器
     */
    @Override
    public DownloadListener getVideoListener(String reqId) {
        return DownloadConfig.getInstance().getVideoController().getListener(reqId);
    }

    /**
     * 设置Activity
     */
    @Override
    public void setActivity(final Activity activity) {
        DownloadConfig.getInstance().setActivity(activity);
    }

    @Override
    public boolean isSdFull() {
        // The check always uses the application context, not a caller's context.
        return StorageUtils2.isSDFull(AppContext.getContext());
    }

    /**
     * 获取视频是否在下载队列中
     */
    @Override
    public boolean containsVideoTask(String id) {
        // Controllers are searched by the suffixed key, not the raw id, as in most lookups in this
        // class.
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getVideoController().findTask(key);
        return info != null;
    }

    /**
     * 获取未完成任务个数
     */
    @Override
    public int getUnfinishedVideoCount() {
        // When no video controller exists the count is 0 instead of a call on null.
        return DownloadConfig.getInstance().getVideoController() != null ? DownloadConfig.getInstance().getVideoController().getUnfinishedTaskInfos().size() : 0;
    }


    /**
     * 获取未完成下载任务
     */
    @Override
    public List<DownloadTask> getUnfinishedVideoTasks() {
        // Returns null, not an empty list, when there is no video controller, so callers must
        // check for null.
        return DownloadConfig.getInstance().getVideoController() != null ? DownloadConfig.getInstance().getVideoController().getUnfinishedTaskInfos() : null;
    }

    /**
     * 下载完成视频个数
     */
    @Override
    public int getFinishedVideoCount() {
        return DownloadConfig.getInstance().getVideoController() != null ? DownloadConfig.getInstance().getVideoController().getFinishedTaskInfos().size() : 0;
    }

    /**
     * 获取已下载视频列表
     */
    @Override
    public List<DownloadTask> getFinishedVideoTasks() {
        return DownloadConfig.getInstance().getVideoController() != null ? DownloadConfig.getInstance().getVideoController().getFinishedTaskInfos() : null;
    }

    /**
     * 检查是否所有任务已经下载完成
     */
    @Override
    public boolean isAllVideoFinished() {
        // With no controller this reports false, so "all finished" is only claimed when a
        // controller answers.
        if (DownloadConfig.getInstance().getVideoController() != null) {
            return DownloadConfig.getInstance().getVideoController().isAllFinished();
        }
        return false;
    }

    /**
     * 取消所有视频通知
     */
    @Override
    public void cancelVideoNotifications() {
        // Clears through the shared DownloadNotifier built from the application context; the
        // short-video counterpart goes through its controller instead.
        DownloadNotifier.getInstance(AppContext.getContext()).cancelAll();
    }


    /**
     * 删除下载视频文件，用dlistener回调结果
     *
     * @param context: Context
     * @param list:    需要删除的下载任务列表
     * @param dlistener：结果回调
     * @param isDeleteFile:是否删除文件
     */
    @Override
    public void removeVideoTasks(final Context context, final List<DownloadTask> list, final DownloadCallback dlistener, boolean isDeleteFile) {

        // Each requested task is looked up by its suffixed key, and ids with no matching task are
        // skipped silently.
        List<DownloadObject> ll = new ArrayList<DownloadObject>();
        for (DownloadTask task : list) {
            String key = DownloadObject.withSuffix(task.id);
            DownloadObject o = DownloadConfig.getInstance().getVideoController().findTask(key);
            if (o != null) {
                ll.add(o);
            }
        }
        // If no id matched, the controller is not called and dlistener is never invoked.
        if (ll != null && !ll.isEmpty()) {
            DownloadConfig.getInstance().getVideoController().removeTasksAsync(ll, new VideoDownloadController.RemoveCallback() {

                @Override
                public void onComplete() {
                    if (dlistener != null) {
                        // On completion the callback receives the caller's original list,
                        // including any ids that were not found, not the objects that were
                        // removed.
                        dlistener.onResult(list);
                    }
                }
            }, isDeleteFile);
        }

    }

    /**
     * 更新本地下载文件已播放时长
     */
    @Override
    public int updateLocalPlayDuration(String id, int playDuration) {
        // The result is the count returned by the database update, or 0 when the id has no video
        // task.
        int count = 0;
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getVideoController().findTask(key);
        if (info != null) {
            Logger.error("TAG", " updataLocalePlayDuration : " + info.getBaseName() + " == " + playDuration);
            // The play duration is stored in the task's lastError field, the same field that the
            // path lookups return as the second array element.
            info.lastError = playDuration;
            count = DownloadDbManager.downloadTable.upstateDownloadRecord(info);
            VideoDownloadController controller = DownloadConfig.getInstance().getVideoController();
            if (controller != null) {
                // Listeners are notified only after the database write, with a null task and code
                // 4614, so the event is not tied to one task object.
                controller.notifyStatusChanged((DownloadObject) null, 4614);
            }
        }
        return count;
    }

    /**
     * 根据ID获取下载地址
     */
    @Override
    public String[] getDownloadPathById(String id) {
        String resultPath = null;
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getVideoController().findTask(key);
        // Only a FINISHED task yields a path; a task that exists but is still downloading counts
        // as not found.
        if (info != null && info.status == DownloadStatus.FINISHED) {
            resultPath = info.getFilePath();
        }

        Logger.error("TAG", " getDownLoadPathById : " + (info == null ? "null" : info.lastError) + " path : " + resultPath);
        if (resultPath == null) {
            // With no finished video task, the lookup falls back to the short-video controller,
            // which may itself return null.
            return findShortVideoPath(id);
        } else {
            // For example, a finished task whose lastError is 1200 gives {filePath, "1200"}.
            return new String[]{resultPath, info.lastError + ""};
        }
    }


    /**
     * 查询短视频下载路径
     */
    public String[] findShortVideoPath(String id) {
        String resultPath = null;
        String key = DownloadObject.withSuffix(id);
        // The short-video controller is searched with findTaskByKey, using the same suffixed key.
        DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
        if (info != null && info.status == DownloadStatus.FINISHED) {
            resultPath = info.getFilePath();
        }

        Logger.error("TAG", " getDownLoadPathById ShortDown : " + (info == null ? "null" : info.lastError) + " path : " + resultPath);
        if (resultPath != null) {
            return new String[]{resultPath, info.lastError + ""};
        } else {
            // Returns null when no finished short-video task exists, which is then also
            // getDownloadPathById's result.
            return null;
        }
    }

    /**
     * 根据ID获取下载文件信息
     */
    @Override
    public String[] getDownloadSourceById(String id) {
        String[] result = null;
        // The cached source record is read from the download table by the raw id, without the
        // suffix used for controller lookups.
        DownloadSource source = DownloadDbManager.downloadTable.getCache(id);
        if (source != null) {
            // The order is file path, file name, md5, and callers read the values by position.
            result = new String[]{source.filePath, source.fileName, source.md5};
        }
        return result;
    }

    //////////////////////////////////  下载相关操作 ////////////////////////////////////

    /**
     * 加载任务列表
     */
    @Override
    public void loadVideoTasks(Context context, DownloadTask extras, final DownloadCallback callback) {
        // Without a video controller nothing is loaded and callback is never invoked.
        if (DownloadConfig.getInstance().getVideoController() != null) {
            DownloadConfig.getInstance().getVideoController().loadTasksAsync(context, extras, new DownloadCallback() {
                @Override
                public void onResult(Object object) {
                    // Only a non-empty List is passed on; null, non-list or empty results are
                    // dropped, so callers get no callback when the task set is empty.
                    if (object != null && object instanceof List<?>) {
                        List<?> list = (ArrayList<?>) object;
                        if (!CollectionUtil.empty(list) && callback != null)
                            callback.onResult(list);
                    }
                }
            });
        }
    }

    /**
     * 开启下载任务
     */
    @Override
    public void startVideoTask(DownloadTask downloadInfo) {
        // Resumes an existing task only; an id with no task in the controller is ignored and no
        // new download is created.
        String key = DownloadObject.withSuffix(downloadInfo.id);
        VideoDownObject downloadObject = DownloadConfig.getInstance().getVideoController().findTask(key);
        if (downloadObject != null) {
            DownloadConfig.getInstance().getVideoController().resumeTask(downloadObject);
        }
    }

    /**
     * 停止下载任务
     */
    @Override
    public void stopVideoTask(DownloadTask downloadInfo) {
        String key = DownloadObject.withSuffix(downloadInfo.id);
        VideoDownObject downloadObject = DownloadConfig.getInstance().getVideoController().findTask(key);
        // Unknown ids are ignored; only a found task is paused.
        if (downloadObject != null) {
            DownloadConfig.getInstance().getVideoController().pauseTask(downloadObject);
        }
    }

    @Override
    public void setDownloadEnabled(boolean supportDownload) {
        // The flag is set through a static method of DownloadConfig, not through getInstance, so
        // every caller sees the same value.
        DownloadConfig.setEnabled(supportDownload);
    }

    @Override
    public boolean isDownloadEnabled() {
        return DownloadConfig.isEnabled();
    }

    /**
     * 返回短视频默认的缓存目录完整路径，返回DownloadStorageUtil.getFriendCacheDir
     */
    @Override
    public String getShortVideoCacheDir(Context context) {
        return DownloadStorageUtil.getFriendCacheDir(context);
    }

    /**
     * 加载下载任务
     */
    @Override
    public void loadShortVideoTasks(Context context, boolean reload, List<DownloadTask> list, final DownloadCallback callback) {
        // The callback always receives null, not the loaded list, so it only signals that loading
        // has finished.
        DownloadConfig.getInstance().getShortVideoController().loadDownloadTasksAsync(context, list, reload, new ShortVideoDownloadController.LoadCallback() {
            @Override
            public void onLoaded(List<ShortVideoObject> videoObjectList) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 根据ID获取短视频下载地址
     */
    @Override
    public String[] getShortVideoPath(String id) {
        String resultPath = null;
        // A null or empty id returns null without any lookup.
        if (!TextUtils.isEmpty(id)) {
            String key = DownloadObject.withSuffix(id);
            DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
            if (info != null && info.status == DownloadStatus.FINISHED) {
                resultPath = info.getFilePath();
            }
            if (resultPath != null) {
                // A path is returned only for a finished task, paired with its lastError as a
                // string.
                return new String[]{resultPath, info.lastError + ""};
            }
        }
        return null;
    }

    /**
     * 根据ID获取已下载完成的任务
     */
    @Override
    public DownloadTask getFinishedShortVideoTask(String id) {
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
        // Unfinished tasks give null here, while getShortVideoTask also returns them.
        if (info != null && info.status == DownloadStatus.FINISHED) {
            return ShortVideoDownloadController.toDownloadInfo(info);
        }
        return null;
    }

    /**
     * 根据ID获取下载任务
     */
    @Override
    public DownloadTask getShortVideoTask(String id) {
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
        if (info != null) {
            // The task is converted to a DownloadTask whatever its status.
            return ShortVideoDownloadController.toDownloadInfo(info);
        }
        return null;
    }

    /**
     * 删除所有短视频下载任务
     */
    @Override
    public void removeAllShortVideoTasks() {
        DownloadConfig.getInstance().getShortVideoController().removeAllTasks();
    }

    /**
     * 根据类型删除下载任务
     */
    @Override
    public void removeShortVideoTasksByType(int type) {
        List<DownloadObject> list = DownloadConfig.getInstance().getShortVideoController().getTasksByType(type);
        if (list != null && !list.isEmpty()) {
            // Tasks of this type are removed with no callback, and true is passed in the position
            // that removeShortVideoTasks uses for isDeleteFile.
            DownloadConfig.getInstance().getShortVideoController().removeTasksAsync(list, null, true);
        }
    }

    /**
     * 开始异步删除下载任务
     * 不带回调
     */
    @Override
    public void removeShortVideoTask(String taskId) {
        Logger.error("BaseWelcomeActivity", "removeShortVideoDownloadTaskAsync taskId : " + taskId);
        // The taskId is passed as given, without withSuffix, and no callback is registered.
        DownloadConfig.getInstance().getShortVideoController().removeTask(taskId, (ShortVideoDownloadController.RemoveCallback) null);
    }


    /**
     * 开始异步删除下载任务
     */
    @Override
    public void removeShortVideoTaskWithCallback(final String taskId, final DownloadCallback callback) {
        Logger.error("BaseWelcomeActivity", "removeShortVideoDownloadTaskAsync call taskId : " + taskId);
        DownloadConfig.getInstance().getShortVideoController().removeTask(taskId, new ShortVideoDownloadController.RemoveCallback() {
            @Override
            public void onRemoveFinished() {
                if (callback != null) {
                    // The callback receives the removed taskId, not a list, and the success log
                    // follows it.
                    callback.onResult(taskId);
                }
                Logger.error("BaseWelcomeActivity", "removeShortVideoDownloadTaskAsync success taskId : " + taskId);
            }
        });
    }

    /**
     * 获取视频是否在下载队列中
     */
    @Override
    public boolean containsShortVideoTask(String id) {
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
        return info != null;
    }

    /**
     * 取消所有短视频通知
     */
    @Override
    public void cancelShortVideoNotifications() {
        DownloadConfig.getInstance().getShortVideoController().cancelNotifications();
    }

    /**
     * 删除下载视频文件，用dlistener回调结果
     *
     * @param context: Context
     * @param list:    需要删除的下载任务列表
     * @param dlistener：结果回调
     * @param isDeleteFile:是否删除文件
     */
    @Override
    public void removeShortVideoTasks(final Context context, final List<DownloadTask> list, final DownloadCallback dlistener, boolean isDeleteFile) {
        List<DownloadObject> ll = new ArrayList<DownloadObject>();
        for (DownloadTask task : list) {
            String key = DownloadObject.withSuffix(task.id);
            DownloadObject o = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
            if (o != null) {
                ll.add(o);
            }
        }

        if (ll != null && !ll.isEmpty()) {
            // Follows the same flow as removeVideoTasks but uses the short-video controller; when
            // no id matches, nothing is removed and dlistener is not called.
            DownloadConfig.getInstance().getShortVideoController().removeTasksAsync(ll, new ShortVideoDownloadController.RemoveCallback() {
                @Override
                public void onRemoveFinished() {
                    if (dlistener != null) {
                        dlistener.onResult(list);
                    }
                }
            }, isDeleteFile);
        }
    }

    /**
     * 注册短视频下载监听器，根据reqId区分
     *
     * @param reqId 请求id
     */
    @Override
    public void registerShortVideoListener(String reqId, DownloadListener listener) {
        // The short-video controller keeps this listener under reqId, and the same id is needed to
        // unregister or fetch it.
        DownloadConfig.getInstance().getShortVideoController().addStatusListener(reqId, listener);
    }

    /**
     * 解注册短视频下载监听器，根据reqId区分
     *
     * @param reqId 请求id
     */
    @Override
    public void unregisterShortVideoListener(String reqId) {
        DownloadConfig.getInstance().getShortVideoController().removeStatusListener(reqId);
    }

    /**
     * 获取短视频下载监听器
     */
    @Override
    public DownloadListener getShortVideoListener(String reqId) {
        return DownloadConfig.getInstance().getShortVideoController().getStatusListener(reqId);
    }

    /**
     * 获取等待下载的个数
     */
    @Override
    public int getWaitingShortVideoCount() {
        if (DownloadConfig.getInstance().getShortVideoController() != null) {
            // Returns 0 when no short-video controller exists.
            return DownloadConfig.getInstance().getShortVideoController().getWaitingCount();
        }
        return 0;
    }

    /**
     * 获取视频是否正在(等待\进行)中
     */
    @Override
    public boolean isShortVideoInProgress(String id) {
        String key = DownloadObject.withSuffix(id);
        DownloadObject info = DownloadConfig.getInstance().getShortVideoController().findTaskByKey(key);
        // This is true for any known task that has not finished yet.
        return info != null && info.status != DownloadStatus.FINISHED;
    }

    @Override
    public void startShortVideoDownload() {
        if (DownloadConfig.getInstance().getShortVideoController() != null) {
            // When there is no short-video controller, nothing starts and no error is raised.
            DownloadConfig.getInstance().getShortVideoController().startDownload();
        }
    }


    /**
     * 添加下载任务（单个）
     * 增加回调
     */
    @Override
    public void addApkTask(Context context, DownloadTask extras, final DownloadCallback callback) {
        // As in loadVideoTasks, only a non-empty List result reaches the caller's callback.
        DownloadConfig.getInstance().getApkController().addTask(context, extras, new DownloadCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null && object instanceof List<?>) {
                    List<?> list = (ArrayList<?>) object;
                    if (!CollectionUtil.empty(list) && callback != null)
                        callback.onResult(list);
                }
            }
        });
    }

    /**
     * 根据id删除包更新任务
     */
    @Override
    public void removeApkTask(String taskId, DownloadCallback callback) {

        if (DownloadConfig.getInstance().getApkController() != null) {
            // The suffixed key is searched with getTaskById; an unknown id or a missing controller
            // does nothing, and the callback is not called.
            DownloadObject info = DownloadConfig.getInstance().getApkController().getTaskById(DownloadObject.withSuffix(taskId));
            if (info != null) {
                List<DownloadObject> list = new ArrayList<>();
                list.add(info);
                // The caller's callback goes straight to the controller and gets whatever result
                // the controller reports, and files are always deleted because true is passed.
                DownloadConfig.getInstance().getApkController().removeTasksAsync(list, callback, true);
            }
        }
    }

    /**
     * 删除更新包列表
     */
    @Override
    public void removeApkTasks(final List<DownloadTask> list, final DownloadCallback callback, boolean isDeleteFile) {
        List<DownloadObject> ll = new ArrayList<DownloadObject>();
        for (DownloadTask task : list) {
            String key = DownloadObject.withSuffix(task.id);
            DownloadObject o = DownloadConfig.getInstance().getApkController().getTaskById(key);
            if (o != null) {
                ll.add(o);
            }
        }
        if (ll != null && !ll.isEmpty()) {
            // Matching works as in the other bulk removes, and the callback receives the caller's
            // original list whatever object the controller reports.
            DownloadConfig.getInstance().getApkController().removeTasksAsync(ll, new DownloadCallback() {
                @Override
                public void onResult(Object obj) {
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }
            }, isDeleteFile);
        }
    }


    /**
     * 获取未完成包更新任务个数
     */
    @Override
    public int getUnfinishedApkCount() {
        if (DownloadConfig.getInstance().getApkController() != null) {
            // Returns 0 when no APK controller exists.
            return DownloadConfig.getInstance().getApkController().getUnfinishedTasks().size();
        }
        return 0;
    }

    /**
     * 根据id查找更新包任务
     */
    @Override
    public boolean containsApkTask(String taskId) {
        String key = DownloadObject.withSuffix(taskId);
        DownloadObject info = DownloadConfig.getInstance().getApkController().getTaskById(key);
        return info != null;
    }

    /**
     * 重新加载更新包任务
     */
    @Override
    public void reloadApkTasks(boolean reset) {
        if (DownloadConfig.getInstance().getApkController() != null) {
            DownloadConfig.getInstance().getApkController().reloadTasks(reset);
        }
    }

    /**
     * 清除安装包下载通知
     */
    @Override
    public void clearApkNotifications() {
        // Clears through the shared ApkDownloadNotifier, not through the APK controller.
        ApkDownloadNotifier.getInstance(AppContext.getContext()).clearAndClose();
    }

    /**
     * 返回所有安装包下载
     */
    @Override
    public List<DownloadTask> getApkTasks() {
        // Returns null when the controller gives no list; otherwise each ApkDownloadObject is
        // converted with toCommonTask, so an empty controller list yields an empty result.
        List<ApkDownloadObject> list = DownloadConfig.getInstance().getApkController().getTasks();
        List<DownloadTask> tasks = null;
        if (list != null) {
            tasks = new ArrayList<DownloadTask>();
            for (ApkDownloadObject obj : list) {
                tasks.add(ApkDownloadController.toCommonTask(obj));
            }
        }
        return tasks;
    }

    /**
     * 根据id获取安装包下载
     */
    @Override
    public DownloadTask findApkTask(String id) {
        // The raw id is used with findTaskById, while getApkTask below uses getTaskById with the
        // suffixed key.
        return ApkDownloadController.toCommonTask(DownloadConfig.getInstance().getApkController().findTaskById(id));
    }

    @Override
    public DownloadTask findApkTaskInList(String id) {
        // The raw id is searched with findTaskInList, the same lookup that setApkTaskStatus uses.
        return ApkDownloadController.toCommonTask(DownloadConfig.getInstance().getApkController().findTaskInList(id));
    }

    /**
     * 更新任务
     */
    @Override
    public boolean updateApkTaskStatus(String id, int status) {
        String key = DownloadObject.withSuffix(id);
        // The controller's result for the suffixed key is returned as is.
        return DownloadConfig.getInstance().getApkController().updateTaskStatus(key, status);
    }

    /**
     * 根据任务id查找任务
     */
    @Override
    public DownloadTask getApkTask(String id) {
        String key = DownloadObject.withSuffix(id);
        return ApkDownloadController.toCommonTask(DownloadConfig.getInstance().getApkController().getTaskById(key));
    }

    /**
     * 根据任务id设置任务状态
     */
    @Override
    public boolean setApkTaskStatus(String id, DownloadStatus downloadStatus) {
        DownloadObject info = DownloadConfig.getInstance().getApkController().findTaskInList(id);
        if (info != null) {
            // The status is written directly onto the in-list object, with no listener call or
            // database write here; true only means a task was found.
            info.status = downloadStatus;
            return true;
        }
        return false;
    }

    /**
     * 为下载任务添加监听器
     */
    @Override
    public void registerApkListener(String reqId, DownloadListener listener) {
        DownloadConfig.getInstance().getApkController().registerListener(reqId, listener);
    }

    @Override
    public void unregisterApkListener(String reqId) {
        DownloadConfig.getInstance().getApkController().unregisterListener(reqId);
    }

    @Override
    public DownloadListener getApkListener(String reqId) {
        return DownloadConfig.getInstance().getApkController().getListener(reqId);
    }

    /**
     * 重新下载
     */
    @Override
    public void restartApkTask(DownloadTask info) {
        String key = DownloadObject.withSuffix(info.id);
        DownloadObject task = DownloadConfig.getInstance().getApkController().getTaskById(key);
        // Nothing happens when no APK task matches the suffixed key.
        if (task != null) {
            DownloadConfig.getInstance().getApkController().isFinishedFileMissing((ApkDownloadObject) task);
        }
    }

    /**
     * 继续下载
     */
    @Override
    public void resumeApkTask(DownloadTask info) {
        String key = DownloadObject.withSuffix(info.id);
        DownloadObject task = DownloadConfig.getInstance().getApkController().getTaskById(key);
        if (task != null) {
            // The found object is cast to ApkDownloadObject, the type that resumeTask takes.
            DownloadConfig.getInstance().getApkController().resumeTask((ApkDownloadObject) task);
        }
    }

}

package com.mirovex.commponent.download;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.component.Service;

/**
 * The download component's API, implemented by the download facade and found through the
 * ServiceLocator under ComponentNames.DOWNLOAD_COMPONENT.
 */
public interface DownloadManager2 extends Service {

    String getDownloadDir(Context context);

    void registerVideoListener(String reqId, DownloadListener listener);

    void unregisterVideoListener(String reqId);

    DownloadListener getVideoListener(String reqId);

    void setActivity(Activity activity);

    boolean isSdFull();

    boolean containsVideoTask(String id);

    int getUnfinishedVideoCount();

    List<DownloadTask> getUnfinishedVideoTasks();

    int getFinishedVideoCount();

    List<DownloadTask> getFinishedVideoTasks();

    boolean isAllVideoFinished();

    void cancelVideoNotifications();

    void removeVideoTasks(Context context, List<DownloadTask> list, DownloadCallback dlistener, boolean isDeleteFile);

    int updateLocalPlayDuration(String id, int playDuration);

    String[] getDownloadPathById(String id);

    String[] findShortVideoPath(String id);

    String[] getDownloadSourceById(String id);

    void loadVideoTasks(Context context, DownloadTask extras, DownloadCallback callback);

    void startVideoTask(DownloadTask downloadInfo);

    void stopVideoTask(DownloadTask downloadInfo);

    void setDownloadEnabled(boolean supportDownload);

    boolean isDownloadEnabled();

    String getShortVideoCacheDir(Context context);

    void loadShortVideoTasks(Context context, boolean reload, List<DownloadTask> list, DownloadCallback callback);

    String[] getShortVideoPath(String id);

    DownloadTask getFinishedShortVideoTask(String id);

    DownloadTask getShortVideoTask(String id);

    void removeAllShortVideoTasks();

    void removeShortVideoTasksByType(int type);

    void removeShortVideoTask(String taskId);

    void removeShortVideoTaskWithCallback(String taskId, DownloadCallback callback);

    boolean containsShortVideoTask(String id);

    void cancelShortVideoNotifications();

    void removeShortVideoTasks(Context context, List<DownloadTask> list, DownloadCallback dlistener, boolean isDeleteFile);

    void registerShortVideoListener(String reqId, DownloadListener listener);

    void unregisterShortVideoListener(String reqId);

    DownloadListener getShortVideoListener(String reqId);

    int getWaitingShortVideoCount();

    boolean isShortVideoInProgress(String id);

    void startShortVideoDownload();

    void addApkTask(Context context, DownloadTask extras, DownloadCallback callback);

    void removeApkTask(String taskId, DownloadCallback callback);

    void removeApkTasks(List<DownloadTask> list, DownloadCallback callback, boolean isDeleteFile);

    int getUnfinishedApkCount();

    boolean containsApkTask(String taskId);

    void reloadApkTasks(boolean reset);

    void clearApkNotifications();

    List<DownloadTask> getApkTasks();

    DownloadTask findApkTask(String id);

    DownloadTask findApkTaskInList(String id);

    boolean updateApkTaskStatus(String id, int status);

    DownloadTask getApkTask(String id);

    boolean setApkTaskStatus(String id, DownloadStatus downloadStatus);

    void registerApkListener(String reqId, DownloadListener listener);

    void unregisterApkListener(String reqId);

    DownloadListener getApkListener(String reqId);

    void restartApkTask(DownloadTask info);

    void resumeApkTask(DownloadTask info);
}

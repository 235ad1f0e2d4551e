package com.mirovex.commponent.download;

import android.content.Context;

import java.util.List;

/**
 * App-wide download events, registered with DownloadStatusRegistry.
 */
public interface DownloadStatusListener {
    void onListChanged(List<String> idList);

    void onApkSignatureStatus(int status, String apkPath, String taskId);

    void onVideoDownloadStatus(String videoUrl, int status, int taskId, String id, String type);

    void onDownloadFinished(Context context, DownloadTask task);

    void onBroadcast(Context context, String apkId, String apkPath, String action);

    Object onCustomEvent(int eventId, Object eventParam, Object... eventParams);

    void onRegistered();
}

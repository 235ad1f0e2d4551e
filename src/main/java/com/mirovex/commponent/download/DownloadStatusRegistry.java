package com.mirovex.commponent.download;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app-wide DownloadStatusListeners and hands each download event to all of them.
 */
public class DownloadStatusRegistry {
    private static final DownloadStatusRegistry INSTANCE = new DownloadStatusRegistry();
    private final List<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadStatusRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onRegistered();
        }
    }

    public void notifyComplete(Context context, DownloadTask task) {
        for (DownloadStatusListener l : listeners) {
            l.onDownloadFinished(context, task);
        }
    }

    public void report(Context context, String packageName, String apkId, String action) {
        for (DownloadStatusListener l : listeners) {
            l.onBroadcast(context, packageName, apkId, action);
        }
    }

    public void report(String videoUrl, int status, int taskId, String id, String type) {
        for (DownloadStatusListener l : listeners) {
            l.onVideoDownloadStatus(videoUrl, status, taskId, id, type);
        }
    }

    public void notifySignature(int status, String apkPath, String taskId) {
        for (DownloadStatusListener l : listeners) {
            l.onApkSignatureStatus(status, apkPath, taskId);
        }
    }
}

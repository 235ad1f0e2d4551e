package com.download.v1;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import task.DownloadTask;

/**
 * Holds the downloader of each bean type and starts or stops them together; start runs once until stop.
 */
public class DownloadManagerImpl implements DownloadManager2 {
    private final Map<Class<?>, TaskController<?>> handlers = new LinkedHashMap<>();
    private boolean started;

    public DownloadManagerImpl(Context context) {
    }

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (TaskController<?> handler : handlers.values()) {
            handler.start();
        }
    }

    @Override
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        for (TaskController<?> handler : handlers.values()) {
            handler.stop();
        }
    }

    @Override
    public synchronized <T extends DownloadTask> boolean registerHandler(Class<T> type, TaskController<T> handler) {
        if (type == null || handler == null || handlers.containsKey(type)) {
            return false;
        }
        handlers.put(type, handler);
        return true;
    }

    @Override
    public synchronized <T extends DownloadTask> TaskController<T> getHandler(Class<T> type) {
        return (TaskController<T>) handlers.get(type);
    }

    @Override
    public synchronized <T extends DownloadTask> boolean hasHandler(Class<T> type) {
        return handlers.containsKey(type);
    }
}

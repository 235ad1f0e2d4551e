package com.mirovex.commponent.download;

/**
 * 下载任务信息
 */
public class DownloadTask {
    public DownloadStatus status;
    public String packageName;
    public long totalSize;
    public long completeSize;

    public long getDownloadedSize() {
        return completeSize;
    }
}

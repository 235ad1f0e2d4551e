package com.mirovex.commponent.download;

/**
 * Told when a download task registered under a request id changes; what is the controller's event code.
 */
public interface DownloadListener {
    void onStatusChanged(DownloadTask task, int what);
}

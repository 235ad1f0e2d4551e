package com.mirovex.commponent.download;

/**
 * Receives the result of an asynchronous download call.
 */
public interface DownloadCallback {
    void onResult(Object result);
}

/*
 * Lets a downloader report byte counts and poll for cancellation.
 */
package download2;

/**
 * 下载系列的回调
 */

interface ProgressCallback {

    void onProgress(long downloadLen, long totalLen);

    boolean isCanceled();


}

/*
 * Fetches a URI into a local file, reporting progress and cancellation through a callback.
 */
package download2;

/**
 * 下载器接口
 */

interface Downloader {

    DownloadResult download(String uri, String savePath, ProgressCallback callback);

    DownloadResult download(String uri, String savePath, ProgressCallback callback, int timeoutMillis);


}

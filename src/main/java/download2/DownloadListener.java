package download2;

/**
 * 下载任务状态的回调
 */
public interface DownloadListener {

    void onWaiting(DownloadItem item);

    void onDownloadStart(DownloadItem item);

    void onDownloading(DownloadItem item, long alreadyDownloadedLen, long totalLen);

    void onDownloadFinish(DownloadItem item);

    void onError(DownloadItem item, int errorCode);

    void onCancel(DownloadItem item);
}

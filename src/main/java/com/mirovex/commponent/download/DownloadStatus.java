package com.mirovex.commponent.download;

/**
 * 下载任务状态。数据库里存的是序号，所以只能在末尾追加，不能调整顺序。
 */
public enum DownloadStatus {
    DEFAULT,
    WAITING,
    STARTING,
    DOWNLOADING,
    PAUSING,
    PAUSING_NO_NETWORK,
    PAUSING_NO_WIFI,
    PAUSING_SDFULL,
    PAUSING_SDREMOVE,
    FAILED,
    FINISHED,
    DELETE,
    INSTALL,
    UNINSTALL
}

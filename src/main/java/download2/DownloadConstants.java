package download2;

/**
 * 下载常量类
 */
public interface DownloadConstants {

    //默认状态码
    int CODE_DEFAULT = 0;

    /**
     * 下载失败
     */
    int ERROR_HTTP = 100;
    /**
     * IO异常
     */
    int ERROR_IO = 101;
    /**
     * 超时
     */
    int ERROR_TIMEOUT = 102;
    /**
     * 其他未知异常
     */
    int ERROR_UNKNOWN = 103;



    //下载状态：空闲状态
    int STATE_IDLE = 0;
    //等待状态
    int STATE_WAITING = 1;
    //下载中。。。
    int STATE_DOWNLOADING = 2;
    //下载完毕
    int STATE_FINISHED = 3;
    //下载已取消
    int STATE_CANCELED = 4;
}

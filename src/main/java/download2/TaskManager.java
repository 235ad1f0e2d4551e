package download2;

/**
 * 下载任务管理接口
 */

interface TaskManager<T extends DownloadItem> {

    /**
     * 根据Item的Key获得对应Task
     *
     * @param key item标识
     * @return Task
     */
    DownloadTask getTask(String key);

    /**
     * Returns false only for a null item; a duplicate is ignored but still reports true.
     */
    boolean addTask(T item);

    /**
     * 添加回调监听
     *
     * @param listener 回调监听
     */
    void addListener(DownloadListener listener);

    /**
     * 移除回调监听
     *
     * @param listener 回调监听
     */
    void removeListener(DownloadListener listener);

    /**
     * 根据Item的Key，移除某一个下载任务
     *
     * @param itemKey item标识
     */
    void removeTask(String itemKey);

    /**
     * 取消全部下载任务
     */
    void cancelAll();
}

/*
 * Decides whether a download's URL should change and reports the outcome through UrlUpdateCallback
 * on the calling thread. updateDownloadUrl only alters ShortVideoObject entries: when remark is
 * non-empty and differs from coverUrl, it copies remark into coverUrl. Every other case reports
 * unchanged, and onUrlFailed is not called here. The method always returns null, so callers get no
 * UrlUpdateTask from it.
 */
package com.download.v1.utils;

import android.text.TextUtils;

import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.ShortVideoObject;

import app.util2.Logger;

/**
* 作  用：下载URL更新助手
*/

public class DownloadUrlUpdateHelper {

    private static final String TAG = "DownloadUrlUpdateHelper";

    public interface UrlUpdateCallback {

        /**
         * 链接更换
         */
        void onUrlChanged(DownloadObject object);

        /**
         * 链接无变化
         */
        void onUrlUnchanged(DownloadObject object);

        /**
         * 链接获取失败
         */
        void onUrlFailed(DownloadObject object);
    }

    /**
     * 判断获取的Url是否有效的
     */
    public static boolean isValidNewUrl(DownloadObject downloadObject, int totalSize, String location, long downloadSpeed) {
        // Only location is consulted. It is rejected when empty or when either FileTypeUtils check
        // accepts it.
        if (TextUtils.isEmpty(location) || FileTypeUtils.isVideoMime(location) || FileTypeUtils.isAudioMime(location)) {
            return false;
        } else {
            return true;
        }
    }

    public static interface UrlUpdateTask extends Runnable {

        /**
         * 开始获取数据
         *
         * @param downloadObject 需要获取URL的下载对象
         * @param callback       Url更新回调，用来回调UI或DownloadManager
         */
        void getNewUrlAsync(DownloadObject downloadObject, UrlUpdateCallback callback);

        /**
         * 实际执行
         */
        void execute();
    }

    /**
     * 更新下载的链接路径
     */
    public static UrlUpdateTask updateDownloadUrl(DownloadObject downloadObject, UrlUpdateCallback callback) {
        // A null object is reported as unchanged, and only this branch checks the callback for
        // null.
        if (null == downloadObject) {
            if (null != callback) {
                callback.onUrlUnchanged(downloadObject);
            }
        } else if (downloadObject instanceof ShortVideoObject) {
            Logger.debug(TAG, " getNewUrlAsyn : ShortVideoObject");
            // Example: remark "b" with coverUrl "a" sets coverUrl to "b" and reports changed. An
            // empty remark, or one equal to coverUrl, reports unchanged.
            if (!TextUtils.isEmpty(downloadObject.remark) && !TextUtils.equals(downloadObject.coverUrl, downloadObject.remark)) {
                downloadObject.coverUrl = downloadObject.remark;
                callback.onUrlChanged(downloadObject);
            } else {
                callback.onUrlUnchanged(downloadObject);
            }
        } else {
            callback.onUrlUnchanged(downloadObject);
        }
        return null;
    }
}

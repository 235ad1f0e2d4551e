/*
 * Storage helpers for the download module. The directory getters pass a fixed subfolder name
 * ("download", "FriendCache" or "AdCache") and an optional base directory to the inherited
 * getDownloadFileDir; the one-argument forms pass null as the base. getStorageSpace measures the
 * volume that holds a path, and isSpaceExhausted compares its free bytes with a threshold.
 * isWritable checks a directory by writing a small file, reading it back and deleting it.
 */
package com.download.v1.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import video.yixia.tv.lab.cache.StorageUtil;
import com.obdezo.FileUtils2;
import app.util2.Logger;

/**
 * 作  用：下载模块Storage的工具类
 */

public class DownloadStorageUtil extends StorageUtil {

    private static final String TAG = "StorageUtil";
    private static final String DOWNLOAD_DIR_NAME = "download";

    private static final String FRIEND_CACHE_DIR_NAME = "FriendCache";
    private static final String AD_CACHE_DIR_NAME = "AdCache";


    /**
     * 获得app在外部存储的下载目录
     */
    public static String getDownloadDir(Context context) {
        return getDownloadDir(context, null);
    }

    /**
     * 获得app在外部存储的下载目录
     */
    public static String getDownloadDir(Context context, String downloaddir) {
        return getDownloadFileDir(context, downloaddir, DOWNLOAD_DIR_NAME);
    }

    /**
     * 获得app在外部存储的关注人创作的视频下载目录
     */
    public static String getFriendCacheDir(Context context) {
        return getFriendCacheDir(context, null);
    }

    /**
     * 获得app在外部存储的关注人创作的视频下载目录
     */
    public static String getFriendCacheDir(Context context, String downloadDir) {
        return getDownloadFileDir(context, downloadDir, FRIEND_CACHE_DIR_NAME);
    }

    /**
     * 获得app在外部存储的广告视频下载目录
     */
    public static String getAdCacheDir(Context context) {
        return getAdCacheDir(context, null);
    }

    /**
     * 获得app在外部存储的广告视频下载目录
     */
    public static String getAdCacheDir(Context context, String downloadDir) {
        return getDownloadFileDir(context, downloadDir, AD_CACHE_DIR_NAME);
    }

    /**
     * 判断剩余存储空间是否已耗尽
     *
     * @return true:剩余空间不大于0，false：路径不存在或仍有剩余空间
     */
    public static boolean isSpaceExhausted(String path) {
        // With a zero threshold this is true only when no free bytes remain.
        return isSpaceExhausted(path, 0);
    }

    /**
     * 判断剩余存储空间是否不超过阈值
     *
     * @param thresholdByte 阈值大小，单位为字节
     * @return true:剩余空间不大于阈值，false：路径不存在或剩余空间大于阈值
     */
    public static boolean isSpaceExhausted(String path, long thresholdByte) {
        // A path with no existing ancestor yields false.
        long[] storage = getStorageSpace(path);
        if (storage == null) {
            return false;
        } else if (storage[0] <= thresholdByte) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取路径所在存储的存储空间
     *
     * @return {剩余容量, 总容量}，路径不存在时为null
     */
    public static long[] getStorageSpace(String path) {
        long spaces[] = null;
        File file = new File(path);
        // Climbs to the nearest existing directory, so a path not yet created is measured on its
        // volume. For "/sdcard/a/b" where only "/sdcard" exists, StatFs runs on "/sdcard". A
        // relative path with no existing ancestor ends at null.
        while (file != null && !(file.exists() && file.isDirectory())) {
            file = file.getParentFile();
        }

        if (file != null && file.exists()) {
            String fileSystemPath = file.getAbsolutePath();
            StatFs statfs = new StatFs(fileSystemPath);
            // 获取SDCard上BLOCK总数
            long total = statfs.getBlockCount();
            // 获取SDCard上每个block的SIZE
            long size = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            long availableblock = statfs.getAvailableBlocks();
            long rom = size * total;
            // Both values are the block size times a block count; with 4096-byte blocks and 1000
            // available blocks, rest is 4,096,000 bytes.
            long rest = size * availableblock;


            Logger.debug(TAG, "路径:" + fileSystemPath + "的总容量:" + rom + "，剩余容量:" + rest);
            // Order is {free, total}; isSpaceExhausted reads index 0 as free space.
            spaces = new long[]{rest, rom};
        } else {
            Logger.debug(TAG, "路径" + path + "不存在！");
        }
        return spaces;
    }


    /**
     * 路径是否可读写，不使用File.canWrite判断
     */
    public static boolean isWritable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File conFile = new File(path);
        if (!conFile.exists()) {
            // Created first so the probe can be written into a directory that did not exist yet.
            // The result is not checked, so a failure shows up as a failed write.
            conFile.mkdirs();
        }
        File testFile = new File(conFile, "test.dat");
        boolean isSuccess = false;
        boolean deleted = false;
        try {
            // The round trip must write and then read back exactly "test"; any mismatch or failure
            // returns false.
            isSuccess = FileUtils2.writeStringToFile("test", testFile);
            if (isSuccess) {
                String retStr = FileUtils2.readFileToString(testFile);
                if (retStr == null) {
                    return false;
                }
                isSuccess = "test".equals(retStr);
                if (!isSuccess) {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            // Runs on every exit, the early returns included, so removal of the probe file is
            // attempted each time. The file is renamed to a timestamp-suffixed name before
            // deleting, and if the rename fails the original file is deleted instead.
            File renameFile = new File(testFile.getAbsolutePath() + System.currentTimeMillis());
            if (!testFile.renameTo(renameFile)) {
                renameFile = testFile;
            }
            deleted = renameFile.delete();
        }
        // True only when the content matched and the delete succeeded.
        return isSuccess && deleted;
    }
}

package storage;

import android.content.Context;

import com.download.v1.utils.DownloadStorageUtil;

/**
 * 下载存储相关
 */
public class StorageUtils2 {

    /**
     * 下载目录所在存储的剩余空间是否已耗尽
     */
    public static boolean isSDFull(Context context) {
        return DownloadStorageUtil.isSpaceExhausted(DownloadStorageUtil.getDownloadDir(context));
    }

    /**
     * 已完成的百分比（0~100），总量未知时为0
     */
    public static int getPercent(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}

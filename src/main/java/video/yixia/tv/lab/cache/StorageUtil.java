package video.yixia.tv.lab.cache;

import android.content.Context;
import android.os.Environment;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;

import java.io.File;

public class StorageUtil {

    /**
     * 获得app在外部存储中名为dirName的目录，subDir不为空时为其下的子目录；外部存储不可用时用内部存储。
     * 目录不存在时创建
     */
    public static String getDownloadFileDir(Context context, String subDir, String dirName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!TextUtils.isEmpty(subDir)) {
            dir = new File(dir, subDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 路径所在的存储是否仍可用：外部存储看挂载状态，其它路径看是否存在
     */
    public static boolean isStorageMounted(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String state = EnvironmentCompat.getStorageState(file);
        if (EnvironmentCompat.MEDIA_UNKNOWN.equals(state)) {
            return file.exists();
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}

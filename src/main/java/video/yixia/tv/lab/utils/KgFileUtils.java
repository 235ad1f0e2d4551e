package video.yixia.tv.lab.utils;

import android.os.Environment;

import java.io.File;

public class KgFileUtils {

    /**
     * 相册(DCIM/Camera)中以ownerId命名的文件路径，目录不存在时创建
     *
     * @param isImage true:图片(.jpg)，false:视频(.mp4)
     */
    public static String getDirectoryDcim(String ownerId, boolean isImage) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, ownerId + (isImage ? ".jpg" : ".mp4")).getAbsolutePath();
    }
}

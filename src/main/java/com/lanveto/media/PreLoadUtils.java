/*
 * Chooses the preload cache directory, preferring the app's external files area and otherwise
 * building one under the app's internal data path.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public class PreLoadUtils {
    private static final String PreLoadDir = "bb_preload_dir/";


    /**
     * 获取预加载数据在设备上的缓存目录
     */
    public static File getPreLoadCacheDir(@NonNull Context context){
        // When external storage is unavailable, the fallback directory is created here; the mkdirs
        // result is not checked, so the returned File may not exist.
        File file = context.getExternalFilesDir(PreLoadDir);
        if(file == null){
            String rootPath = "/data/data/" + context.getPackageName() + "/files/";
            file = new File(rootPath , PreLoadDir);
            if(!file.exists()){
                file.mkdirs();
            }
        }
        return file;
    }

}

/*
 * Install-package download record: the constructor sets type 3, and getFilePath resolves saveDir
 * plus fileName and ignores altFileName.
 */
package com.download.v1.bean;

import android.text.TextUtils;

import java.io.File;

/**
 * 安装包下载实体 , type default = 3
 */
public class ApkDownloadObject extends DownloadObject {
    public ApkDownloadObject(String ownerId, String itemId) {
        super(ownerId, itemId);
        this.type = 3;
    }

    @Override
    public String getFilePath() {
        File file = null;
        // An empty or null fileName yields an empty string instead of a path.
        if (!TextUtils.isEmpty(fileName)) {
            file = new File(saveDir, fileName);
        }

        return file == null ? "" : file.getAbsolutePath();
    }


}

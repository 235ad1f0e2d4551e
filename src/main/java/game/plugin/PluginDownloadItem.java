/*
 * Describes one plugin download and where it is stored. Builder copies url, type, pluginId,
 * fileName, version, tag and md5 into the item, derives savePath from alias and version, and
 * rejects the item unless isValid passes. The unzip tasks later read the save path, md5, alias and
 * version code, and call deleteSavedFile on failure.
 */
package game.plugin;

import android.text.TextUtils;

import app.deviceinfo.AppContext;

import download2.DownloadItem;

import java.io.File;

import com.obdezo.FileUtils2;
import app.util2.Logger;

/**
 * 插件下载文件model
 */

public class PluginDownloadItem extends DownloadItem {

    private String md5;

    private PluginDownloadItem() {
        super(4);
    }

    public String getMd5() {
        return this.md5;
    }

    @Override
    public boolean isValid()
    {
        boolean valid = super.isValid();
        // On top of the base checks, a version of 0 or less or an empty plugin id makes the item
        // invalid. md5 is not checked here.
        valid = valid && versionCode > 0 && !TextUtils.isEmpty(alias);
        return valid;
    }


    @Override
    public String getFileName() {
        File zipFileCacheDir = PluginTaskFactory.getZipCacheDir(AppContext.getContext());
        // Each alias and version gets its own folder: alias p at version 3 is saved as <zip
        // cache>/p/3/p.zip. Clearing or deleting that folder therefore touches no other version.
        return new File(zipFileCacheDir, alias + File.separator + versionCode + File.separator).getPath() + File.separator + alias + ".zip";
    }

    @Override
    public void deleteSavedFile()
    {
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            File parentFile = file.getParentFile();
            // Deletes the tree of the folder holding the archive, which is also where the
            // archive's contents are extracted.
            boolean deleteSaveFile = FileUtils2.deleteTree(parentFile, true);
            if (Logger.isEnabled()) {
                Logger.debug("PluginDownloadItem", "deleteSaveFile = " + deleteSaveFile);
            }
        }
    }

    public static class Builder {
        private int type;
        private String url;
        private Object tag;
        private String fileName;
        private int version;
        private String md5;
        private String pluginId;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PluginDownloadItem build() {
            PluginDownloadItem pluginDownloadItem = new PluginDownloadItem();
            pluginDownloadItem.key = url;
            pluginDownloadItem.secondaryKey = type;
            pluginDownloadItem.alias = pluginId;
            pluginDownloadItem.downloadUri = fileName;

            pluginDownloadItem.versionCode = version;
            pluginDownloadItem.tag = tag;
            pluginDownloadItem.md5 = md5;
            // This must follow the alias and versionCode assignments, because getFileName builds
            // the path from them.
            pluginDownloadItem.savePath = pluginDownloadItem.getFileName();

            if (!pluginDownloadItem.isValid()) {
                throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
            }

            return pluginDownloadItem;
        }
    }

}

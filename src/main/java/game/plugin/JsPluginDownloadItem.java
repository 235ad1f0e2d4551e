/*
 * Describes a JS plugin zip download whose target path depends on its alias and version. The
 * Builder copies its fields onto the item, computes savePath, and refuses items that fail isValid.
 * deleteSavedFile removes the whole version folder, not just the zip.
 */
package game.plugin;

import android.text.TextUtils;

import java.io.File;

import app.deviceinfo.AppContext;

import download2.DownloadItem;

import com.obdezo.FileUtils2;
import app.util2.Logger;

public class JsPluginDownloadItem extends DownloadItem {

    private String expectedMd5;

    private JsPluginDownloadItem() {
        // Download type 2 is the value PluginDownloadManager.createTask maps to
        // JsPluginInstallTask.
        super(2);
    }

    public String getExpectedMd5() {
        return expectedMd5;
    }

    @Override
    public boolean isValid() {
        // A version of 0, which the Builder leaves when setVersion is never called, fails this
        // check.
        return super.isValid()
                && versionCode > 0
                && !TextUtils.isEmpty(alias);
    }

    @Override
    public String getFileName() {
        // For example, alias "snake" with version 3 gives <js cache dir>/snake/3/snake.zip.
        File baseCacheDir = PluginTaskFactory.getJsCacheDir(AppContext.getContext());
        File saveDir = new File(baseCacheDir,alias+File.separator+versionCode+File.separator);
        return saveDir.getPath()+File.separator+alias+".zip";
    }

    @Override
    public void deleteSavedFile() {
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            // The parent of savePath is the version folder, so the unzipped contents are removed
            // along with the zip.
            boolean success = FileUtils2.deleteTree(file.getParentFile(),true);
            if (Logger.isEnabled()){
                Logger.debug("PluginDownloadItem","deleteSaveFile = " + success);
            }
        }
    }


    public static class Builder {
        private String url;
        private int type;
        private int version;
        private String md5;
        private String name;
        private String key;
        private Object extra;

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

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The constructor's url becomes key, setKey's value becomes downloadUri, and type becomes
         * secondaryKey.
         */
        public JsPluginDownloadItem build() {
            JsPluginDownloadItem item = new JsPluginDownloadItem();
            item.key = url;
            item.secondaryKey = type;
            item.downloadUri = key;
            item.alias = name;
            item.versionCode = version;
            item.tag = extra;
            item.expectedMd5 = md5;
            // savePath must be set after alias and versionCode, since getFileName reads both.
            item.savePath = item.getFileName();

            // An invalid item throws IllegalArgumentException here, so callers never receive one.
            if (!item.isValid()) {
                throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
            }
            return item;
        }

    }
}

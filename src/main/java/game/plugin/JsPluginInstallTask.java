/*
 * Installs a downloaded JavaScript plugin archive. prepare empties or creates the folder that will
 * hold the archive. doDownload checks the saved file's MD5, unzips it in place and deletes the
 * zip, then searches the extracted tree for main.js. If main.js is found, it records the plugin's
 * new folder and version code in PluginMetaManager under the item's alias. It returns 0 on success
 * and 101 on a checksum mismatch or a missing entry file.
 */
package game.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import download2.DownloadListener;
import download2.DownloadTask;

import java.io.File;

import com.obdezo.FileUtils2;
import video.yixia.tv.lab.file.Md5Utils;
import app.util2.Logger;

public class JsPluginInstallTask extends DownloadTask<JsPluginDownloadItem> {

    private static final String ENTRY_FILE_NAME = "main.js";
    public JsPluginInstallTask(@NonNull JsPluginDownloadItem downloadItem, @Nullable DownloadListener listener) {
        super(downloadItem, listener);
    }

    @Override
    protected void prepare() {
        File targetFile = new File(dataItem.getSavePath());
        File targetParentFile = targetFile.getParentFile();
        // an existing folder is cleared through deleteTree, and a missing one is created.
        if (targetParentFile.exists()) {
            FileUtils2.deleteTree(targetParentFile, false);
        } else {
            FileUtils2.createDirectory(targetParentFile.getPath());
        }
    }

    @Override
    protected int doDownload() {

        String zipPath = dataItem.getSavePath();
        File targetFile = new File(zipPath);

        int code = 0;
        // on a mismatch the saved file is deleted and nothing is unpacked.
        if (!verifyMd5(dataItem.getSavePath())) {
            dataItem.deleteSavedFile();
            code = 101;
        } else {
            //解压缩
            FileUtils2.unZip(targetFile.getPath(),targetFile.getParent());
            //删除zip文件
            FileUtils2.deleteFileSafely(targetFile);

            //查找main.js
            File parent = targetFile.getParentFile();
            // the search starts from the folder the zip was extracted into, so nested archive
            // layouts still resolve.
            File mainJsFile = findMainJs(parent);

            if (mainJsFile != null && mainJsFile.exists()) {
                String oldPath = PluginMetaManager.getInstance().getPath(dataItem.getAlias());
                // a reinstall of the running version keeps its folder
                if (!TextUtils.equals(oldPath, mainJsFile.getParent()+File.separator)) PluginMetaManager.getInstance().setOldPath(dataItem.getAlias(), oldPath);
                PluginMetaManager.getInstance().setNewVersion(dataItem.getAlias(), dataItem.getVersionCode());
                // the stored path always ends with File.separator, which is the same form the
                // comparison above uses.
                PluginMetaManager.getInstance().setPath(dataItem.getAlias(), mainJsFile.getParent()+File.separator);
            } else {
                code = 101;
            }
        }
        return code;
    }


    /**
     * reruns verification and install on the already saved file without calling prepare.
     */
    public int resetCancel() {
        return doDownload();
    }

    private boolean verifyMd5(String savePath) {
        String fileMD5 = Md5Utils.getFileMD5(savePath);
        if (TextUtils.equals(fileMD5, dataItem.getExpectedMd5())) {
            if (Logger.isEnabled()) {
                Logger.info(TAG, "file md5 check ok: " + dataItem.getExpectedMd5() + " -> " + " " + fileMD5);
            }
            return true;
        }
        if (Logger.isEnabled()) {
            Logger.error(TAG, "file md5 check fail: " + dataItem.getExpectedMd5() + " -> " + " " + fileMD5);
        }
        return false;
    }

    /**
     * depth-first search that returns the first main.js met in listFiles order, which is unsorted,
     * so with several matches the winner depends on the listing.
     */
    private File findMainJs(File file){
        File mainFile = null;
        File[] files = file.listFiles();
        // null or empty listings, such as an unreadable or empty folder, give null.
        if (files == null || files.length <= 0){
            return null;
        }
        for (File tmp : files){
            if (tmp.isDirectory()){
                mainFile = findMainJs(tmp);
                if (mainFile != null){
                    return mainFile;
                }
            } else {
                String name = tmp.getName();
                if (TextUtils.equals(name,ENTRY_FILE_NAME)){
                    return tmp;
                }
            }
        }
        // reached only when nothing matched, so this is null.
        return mainFile;
    }

}

/*
 * Installs a downloaded plugin archive whose entry point is an index.html file. prepare empties or
 * creates the folder that holds the archive. doDownload checks the archive's MD5 and rejects
 * entries that would land outside that folder, then extracts in place, checks the MD5 again,
 * deletes the archive and searches the extracted tree for index.html. When the file is found,
 * PluginMetaManager records the previous path as the old path, plus the new version code and the
 * index path, all keyed by alias. Any failure yields 101; 0 comes only from the full success path.
 */
package game.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import download2.DownloadListener;
import download2.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.obdezo.FileUtils2;
import video.yixia.tv.lab.file.Md5Utils;
import app.util2.Logger;

/**
 * index文件和资源文件的解压
 */

public class IndexHtmlUnzipTask extends DownloadTask<PluginDownloadItem> {

    private static final String INDEX_FILE = "index.html";

    public IndexHtmlUnzipTask(@NonNull PluginDownloadItem dataItem, @Nullable DownloadListener listener) {
        super(dataItem, listener);
    }

    @Override
    protected void prepare() {
        // The archive's own folder is the extraction target. Clearing it first keeps files left by
        // an earlier attempt out of the later index.html search.
        File file = new File(dataItem.getSavePath());
        File parentFile = file.getParentFile();
        if (parentFile.exists()) {
            //目录清空
            FileUtils2.deleteTree(parentFile, false);
        } else {
            FileUtils2.createDirectory(parentFile.getPath());
        }
    }

    @Override
    protected int doDownload() {
        File file = new File(dataItem.getSavePath());
        // Both checks run before anything is written. Because || short-circuits, the entry scan
        // runs only for an archive whose MD5 matched.
        if (!verifyMd5(dataItem.getSavePath()) || !entriesInsideDir(file, file.getParentFile())) {
            //验证失败后，将zip包删除
            dataItem.deleteSavedFile();
            return 101;
        }
        //解压
        FileUtils2.unZip(file.getPath(), file.getParent());

        int ret = 101;
        if (verifyMd5(dataItem.getSavePath())) {
            ret = 0;
            FileUtils2.deleteFileSafely(file);

            // The search is depth-first and the first match wins. File.listFiles gives no
            // guaranteed order, so if two folders each hold an index.html, either one can be
            // chosen.
            File indexFile = findIndexFile(file.getParentFile());
            if (indexFile != null && indexFile.exists()) {
                //记录旧版本路径
                String oldPath = PluginMetaManager.getInstance().getPath(dataItem.getAlias());
                // a reinstall of the running version keeps its folder
                if (!TextUtils.equals(oldPath, indexFile.getPath())) PluginMetaManager.getInstance().setOldPath(dataItem.getAlias(), oldPath);
                //记录新版本
                PluginMetaManager.getInstance().setNewVersion(dataItem.getAlias(), dataItem.getVersionCode());
                //设置新路径
                PluginMetaManager.getInstance().setPath(dataItem.getAlias(), indexFile.getPath());
            } else {
                // Without an index file the result is 101, even though the archive is already
                // deleted. Nothing is recorded in PluginMetaManager.
                ret = 101;
            }
        } else {
            //验证失败后，将zip包删除
            dataItem.deleteSavedFile();
        }
        return ret;
    }

    /**
     * Guards extraction by resolving each entry name against dir canonically and accepting it only
     * at or below dir. With dir /c/p/3, the entry ../x resolves to /c/p/x and fails. Appending the
     * separator also stops /c/p/30/x from passing the prefix test against /c/p/3. An archive that
     * cannot be read counts as a failure.
     */
    private static boolean entriesInsideDir(File zip, File dir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            String base = dir.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares the file's MD5 with the digest carried by the download item. Either outcome is
     * logged when logging is enabled.
     */
    private boolean verifyMd5(String path) {
        String md5 = Md5Utils.getFileMD5(path);
        if (TextUtils.equals(md5, dataItem.getMd5())) {
            if (Logger.isEnabled()) {
                Logger.info(TAG, "file md5 check ok: " + dataItem.getMd5() + " ->  " + md5);
            }
            return true;
        } else {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "file md5 check fail: " + dataItem.getMd5() + " ->  " + md5);
            }
            return false;
        }
    }

    private File findIndexFile(File file) {
        File ret = null;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    File findFile = findIndexFile(f);
                    if (findFile != null) {
                        return findFile;
                    }
                } else {
                    if (TextUtils.equals(f.getName(), INDEX_FILE)) {//是index文件返回
                        return f;
                    }
                    //else 不是index文件略过，继续下一个
                }
            }
        }
        return ret;
    }

}

/*
 * Installs a preset resource archive that carries its own checksum list. prepare empties or
 * creates the archive's folder. doDownload rejects archives with entries that escape that folder,
 * extracts in place, and then verifyMeta checks every file listed in meta.data. On success the
 * archive is deleted and PluginMetaManager records the old path, the new version code and the
 * folder path, keyed by alias. On failure the saved files are deleted and 101 is returned.
 */
package game.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import download2.DownloadListener;
import download2.DownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.obdezo.FileUtils2;
import video.yixia.tv.lab.file.Md5Utils;
import app.util2.Logger;

/**
 * 用于解压预设资源zip包（包含meta.data文件）
 */

public class MetaFileUnzipTask extends DownloadTask<SoPluginDownloadItem> {

    public MetaFileUnzipTask(@NonNull SoPluginDownloadItem dataItem, @Nullable DownloadListener listener) {
        super(dataItem, listener);
    }

    @Override
    protected void prepare() {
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
        // Unlike IndexHtmlUnzipTask, this task checks no whole-archive MD5. Integrity rests on the
        // per-file list checked after extraction.
        if (!entriesInsideDir(file, file.getParentFile())) {
            dataItem.deleteSavedFile();
            return 101;
        }
        //解压
        FileUtils2.unZip(file.getPath(), file.getParent());

        int ret = 101;
        if (verifyMeta(file.getParentFile().getPath())) {
            ret = 0;
            //删除ZIP包
            String parentPath = file.getParent() + File.separator;
            FileUtils2.deleteFileSafely(file);
            //记录旧版本路径
            String oldPath = PluginMetaManager.getInstance().getPath(dataItem.getAlias());
            // a reinstall of the running version keeps its folder
            if (!TextUtils.equals(oldPath, parentPath)) PluginMetaManager.getInstance().setOldPath(dataItem.getAlias(), oldPath);
            //记录新版本
            PluginMetaManager.getInstance().setNewVersion(dataItem.getAlias(), dataItem.getVersionCode());
            //设置新路径
            PluginMetaManager.getInstance().setPath(dataItem.getAlias(), parentPath);
        } else {
            //验证失败后，将zip包删除
            dataItem.deleteSavedFile();
        }
        return ret;
    }

    /**
     * Uses the same canonical-path containment test as IndexHtmlUnzipTask. An entry is accepted
     * only if it resolves to dir or below it, and any IOException rejects the archive.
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
     * Reads the non-empty lines of path/meta.data, each in the form name#md5, and checks the MD5
     * of path/name for each one. Returns false on the first mismatch. It also returns false when
     * meta.data is missing, empty or unreadable from the start, because an empty list fails.
     */
    private boolean verifyMeta(String path) {
        List<String> metaList = new ArrayList<>();
        String metaPathFile = path + "/meta.data";
        File file = new File(metaPathFile);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(tmp)) {
                        metaList.add(tmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (!metaList.isEmpty()) {
            for (String content : metaList) {
                // split drops trailing empty strings, so a line such as a.so# gives one segment
                // and is skipped rather than failing. For a#b#c, only a and b are used.
                String[] segs = content.split("#");
                if (segs.length >= 2) {
                    String md5 = Md5Utils.getFileMD5(path + "/" + segs[0]);
                    if (!TextUtils.equals(md5, segs[1])) {
                        if (Logger.isEnabled()) {
                            Logger.error(TAG, "file md5 check fail: " + content + " ->  " + md5);
                        }
                        return false;
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.info(TAG, "file md5 check ok: " + content + " ->  " + md5);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

}

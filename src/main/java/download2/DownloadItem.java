/*
 * Describes one file to fetch: the source address, the local target path, a key that identifies it
 * among queued tasks, and extra metadata used by subclasses and logging. Subclasses fix the type
 * through the constructor and fill the protected fields. The manager and task queue read these
 * fields to spot duplicates, start the transfer and clean up afterwards.
 */
package download2;

import android.text.TextUtils;

import java.io.File;

import com.obdezo.FileUtils2;
import app.util2.Logger;

/**
 * 下载的载体
 */

public abstract class DownloadItem implements DownloadConstants{

    protected static final String ZIP_SUFFIX = ".zip";

    @DownloadMarker
    private int downloadType;

    //下载地址
    protected String downloadUri;

    /**
     * 下载到本地保存地址，示例：
     * mount/sdcard/xyz/123.zip
     */
    protected String savePath;

    /**
     * 标志key
     */
    protected String key;

    /**
     * 代表另一个key
     */
    protected int secondaryKey;

    /**
     * 标志的一些信息
     * 用于log等
     */
    protected String alias;

    /**
     * 版本号
     */
    protected int versionCode;

    /**
     * 用于扩展，添加自定义信息
     */
    protected Object tag;


    protected DownloadItem(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public String getSavePath() {
        return savePath;
    }

    public abstract String getFileName();

    /**
     * 标识
     *
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取下载的实体类型
     *
     * @return 实体类型
     */
    @DownloadMarker
    public int getDownloadType() {
        return downloadType;
    }


    public int getSecondaryKey() {
        return secondaryKey;
    }

    public String getAlias() {
        return alias;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Object getTag() {
        return tag;
    }



    /**
     * 当下载地址以及存储路径都不为空时才可下载
     *
     * @return valid
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for null as well as for length 0, so both fields must be set;
        // a task whose item fails this check never calls the downloader.
        return !TextUtils.isEmpty(downloadUri) && !TextUtils.isEmpty(savePath);
    }

    /**
     * 删除已保存的文件，在下载失败或取消时调用
     */
    public void deleteSavedFile() {
        // Without a path there is nothing to delete; the manager's callback dispatcher calls this
        // on error and on cancel, so a partial file does not stay behind.
        if (!TextUtils.isEmpty(savePath)){
            boolean deleted = FileUtils2.deleteQuietly(new File(savePath));
            if (Logger.isEnabled()) {
                Logger.info("DownloadItem","deleteSelfFile = "+deleted);
            }
        }
    }

    @Override
    public String toString() {
        return "DownloadItem{" +
                "mDownloadType=" + downloadType +
                ", mKey='" + key + '\'' +
                ", mDownloadUri='" + downloadUri + '\'' +
                ", mSavePath='" + savePath + '\'' +
                ", mKey2=" + secondaryKey +
                ", mAlias='" + alias + '\'' +
                ", mVersionCode=" + versionCode +
                '}';
    }
}

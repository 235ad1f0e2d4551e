/*
 * Holds one download's state and exposes it to a download engine through the DownloadTask methods.
 * Identity is ownerId plus itemId: the constructors build key as ownerId_itemId, and equals,
 * hashCode and copyFrom all rely on those two ids. Progress flows one way: updateProgress turns a
 * byte count into a percentage, and getProgressBytes, getDownloadedBytes and getCompletedSize turn
 * it back into bytes. setStatusCode keeps the numeric status and the DownloadStatus enum in step,
 * and the Parcel constructor and writeToParcel must list fields in the same order.
 */
package com.download.v1.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.download.v1.DownloadConfig;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.FileTypeUtils;

import task.DownloadTask;

import storage.StorageUtils2;

import java.io.File;
import java.util.Comparator;

/**
 * Natural order is by createTime, earliest first; compareTo casts its argument, so comparing with
 * anything but a DownloadObject throws ClassCastException.
 */
public class DownloadObject implements Parcelable, DownloadTask, Comparable {

    /**
     * Same literal that isFinishedVideo compares formatSuffix against.
     */
    public static final String VIDEO_TYPE = "video";
    public static final String M3U8_TYPE = "m3u8";
    /**
     * Appended by withSuffix after an underscore.
     */
    public static final String DEFAULT_SUFFIX = "01";

    /**
     * Row id; parcelled and copied, but not part of equals or hashCode.
     */
    public int dbId;
    public String ownerId=null;
    public String itemId=null;
    public String coverUrl;
    public String title;
    public String saveDir;
    public String fileName;
    /**
     * Denominator for updateProgress and base for getProgressBytes; zero or negative forces
     * progress to 0.
     */
    public long totalBytes;
    public long downloadedBytes;
    public long fileLength;
    public String url;
    /**
     * Set through setStatusCode or copyFrom; it is not written to the parcel, so an unparcelled
     * object has it null until setStatusCode runs.
     */
    public DownloadStatus status;
    /**
     * Percentage as computed by updateProgress, e.g. 25.0 for a quarter done, not a fraction.
     */
    public float progress=0.0f;
    public String encryptKey;
    public String remark;
    /** 下载失败的错误码 */
    public int errorCode = -1;
    /** 下载模式 */
    public int downloadMode = 1;
    public long startTime;
    public long finishTime;
    public int priority = 0;
    public String cookie;
    public String episodeTitle;
    public String seriesId;
    public String channelId;
    /** 下载的类型 */
    public int type;
    /**
     * Compared in isPlayableFormat and isFinishedVideo.
     */
    public String formatSuffix = FileTypeUtils.VideoType.UNKNOWN.suffix;
    /** 下载项的key */
    public String key;
    /** 下载的创建时间 */
    public long createTime;

    public long lastSpeed;
    public int retryTimes;
    public int maxRetry;

    /**
     * Raw code behind status; only setStatusCode, copyFrom and the Parcel constructor change it,
     * and only setStatusCode also updates status.
     */
    private int statusCode;
    /**
     * When non-empty, takes precedence over fileName in getFilePath and getBaseName.
     */
    public String altFileName;
    public int schemaVersion = 1;
    public int quality;
    public String extra;
    /** 子状态 */
    public int subStatus = -100;

    public String localHash;
    public String remoteHash;
    /** 播放时长，存在 playDuration 列 */
    public int lastError;
    /** 更新后的下载地址 */
    public String newUrl;
    /**
     * Rebuilds a plain DownloadObject, so a parcelled subclass comes back as the base class with
     * only its type field telling them apart.
     */
    public static final Creator<DownloadObject> CREATOR = new Creator<DownloadObject>() {
        @Override
        public DownloadObject createFromParcel(Parcel source) {
            return new DownloadObject(source);
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return new DownloadObject[size];
        }
    };


    /**
     * For example withSuffix("movie") returns "movie_01"; a null name gives "null_01".
     */
    public static String withSuffix(String fileName) {
        return fileName + "_" + DEFAULT_SUFFIX;
    }

    /**
     * Not parcelled; only copyFrom carries it to another object.
     */
    public enum PausedReason {
        MANUALLY,//手动暂停
        LAST_DOWNLOADING,//记录上次是下载中状态
        NETWORK_CHANGE,//网络变化
        SDCARD_UNMOUNT,//sd卡移除
        STORAGE_INSUFFICIENT//存储空间不足
    }

    public enum DisplayType {
        SINGLE_EPISODE,
        AudioType
    }

    /**
     * A new object counts as manually paused and shown as a single episode until a caller changes
     * these.
     */
    public PausedReason pausedReason = PausedReason.MANUALLY;
    public DisplayType displayType = DisplayType.SINGLE_EPISODE;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected DownloadObject(Parcel in) {
        dbId = in.readInt();
        ownerId = in.readString();
        itemId = in.readString();
        coverUrl = in.readString();
        title = in.readString();
        saveDir = in.readString();
        fileName = in.readString();
        totalBytes = in.readLong();
        downloadedBytes = in.readLong();
        fileLength = in.readLong();
        url = in.readString();
        progress = in.readFloat();
        encryptKey = in.readString();
        errorCode = in.readInt();
        downloadMode = in.readInt();
        startTime = in.readLong();
        finishTime = in.readLong();
        priority = in.readInt();
        cookie = in.readString();
        episodeTitle = in.readString();
        seriesId = in.readString();
        channelId = in.readString();
        type = in.readInt();
        formatSuffix = in.readString();
        key = in.readString();
        createTime = in.readLong();
        // Only the raw code is restored; status is left null because setStatusCode is not called
        // here.
        statusCode = in.readInt();
        lastSpeed = in.readLong();
        retryTimes = in.readInt();
        maxRetry = in.readInt();
        altFileName = in.readString();
        remark = in.readString();
        // The key just read is replaced with ownerId_itemId, so after unparcelling the key always
        // follows the ids.
        key = ownerId + "_" + itemId;
        schemaVersion = in.readInt();
        quality = in.readInt();
        extra = in.readString();
        subStatus = in.readInt();
        localHash = in.readString();
        remoteHash = in.readString();
    }

    /**
     * Uses the argument, not the downloadedBytes field, and leaves that field unchanged; with
     * totalBytes 200 and 50 bytes passed, progress becomes 25.0.
     */
    public void updateProgress(long downloadedBytes) {
        if (totalBytes <= 0)
            progress = 0.0f;
        else
            progress = (float) ((double) downloadedBytes / totalBytes) * 100;

    }

    public void reset() {

    }

    /**
     * Field order here is the parcel format read back by the Parcel constructor; status,
     * pausedReason, displayType, lastError and newUrl are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dbId);
        dest.writeString(ownerId);
        dest.writeString(itemId);
        dest.writeString(coverUrl);
        dest.writeString(title);
        dest.writeString(saveDir);
        dest.writeString(fileName);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeLong(fileLength);
        dest.writeString(url);
        dest.writeFloat(progress);
        dest.writeString(encryptKey);
        dest.writeInt(errorCode);
        dest.writeInt(downloadMode);
        dest.writeLong(startTime);
        dest.writeLong(finishTime);
        dest.writeInt(priority);
        dest.writeString(cookie);
        dest.writeString(episodeTitle);
        dest.writeString(seriesId);
        dest.writeString(channelId);
        dest.writeInt(type);
        dest.writeString(formatSuffix);
        dest.writeString(key);
        dest.writeLong(createTime);
        dest.writeInt(statusCode);
        dest.writeLong(lastSpeed);
        dest.writeInt(retryTimes);
        dest.writeInt(maxRetry);
        dest.writeString(altFileName);
        dest.writeString(remark);
        dest.writeInt(schemaVersion);
        dest.writeInt(quality);
        dest.writeString(extra);
        dest.writeInt(subStatus);
        dest.writeString(localHash);
        dest.writeString(remoteHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds key from the two ids, e.g. "u1" and "v9" give "u1_v9"; a null id appears as the text
     * "null" in the key.
     */
    public DownloadObject(String ownerId, String itemId) {
        this.ownerId = ownerId;
        this.itemId = itemId;
        this.key = ownerId + "_" + itemId;
    }

    /**
     * Two objects are equal when the other's ownerId and itemId are both non-empty and match this
     * one's; otherwise only the same instance is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadObject) {
            DownloadObject other = (DownloadObject) o;
            if (!TextUtils.isEmpty(other.ownerId) && !TextUtils.isEmpty(other.itemId)) {
                return other.ownerId.equals(ownerId) && other.itemId.equals(itemId);
            } else {
                return super.equals(o);
            }
        }
        return super.equals(o);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Stores the code, then maps it to the enum, e.g. 2 becomes FINISHED and 5 PAUSING; a code
     * outside -1 to 10 keeps the new statusCode but leaves status as it was.
     */
    @Override
    public void setStatusCode(int status) {
        this.statusCode = status;
        switch (status) {
            case -1:
                this.status = DownloadStatus.WAITING;
                break;
            case 6:
                this.status = DownloadStatus.DELETE;
                break;
            case 1:
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 3:
                this.status = DownloadStatus.FAILED;
                break;
            case 2:
                this.status = DownloadStatus.FINISHED;
                break;
            case 7:
                this.status = DownloadStatus.PAUSING_NO_NETWORK;
                break;
            case 8:
                this.status = DownloadStatus.PAUSING_NO_WIFI;
                break;
            case 4:
                this.status = DownloadStatus.STARTING;
                break;
            case 0:
                this.status = DownloadStatus.DEFAULT;
                break;
            case 9:
                this.status = DownloadStatus.PAUSING_SDFULL;
                break;
            case 10:
                this.status = DownloadStatus.PAUSING_SDREMOVE;
                break;
            case 5:
                this.status = DownloadStatus.PAUSING;
                break;
            default:
                break;
        }
    }

    /**
     * Resume, pause and retry are all reported as supported for every download.
     */
    @Override
    public boolean isSupportResume() {
        return true;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getSaveDir() {
        return saveDir;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    /**
     * Converts the percentage back to bytes: totalBytes 200 at 25.0 percent gives 50.
     */
    @Override
    public long getProgressBytes() {
        return (long) (totalBytes * progress / 100);
    }

    /**
     * Delegates on each call to StorageUtils2 with the context held by DownloadConfig.
     */
    @Override
    public boolean isSdFull() {
        return StorageUtils2.isSDFull(DownloadConfig.getContext());
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDisplayFileName() {
        return fileName;
    }

    /**
     * altFileName wins when non-empty; otherwise the path is saveDir joined with fileName.
     */
    public String getFilePath() {

        if (!TextUtils.isEmpty(altFileName)) {
            return new File(saveDir, altFileName).getAbsolutePath();
        }
        return new File(saveDir, fileName).getAbsolutePath();
    }

    /**
     * Picks the same name getFilePath would use and passes it through stripSuffix.
     */
    public String getBaseName() {
        return !TextUtils.isEmpty(altFileName) ? stripSuffix(altFileName) : stripSuffix(fileName);
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getItemId() {
        return itemId;
    }

    public int compareByCreateTime(DownloadObject another) {
        return Long.compare(this.createTime, another.createTime);
    }


    /**
     * Sums hash codes of the non-empty ids, so objects equal by ownerId and itemId share a hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += TextUtils.isEmpty(ownerId) ? 0 : ownerId.hashCode();
        hash += TextUtils.isEmpty(itemId) ? 0 : itemId.hashCode();
        return hash;
    }

    /**
     * Shallow field copy via Object.clone; if that throws CloneNotSupportedException, the same
     * instance is returned instead of a copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            obj = this;
        }
        return obj;
    }

    @Override
    public int compareTo(Object another) {
        return compareByCreateTime((DownloadObject) another);
    }

    /**
     * 根据开始时间排序，由早到晚
     */
    public static class AscendingStartTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareStartTime((DownloadObject) lhs, (DownloadObject) rhs);
        }

        /**
         * Earlier startTime sorts first: lhs 100 and rhs 200 give -1; equal start times also give
         * -1.
         */
        public final int compareStartTime(DownloadObject lhs, DownloadObject rhs) {
            return rhs.startTime >= lhs.startTime ? -1 : 1;
        }

    }

    /**
     * 根据开始时间排序，由晚到早
     */
    public static class DescendingStartTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareStartTime((DownloadObject) lhs, (DownloadObject) rhs);
        }

        /**
         * Reverse of the ascending rule: lhs 100 and rhs 200 give 1, putting the later start
         * first.
         */
        public final int compareStartTime(DownloadObject lhs, DownloadObject rhs) {
            return rhs.startTime >= lhs.startTime ? 1 : -1;
        }
    }

    /**
     * Copies only when other equals this by ids, so a record is refreshed from the same download
     * and never overwritten by another; key, createTime, lastError and newUrl are not copied.
     */
    public void copyFrom(DownloadObject other) {
        if (!other.equals(this)) {
            return;
        }

        this.dbId = other.dbId;
        this.ownerId = other.ownerId;
        this.channelId = other.channelId;
        this.itemId = other.itemId;
        this.coverUrl = other.coverUrl;
        this.title = other.title;
        this.saveDir = other.saveDir;
        this.fileName = other.fileName;
        this.altFileName = other.altFileName;
        this.totalBytes = other.totalBytes;
        this.downloadedBytes = other.downloadedBytes;
        this.fileLength = other.fileLength;
        this.pausedReason = other.pausedReason;
        this.displayType = other.displayType;
        this.url = other.url;
        this.status = other.status;
        this.progress = other.progress;
        this.encryptKey = other.encryptKey;
        this.remark = other.remark;
        this.errorCode = other.errorCode;
        this.downloadMode = other.downloadMode;
        this.startTime = other.startTime;
        this.finishTime = other.finishTime;
        this.priority = other.priority;
        this.cookie = other.cookie;
        this.episodeTitle = other.episodeTitle;
        this.seriesId = other.seriesId;
        this.channelId = other.channelId;
        this.type = other.type;
        this.formatSuffix = other.formatSuffix;
        this.lastSpeed = other.lastSpeed;
        this.retryTimes = other.retryTimes;
        this.maxRetry = other.maxRetry;
        this.statusCode = other.statusCode;
        this.schemaVersion = other.schemaVersion;
        this.quality = other.quality;
        this.extra = other.extra;
        this.subStatus = other.subStatus;
        this.localHash = other.localHash;
        this.remoteHash = other.remoteHash;
    }

    private String stripSuffix(String name) {
        int pos = name.lastIndexOf("");
        return pos < 0 || pos >= name.length() ? name : TextUtils.equals(name.substring(pos + 1, name.length()), formatSuffix) ? name.substring(0, pos) : name;
    }

    /**
     * True only for suffixes that FileTypeUtils maps to MP4, WEBM or GP3.
     */
    public boolean isPlayableFormat() {
        FileTypeUtils.VideoType type = FileTypeUtils.VideoType.toConvertToFileTypeBySuffix(formatSuffix);
        return type == FileTypeUtils.VideoType.MP4 || type == FileTypeUtils.VideoType.WEBM || type == FileTypeUtils.VideoType.GP3;
    }

    /**
     * Finished is judged by downloadMode 2, not by status or statusCode.
     */
    public boolean isFinished() {
        return this.downloadMode == 2;
    }

    public boolean isDownloading() {
        return status == DownloadStatus.DOWNLOADING;
    }

    /**
     * Requires the literal suffix "video" as well as downloadMode 2.
     */
    public boolean isFinishedVideo() {
        return TextUtils.equals(formatSuffix, "video") && isFinished();
    }



    public String getId() {
        return key;
    }

    public int getDbId() {
        return dbId;
    }

    public String getName() {
        return fileName;
    }

    /**
     * Both this and getCompletedSize derive bytes from progress, not from the downloadedBytes
     * field.
     */
    public long getDownloadedBytes() {
        return getProgressBytes();
    }

    public long getCompletedSize() {
        return getProgressBytes();
    }

    public long getFileSize() {
        return totalBytes;
    }

    public String getSaveDirPath() {
        return saveDir;
    }

    public boolean isSdcardFull() {
        return isSdFull();
    }

    /**
     * Parses the code as a decimal int; null or a non-numeric string such as "abc" sets -1, while
     * "404" sets 404.
     */
    @Override
    public void setErrorCode(String code) {
        try {
            errorCode = code == null ? -1 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorCode = -1;
        }
    }

    /**
     * Read from settings on every call, defaulting to false when the flag was never stored.
     */
    @Override
    public boolean isWifiOnly() {
        return DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
    }
}

package com.mirovex.commponent.download;

import com.mirovex.v1.db.model.BbAdBean;
import com.mirovex.v1.db.model.BbAdInfo2;

import java.io.File;

import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * 下载任务信息：下载组件对外交换的任务，每个含义只有一个字段名
 */
public class DownloadTask {
    /** 任务id */
    public String id;
    /** 安装包的包名 */
    public String packageName;
    public String channelId;
    /** 下载地址 */
    public String downloadUrl;
    public String iconUrl;
    public String title;
    public String fileName;
    public String altFileName;
    public String saveDir;
    public String localHash;
    public String remoteHash;
    public String formatSuffix;
    public String remark;
    /** 附加数据，广告任务存广告的json */
    public String extra;
    /** 下载完成后校验安装包签名 */
    public boolean checkSign;
    public boolean highQuality;
    public int position;
    public String tag;
    public DownloadStatus status;
    public long totalSize;
    public long completeSize;
    public float progress;
    public long lastSpeed;
    public long startTime;
    public long finishTime;
    public int retryTimes;
    public int maxRetry;
    /** 播放时长 */
    public int lastError;
    public String episodeTitle;
    public int schemaVersion;
    /** 业务类型，游戏下载为 BB_GAME_PARAMS */
    public String bizType;
    /** 来源类型，决定完成后是否直接安装 */
    public int sourceType;

    public long getDownloadedSize() {
        return completeSize;
    }

    public String getFilePath() {
        if (saveDir == null || fileName == null) {
            return null;
        }
        return new File(saveDir, fileName).getAbsolutePath();
    }

    public BbAdInfo2 getAdInfo() {
        try {
            return extra == null ? null : GsonUtils.fromJson(extra, BbAdBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

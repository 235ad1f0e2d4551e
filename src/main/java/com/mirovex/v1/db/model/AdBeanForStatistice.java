/*
 * Holds per-ad tracking state as an abstract DBFlow model that concrete ad beans extend: view
 * time, whether a report is still due, the touch points and duration of a click, the rendered ad
 * size, and app-download progress, status, id and channel. Callers fill these through the
 * BbAdInfo2 setters and read them back through the matching getters. Only viewTime carries Gson
 * annotations, so among these fields only it is mapped when Gson is set to honour @Expose.
 */
package com.mirovex.v1.db.model;

import com.mirovex.commponent.download.DownloadStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public abstract class AdBeanForStatistice extends BaseModel implements BbAdInfo2, Serializable {
    @Expose
    @SerializedName("viewTime")
    private long viewTime;
    /**
     * 是否需要上报
     */
    private boolean needReport = true;

    private int clickDuration;
    private int downPosX;
    private int downPosY;
    private int upPosX;
    private int upPosY;
    /**
     * Protected so subclasses can read the raw stored size; BbAdBean's getters fall back to the
     * video size when these are 0 or negative.
     */
    protected int adWidth;
    protected int adHeight;

    private int appDownloadProgressBar;

    /**
     * Stays null until setAppStatus is called.
     */
    private DownloadStatus appStatus;

    /**
     * Protected because BbAdBean.setVaildCreativeId writes it directly instead of calling the
     * setter.
     */
    protected String apkDownloadId;
    private String apkChannel;
    private String ads_appid;

    private boolean rewardVerify;

    /**
     * Holds -1 until setStartType is first called.
     */
    private int startType = -1;

    /**
     * Stores one touch: down point (x1, y1), up point (x2, y2) and press duration. Width and
     * height replace the stored ad size only when positive, so 0 or a negative value keeps the
     * size already set. For example, (120, 10, 20, 15, 25, 0, 300) leaves adWidth unchanged and
     * sets adHeight to 300.
     */
    @Override
    public void setTrackReplaceForXy(int clickDuration, int x1, int y1, int x2, int y2, int width, int height) {
        if(width > 0){
            setAdWidth(width);
        }
        if(height > 0){
            setAdHeight(height);
        }
        this.clickDuration = clickDuration;
        downPosX = x1;
        downPosY = y1;
        upPosX = x2;
        upPosY = y2;
    }

    @Override
    public String getAds_appid() {
        return ads_appid;
    }

    @Override
    public void setAds_appid(String ads_appid) {
        this.ads_appid = ads_appid;
    }

    public int getClickDuration() {
        return clickDuration;
    }

    public void setClickDuration(int clickDuration) {
        this.clickDuration = clickDuration;
    }

    @Override
    public int getDownPosX() {
        return downPosX;
    }

    public void setDownPosX(int downPosX) {
        this.downPosX = downPosX;
    }

    @Override
    public int getDownPosY() {
        return downPosY;
    }

    public void setDownPosY(int downPosY) {
        this.downPosY = downPosY;
    }

    @Override
    public int getUpPosX() {
        return upPosX;
    }

    public void setUpPosX(int upPosX) {
        this.upPosX = upPosX;
    }

    @Override
    public int getUpPosY() {
        return upPosY;
    }

    public void setUpPosY(int upPosY) {
        this.upPosY = upPosY;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    @Override
    public void setAppDownloadProgressBar(int appDownloadProgressBar) {
        this.appDownloadProgressBar = appDownloadProgressBar;
    }

    @Override
    public int getAppDownloadProgressBar() {
        return appDownloadProgressBar;
    }

    @Override
    public String getApkDownloadId() {
        return apkDownloadId;
    }

    public void setApkDownloadId(String apkDownloadId) {
        this.apkDownloadId = apkDownloadId;
    }

    @Override
    public DownloadStatus getAppStatus() {
        return appStatus;
    }

    @Override
    public void setAppStatus(DownloadStatus appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public boolean isNeedReport() {
        return needReport;
    }

    @Override
    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    @Override
    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    @Override
    public long getViewTime() {
        return viewTime;
    }

    @Override
    public boolean isRewardVerify() {
        return rewardVerify;
    }

    @Override
    public void setRewardVerify(boolean rewardVerify) {
        this.rewardVerify = rewardVerify;
    }

    @Override
    public String getApkChannel() {
        return apkChannel;
    }

    @Override
    public void setApkChannel(String apkChannel) {
        this.apkChannel = apkChannel;
    }

    @Override
    public int getStartType() {
        return startType;
    }

    @Override
    public void setStartType(int type) {
        startType = type;
    }


}

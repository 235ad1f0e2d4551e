/*
 * Gson-mapped body of one API ad, grouping main creative info, app info, video info and report
 * URLs with an integer abxx field. BbAdBean reads these parts to resolve its title, description,
 * size, click type and download details.
 */
package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbAdApi implements Serializable {
    public BbAdInfo getAdsMain() {
        return adsMain;
    }

    public void setAdsMain(BbAdInfo adsMain) {
        this.adsMain = adsMain;
    }

    public BbAdAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(BbAdAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public BbAdVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BbAdVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public BbAdMonitorInfo getReportUrls() {
        return reportUrls;
    }

    public void setReportUrls(BbAdMonitorInfo reportUrls) {
        this.reportUrls = reportUrls;
    }

    /**
     * Gson leaves each nested object null when its key is absent from the JSON, so readers such as
     * BbAdBean check for null before using it.
     */
    @Expose
    @SerializedName("adsMain")
    private BbAdInfo adsMain;
    @Expose
    @SerializedName("appInfo")
    private BbAdAppInfo appInfo;
    @Expose
    @SerializedName("videoInfo")
    private BbAdVideoInfo videoInfo;
    @Expose
    @SerializedName("reportUrls")
    private BbAdMonitorInfo reportUrls;

    public int getAbxx() {
        return abxx;
    }

    public void setAbxx(int abxx) {
        this.abxx = abxx;
    }

    @Expose
    @SerializedName("abxx")
    private int abxx;



}

/*
 * Serializable Gson model of tracking URL arrays, one array per ad, download, install, app-open or
 * video event, with short JSON keys mapped by @SerializedName. Besides the arrays it holds a
 * single_report flag and two int settings with defaults, monitoring_times at 1 and
 * deeplink_succ_url_time at 2000. Every accessor reads or writes its field directly, with no
 * checks.
 */
package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbAdMonitorInfo implements Serializable{
    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer, and a
     * payload without "monitoring_times" leaves the value at 1.
     */
    @Expose
    @SerializedName("monitoring_times")
    private int monitoring_times= 1;
    /**
     * 监控事件
     */
    @Expose
    @SerializedName("show")
    private String[] impression_tracking_url;

    /**
     * Each array takes its data from the JSON key named above it, e.g. "click" fills
     * click_tracking_url. A key missing from the payload leaves its array null, so callers must
     * check before iterating.
     */
    @Expose
    @SerializedName("click")
    private String[] click_tracking_url;

    @Expose
    @SerializedName("deeplink")
    private String[] deeplink;

    @Expose
    @SerializedName("skip")
    private String[] skip;

    /**
     * When "single_report" is absent this stays false, the boolean default.
     */
    @Expose
    @SerializedName("single_report")
    private boolean single_report;

    @Expose
    @SerializedName("downstart")
    private String[] downstart;

    @Expose
    @SerializedName("downend")
    private String[] downend;

    @Expose
    @SerializedName("installstart")
    private String[] installstart;

    @Expose
    @SerializedName("installend")
    private String[] installend;

    @Expose
    @SerializedName("appopen")
    private String[] appopen;

    @Expose
    @SerializedName("videoloaded")
    private String[] videoloaded;

    @Expose
    @SerializedName("videostart")
    private String[] videostart;
    @Expose
    @SerializedName("videoquarter")
    private String[] videoquarter;
    @Expose
    @SerializedName("videomiddle")
    private String[] videomiddle;
    @Expose
    @SerializedName("videothreequarters")
    private String[] videothreequarters;
    @Expose
    @SerializedName("videoend")
    private String[] videoend;

    @Expose
    @SerializedName("videopause")
    private String[] videopause;
    @Expose
    @SerializedName("videogoon")
    private String[] videogoon;
    @Expose
    @SerializedName("videoclose")
    private String[] videoclose;
    @Expose
    @SerializedName("videomute")
    private String[] videomute;
    @Expose
    @SerializedName("videounmute")
    private String[] videounmute;

    @Expose
    @SerializedName("videofull")
    private String[] videofull;

    /**
     * A payload without this key keeps 2000. An explicit 0 in the JSON replaces it with 0.
     */
    @Expose
    @SerializedName("deeplink_succ_url_time")
    private int deeplink_succ_url_time=2000;

    @Expose
    @SerializedName("appopenfail")
    private String[] appopenfail;
    @Expose
    @SerializedName("appopenstart")
    private String[] appopenstart;
    /**
     * The boolean getter uses the "is" prefix while the setter keeps "set", so both follow the
     * field name single_report.
     */
    public boolean isSingle_report(){
        return single_report;
    }
    public void setSingle_report(boolean single_report) {
        this.single_report = single_report;
    }
    public int getMonitoring_times() {
        return monitoring_times;
    }

    public void setMonitoring_times(int monitoring_times) {
        this.monitoring_times = monitoring_times;
    }

    /**
     * These getters hand back the stored array itself, so a caller that changes an element changes
     * this object's data.
     */
    public String[] getImpression_tracking_url() {
        return impression_tracking_url;
    }

    public void setImpression_tracking_url(String[] impression_tracking_url) {
        this.impression_tracking_url = impression_tracking_url;
    }

    public String[] getClick_tracking_url() {
        return click_tracking_url;
    }

    public void setClick_tracking_url(String[] click_tracking_url) {
        this.click_tracking_url = click_tracking_url;
    }

    public String[] getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String[] deeplink) {
        this.deeplink = deeplink;
    }

    public String[] getSkip() {
        return skip;
    }

    public void setSkip(String[] skip) {
        this.skip = skip;
    }

    public String[] getDownstart() {
        return downstart;
    }

    public void setDownstart(String[] downstart) {
        this.downstart = downstart;
    }

    public String[] getDownend() {
        return downend;
    }

    public void setDownend(String[] downend) {
        this.downend = downend;
    }

    public String[] getInstallstart() {
        return installstart;
    }

    public void setInstallstart(String[] installstart) {
        this.installstart = installstart;
    }

    public String[] getInstallend() {
        return installend;
    }

    public void setInstallend(String[] installend) {
        this.installend = installend;
    }

    public String[] getAppopen() {
        return appopen;
    }

    public void setAppopen(String[] appopen) {
        this.appopen = appopen;
    }
    public String[] getVideoloaded() {
        return videoloaded;
    }

    public void setVideoloaded(String[] videoloaded) {
        this.videoloaded = videoloaded;
    }

    public String[] getVideostart() {
        return videostart;
    }

    public void setVideostart(String[] videostart) {
        this.videostart = videostart;
    }

    public String[] getVideoquarter() {
        return videoquarter;
    }

    public void setVideoquarter(String[] videoquarter) {
        this.videoquarter = videoquarter;
    }

    public String[] getVideomiddle() {
        return videomiddle;
    }

    public void setVideomiddle(String[] videomiddle) {
        this.videomiddle = videomiddle;
    }

    public String[] getVideothreequarters() {
        return videothreequarters;
    }

    public void setVideothreequarters(String[] videothreequarters) {
        this.videothreequarters = videothreequarters;
    }

    public String[] getVideoend() {
        return videoend;
    }

    public void setVideoend(String[] videoend) {
        this.videoend = videoend;
    }

    public String[] getVideopause() {
        return videopause;
    }

    public void setVideopause(String[] videopause) {
        this.videopause = videopause;
    }

    public String[] getVideogoon() {
        return videogoon;
    }

    public void setVideogoon(String[] videogoon) {
        this.videogoon = videogoon;
    }

    public String[] getVideoclose() {
        return videoclose;
    }

    public void setVideoclose(String[] videoclose) {
        this.videoclose = videoclose;
    }

    public String[] getVideomute() {
        return videomute;
    }

    public void setVideomute(String[] videomute) {
        this.videomute = videomute;
    }

    public String[] getVideounmute() {
        return videounmute;
    }

    public void setVideounmute(String[] videounmute) {
        this.videounmute = videounmute;
    }

    public String[] getVideofull() {
        return videofull;
    }

    public void setVideofull(String[] videofull) {
        this.videofull = videofull;
    }

    /**
     * This returns the parsed value, or 2000 when the payload left it out.
     */
    public int getDeeplink_succ_url_time() {
        return deeplink_succ_url_time;
    }

    public void setDeeplink_succ_url_time(int deeplink_succ_url_time) {
        this.deeplink_succ_url_time = deeplink_succ_url_time;
    }

    public String[] getAppopenfail() {
        return appopenfail;
    }

    public void setAppopenfail(String[] appopenfail) {
        this.appopenfail = appopenfail;
    }

    /**
     * Like every array getter here, this returns null when the "appopenstart" key was absent.
     */
    public String[] getAppopenstart() {
        return appopenstart;
    }

    public void setAppopenstart(String[] appopenstart) {
        this.appopenstart = appopenstart;
    }
}

/*
 * Concrete ad record parsed by Gson from server JSON, adding placement and ad-slot fields to the
 * tracking state inherited from AdBeanForStatistice. Display values are derived, not stored. Title
 * and description fall back through the nested BbAdApi's main info, then video info, then app
 * info. Width and height fall back to the video's size. setVaildCreativeId derives a download id
 * from the ad id and download URL and fills in a missing app name and package.
 * updateDownloadCardView copies a DownloadTask's progress and status into the inherited download
 * fields.
 */
package com.mirovex.v1.db.model;

import android.content.Context;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.deviceinfo.AppContext;
import game.yixia.tv.cplibrary.R;

import video.yixia.tv.lab.system.AppUtils;
import com.obdezo.StringUtils2;

public class BbAdBean extends AdBeanForStatistice {

    /**
     * Has no Gson annotations, so it is set only through set_id and not from JSON.
     */
    private int _id;

    @Override
    public int getAxlc() {
        return axlc;
    }

    public void setAxlc(int axlc) {
        this.axlc = axlc;
    }

    @Expose
    @SerializedName("axlc")

    private int axlc;

    @Expose
    @SerializedName("ads_position")
    private int ads_position;

    @Expose
    @SerializedName("id")
    private String id;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Expose
    @SerializedName("monitoring_times")
    private int monitoring_times;

    @Expose
    @SerializedName("view_id")
    private String view_id;

    @Override
    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    //广告描述信息
    @Expose
    @SerializedName("desc")
    private String desc;

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Expose
    @SerializedName("ads_master")
    private String ads_master;
    @Override
    public String getAds_master() {
        return ads_master;
    }
    public void setAds_master(String ads_master) {
        this.ads_master = ads_master;
    }

    @Expose
    @SerializedName("ads_pid")
    private String ads_pid;
    @Override
    public String getAds_pid() {
        return ads_pid;
    }
    public void setAds_pid(String ads_pid) {
        this.ads_pid = ads_pid;
    }

    @Expose
    @SerializedName("ads_pid_type")
    private int ads_pid_type;
    @Override
    public int getAds_pid_type() {
        return ads_pid_type;
    }

    public void setAds_pid_type(int ads_pid_type) {
        this.ads_pid_type = ads_pid_type;
    }

    //广告位ID
    @Expose
    @SerializedName("ads_pos_id")
    private int ads_pos_id;
    @Override
    public int getAds_pos_id() {
        return ads_pos_id;
    }

    @Override
    public void setAds_pos_id(int ads_pos_id) {
        this.ads_pos_id = ads_pos_id;
    }

    //广告位名称
    @Expose
    @SerializedName("ads_pos_name")
    private String ads_pos_name;
    @Override
    public String getAds_pos_name() {
        return ads_pos_name;
    }

    public void setAds_pos_name(String ads_pos_name) {
        this.ads_pos_name = ads_pos_name;
    }

    @Expose
    @SerializedName("ads_pos_desc")
    private String ads_pos_desc;
    @Override
    public String getAds_pos_desc() {
        return ads_pos_desc;
    }

    public void setAds_pos_desc(String ads_pos_desc) {
        this.ads_pos_desc = ads_pos_desc;
    }


    //广告播放-体验到期时间
    @Expose
    @SerializedName("play_expire_time")
    private String play_expire_time;
    @Override
    public String getPlay_expire_time() {
        return play_expire_time;
    }

    public void setPlay_expire_time(String play_expire_time) {
        this.play_expire_time = play_expire_time;
    }

    //广告接入方式
    @Expose
    @SerializedName("ads_access_method")
    private String ads_access_method;
    @Override
    public String getAds_access_method() {
        return ads_access_method;
    }

    public void setAds_access_method(String ads_access_method) {
        this.ads_access_method = ads_access_method;
    }

    /**
     * Mapped from the apiAds key and null when that key is absent; the derived getters below check
     * for that before descending into it.
     */
    @Expose
    @SerializedName("apiAds")
    private BbAdApi bbAdApi;

    @Override
    public BbAdApi getBbAdApi() {
        return bbAdApi;
    }

    public void setBbAdApi(BbAdApi bbAdApi) {
        this.bbAdApi = bbAdApi;
    }


    public void setMonitoring_times(int monitoring_times) {
        this.monitoring_times = monitoring_times;
    }

    public int getMonitoring_times() {

        return monitoring_times;
    }

    /**
     * Keeps 2 when the JSON has no pre_load_mum key, because Gson builds this bean with its
     * no-argument constructor and does not touch fields whose keys are absent.
     */
    @Expose
    @SerializedName("pre_load_mum")
    private int pre_load_mum = 2;

    @Override
    public int getPre_load_mum() {
        return pre_load_mum;
    }

    public void setPre_load_mum(int pre_load_mum) {
        this.pre_load_mum = pre_load_mum;
    }

    @Override
    public int getAds_position() {
        return ads_position;
    }

    public void setAds_position(int ads_position) {
        this.ads_position = ads_position;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    @Expose
    @SerializedName("placementId")
    private String placementId;
    @Override
    public String getPlacementId() {
        return placementId;
    }
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    @Expose
    @SerializedName("settle_open")
    private int settle_open;

    @Override
    public int getSettle_open() {
        return settle_open;
    }

    public void setSettle_open(int settle_open) {
        this.settle_open = settle_open;
    }

    /**
     * Returns the stored width when it is positive. Otherwise, if API video info exists, it
     * returns the video's width: adWidth 0 with a video width of 720 gives 720. Without video
     * info, the non-positive stored value is returned as is.
     */
    @Override
    public int getAdWidth(){
        if(adWidth <= 0 && bbAdApi != null && bbAdApi.getVideoInfo() != null){
            return bbAdApi.getVideoInfo().getVideoWidth();
        }
        return adWidth;
    }

    /**
     * Same fallback as getAdWidth, using the video's height.
     */
    @Override
    public int getAdHeight(){
        if(adHeight <= 0 && bbAdApi != null && bbAdApi.getVideoInfo() != null){
            return bbAdApi.getVideoInfo().getVideoHeight();
        }
        return adHeight;
    }

    /**
     * Returns the first non-empty title in this order: main ad title, video title, app name. If
     * none is present, including when bbAdApi is null, it uses the app_name string resource.
     */
    @Override
    public String getAdsTitle() {
        BbAdInfo adBean = bbAdApi == null ? null : bbAdApi.getAdsMain();
        BbAdVideoInfo videoBean = bbAdApi == null ? null : bbAdApi.getVideoInfo();
        BbAdAppInfo appBean = bbAdApi == null ? null : bbAdApi.getAppInfo();
        if (adBean != null && !TextUtils.isEmpty(adBean.getAdsTitle())) {//优先取bbAdApi.adsMain中的标题
            return adBean.getAdsTitle();
        } else if (videoBean != null && !TextUtils.isEmpty(videoBean.getVideoTitle())) {
            return videoBean.getVideoTitle();
        } else if (appBean != null && !TextUtils.isEmpty(appBean.getAppName())) {
            return appBean.getAppName();
        } else {
            return AppContext.getContext().getString(R.string.app_name);
        }
    }

    /**
     * Same order as getAdsTitle, using main ad description, video description, then app
     * description. Here the last fallback is the bean's own desc field, which may itself be null.
     */
    @Override
    public String getAdsDesc() {
        BbAdInfo adBean = bbAdApi == null ? null : bbAdApi.getAdsMain();
        BbAdVideoInfo videoBean = bbAdApi == null ? null : bbAdApi.getVideoInfo();
        BbAdAppInfo appBean = bbAdApi == null ? null : bbAdApi.getAppInfo();
        if (adBean != null && !TextUtils.isEmpty(adBean.getAdsDesc())) {//优先取bbAdApi.adsMain中的描述
            return adBean.getAdsDesc();
        } else if (videoBean != null && !TextUtils.isEmpty(videoBean.getVideoDesc())) {
            return videoBean.getVideoDesc();
        } else if (appBean != null && !TextUtils.isEmpty(appBean.getAppDesc())) {
            return appBean.getAppDesc();
        } else {
            return desc;
        }
    }

    /**
     * Passes the main info's clickType through unchanged, or gives 0 when there is no API main
     * info.
     */
    @Override
    public int getJump_type() {
        if( bbAdApi != null && bbAdApi.getAdsMain() != null) {
            return bbAdApi.getAdsMain().getClickType();
        }
        return 0;
    }

    /**
     * The bean counts as usable only when view_id is non-null and non-empty.
     */
    @Override
    public boolean checkAvailable() {
        return !StringUtils2.isEmpty(view_id);
    }

    /**
     * Clamps the total to at least 0 and the downloaded size to between 0 and total, so the
     * computed progress stays within 0 to 100. It then copies the task's status and package name
     * into this bean. A finished download whose package is already installed is finally reported
     * as INSTALL.
     */
    @Override
    public void updateDownloadCardView(Context context, DownloadTask task) {
        long totalSize = Math.max(0, task.totalSize);
        long curSize = Math.min(Math.max(0, task.getDownloadedSize()), totalSize);
        StringBuffer zongSize = new StringBuffer();
        zongSize.append(StringUtils2.formatSize(curSize))
                .append("/")
                .append(StringUtils2.formatSize(totalSize));
        // When the total is 0, the progress is left unchanged so the division below never runs
        // with a zero divisor.
        if (totalSize != 0) {
            // Multiplying before dividing keeps integer precision: 500 of 2000 bytes gives 50000 /
            // 2000 = 25, where dividing first would give 0.
            setAppDownloadProgressBar((int) (100 * curSize / totalSize));
        }
        setAppStatus(task.status);
        // The task's package overwrites whatever the app info held, so the installed check below
        // tests the task's package.
        bbAdApi.getAppInfo().setAppPakcage(task.packageName);

        // The INSTALL check runs after the status copy, so it overrides FINISHED only when the
        // package is found installed.
        if (task.status == DownloadStatus.FINISHED &&
                AppUtils.isInstalled(context, bbAdApi.getAppInfo().getAppPakcage())) {
            setAppStatus(DownloadStatus.INSTALL);
        }
    }

    /**
     * Runs three steps in order. First, an empty app name gets the app_name resource. Next,
     * apkDownloadId is rebuilt from id plus download URL when main info exists. Last, that id
     * becomes the package name when none is set, so the id must be computed before the package
     * fallback reads it.
     */
    @Override
    public void setVaildCreativeId() {

        BbAdAppInfo appInfo = bbAdApi != null ? bbAdApi.getAppInfo() : null;
        BbAdInfo adsMain = bbAdApi != null ? bbAdApi.getAdsMain() : null;
        if (appInfo != null && TextUtils.isEmpty(appInfo.getAppName())) {//如果appName为空，则使用默认名
            appInfo.setAppName(AppContext.getContext().getString(R.string.app_name));
        }
        if (adsMain != null) {
            StringBuilder adUniqueId = new StringBuilder();
            // StringBuilder appends the text null for a null id, so a missing id still yields a
            // hash.
            adUniqueId.append(id);
            // A null or empty download URL adds nothing, so the id alone determines the hash.
            String url = TextUtils.isEmpty(adsMain.getDownLoadUrl())?"":adsMain.getDownLoadUrl();
            adUniqueId.append(url);
            // Math.abs drops the sign of the string hash, and the result is stored as decimal
            // text. The same id and URL pair therefore gives the same download id on every call.
            apkDownloadId = String.valueOf(Math.abs(adUniqueId.toString().hashCode()));
        }
        // If main info was null, apkDownloadId keeps its earlier value, possibly null, and that
        // value is what gets copied here.
        if (appInfo != null && StringUtils2.isEmpty(appInfo.getAppPakcage())) {
            appInfo.setAppPakcage(apkDownloadId);
        }
    }

}

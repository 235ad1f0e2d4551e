/*
 * Base for a single loaded ad item: it keeps the placement pid and a creation time, and answers
 * every other ThridSdkAdBean query with an empty default (null, 0, false or no-op). A platform
 * subclass overrides the getters and actions its SDK provides. getSdkAdType has no body here, so
 * each subclass must supply it. Callers read the pid, pattern type, jump type and expiry from any
 * subclass without knowing which platform produced it.
 */
package com.lanveto.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 信息流
 */
public abstract class AbsThridSdkAdBean implements ThridSdkAdBean {

    /**
     * Set by the constructor and replaceable by setPid; getPid returns whatever was stored last.
     */
    protected String pid;

    /**
     * Milliseconds since boot, including deep sleep, taken when the bean is created; compare it
     * only with other SystemClock.elapsedRealtime values, not with wall-clock time.
     */
    protected long expireTimestamp = SystemClock.elapsedRealtime();

    public AbsThridSdkAdBean(String adPid) {
        pid = adPid;
    }

    @Override
    public int getAdSource() {
        return 0;
    }

    @Override
    public void setAdSource(int adSource) {

    }

    @Override
    public boolean isMediaData() {
        return false;
    }

    //非必要
    @Override
    public String getAdLogoUrl() {
        return null;
    }

    //非必要
    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    //非必要
    @Override
    public String getBrandName() {
        return null;
    }


    //非必要
    @Override
    public long getAppSize() {
        return 0;
    }

    //非必要
    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    //取值范围ThridSdkAdBean.AD_CREATIVE_TYPE_1~10三方帖子插入类型,默认1
    @Override
    public int getAdPatternType() {
        // Default for subclasses that do not override it: type 1 of the 1 to 10 range.
        return ThridSdkAdBean.AD_CREATIVE_TYPE_1;
    }

    @Override
    public String getHtmlSnippet() {
        return null;
    }

    @Override
    public int getJumpType() {
        // Default jump of 1, which opens a URL in a WebView, taken from the AdJump constants.
        return AdJumpWebView;
    }

    @Override
    public void recordImpression(View view, int adItemPosition, int adCardPosition, long adStartExposureTimeStamp, long adExposureTimeStamp) {

    }

    @Override
    public void handleClick(View view, int sourceType) {

    }

    @Override
    public void handleClick(View view, int downX, int downY, int upX, int upY) {

    }
    @Override
    public Object getSdkAdParams(Object... objs) {
        return null;
    }

    @Override
    public Object setSdkAdParams(Object... objs) {
        return null;
    }

    @Override
    public void negativeFeedback() {

    }
    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }


    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public double getAppPrice() {
        return 0;
    }



    @Override
    public View bindMediaView(Object... objs) {
        return null;
    }

    @Override
    public View bindAdToView(Object... objs) {
        return null;
    }


    @Override
    public void onLifeCycle(int cycleType) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }


    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public boolean showInteractionAd(Activity activity) {
        return false;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }


    /**
     * Implements the interface's getExpressAdView without the annotation; null means there is no
     * ready-made view.
     */
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public void render(Activity ac, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd) {

    }

    @Override
    public View getRenderView(ViewGroup adContainer, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd) {
        return null;
    }

    //一下庞杂，专门宣传版块的
    //激励视频跟广告位的id对应的
    @Override
    public boolean showRewardVideoAd(Activity activity) {
        // Returns false unless a subclass can show a reward video; showFullScreenVideoAd below has
        // the same default.
        return false;
    }

    @Override
    public boolean showFullScreenVideoAd(Activity activity) {
        return false;
    }

    @Override
    public long getExpireTimestamp() {
        // Returns the creation-time value unless a subclass changes the field.
        return expireTimestamp;
    }
}

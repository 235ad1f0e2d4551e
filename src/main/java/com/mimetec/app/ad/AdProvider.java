/*
 * Base class for ad SDK wrappers. A subclass sets adSdk in createAdSdk and overrides the code
 * getters for the formats it serves. Each show method first checks the ad's ads_pid_type against
 * that format's code through matches, then builds an AdSdkConfig with buildConfig and forwards the
 * call to adSdk. The shared requestCallBack sends request and response statistics for every SDK
 * call. Native and feed ads go through a per-slot cache: showAdOfType loads into it, getAdBean
 * takes fresh entries out, and showExpressAd uses both.
 */
package com.mimetec.app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThirdSdkAdRequestImpl;
import com.lanveto.ad.ThridSdkAdBean;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mirovex.v1.db.model.BbAdInfo2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import video.yixia.tv.ad.AppIdConfig;

/**
 * Contract each ad SDK wrapper implements, so callers can drive splash, banner, native, reward and
 * interaction ads without knowing which SDK is behind them. The show methods return a boolean
 * telling the caller whether the ad was handed off for display.
 * <p>
 * A provider takes an ad only when the ad's ads_pid_type is one of the codes it returns for that
 * format; it then builds the SDK config from the ad and hands the request to its adSdk, whose
 * requests and answers are reported through StatisticsDeliver.
 */
public abstract class AdProvider {
    /**
     * Null until a subclass's createAdSdk assigns it. While it is null, matches returns false, so
     * every show method returns false without calling it.
     */
    protected ThirdSdkAdRequestImpl adSdk;
    /** Loaded native ads, by ads_pos_id and pid, until getAdBean hands them out. */
    private final Map<String, List<ThridSdkAdBean>> nativeAds = new HashMap<>();

    /**
     * Passed to every SDK load or show call. Requests and responses are reported to
     * StatisticsDeliver, and the response's code and message are read out of the varargs.
     */
    private final ThirdSdkAdAssistant.RequestCallBack requestCallBack = new ThirdSdkAdAssistant.RequestCallBack() {
        @Override
        public void onRequset(ThirdSdkAdAssistant.AdSdkConfig sdkConfig, Object... objs) {
            StatisticsDeliver.sendSdkRequestStatistics(sdkConfig);
        }

        @Override
        public void onResponse(ThirdSdkAdAssistant.AdSdkConfig sdkConfig, Object... objs) {
            StatisticsDeliver.sendSdkResponseStatistics(sdkConfig, code(objs), message(objs));
        }
    };

    public AdProvider() {
        // The base constructor calls this overridable method before the subclass's own field
        // initializers run. An override therefore sees only base-class state, and any subclass
        // field it writes is later reset by that field's initializer.
        createAdSdk();
    }

    public void createAdSdk() {
    }

    /**
     * Each format code defaults to -1. Because matches requires code > 0, a subclass that does not
     * override a getter never takes ads of that format.
     */
    protected int getSplashAdCode() {
        return -1;
    }

    protected int getRewardAdCode() {
        return -1;
    }

    protected int getBannerAdCode() {
        return -1;
    }

    protected int getInterstitialAdCode() {
        return -1;
    }

    protected int getFeedAdCode() {
        return -1;
    }

    protected int getNativeAdCode() {
        return -1;
    }

    public String getSdkInfo() {
        return "";
    }

    public String getSdkName() {
        // Defaults to getSdkInfo, which is an empty string unless overridden.
        return getSdkInfo();
    }

    public void initSdk(Context context) {
    }

    /** Called when the app is done with ads. */
    public void release() {
        // Drops every cached native ad list, for all slots, before the SDK is told the app is
        // ending.
        nativeAds.clear();
        if (adSdk != null) {
            adSdk.onAppDestory();
        }
    }

    /**
     * The key posId + "_" + pid matches the key showAdOfType fills. Every bean inspected is
     * removed, so stale beans are discarded and the returned bean is handed out only once. A bean
     * stays fresh while the elapsedRealtime since its stamp is under the manager's expire time.
     * For example, with a 30-minute limit, a bean stamped 40 minutes ago is removed and skipped.
     * Returns null when the slot has no list or no fresh bean.
     */
    public ThridSdkAdBean getAdBean(int posId, String pid) {
        List<ThridSdkAdBean> beans = nativeAds.get(posId + "_" + pid);
        if (beans != null) {
            long expireTime = ThirdSdkAdManager.getInstance().getExpireTime();
            for (Iterator<ThridSdkAdBean> it = beans.iterator(); it.hasNext(); ) {
                ThridSdkAdBean bean = it.next();
                // Removing before the age check takes the bean out whether it is returned or
                // thrown away as expired.
                it.remove();
                if (android.os.SystemClock.elapsedRealtime() - bean.getExpireTimestamp() < expireTime) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void showAd(int type, Activity activity, AppIdConfig appIdConfig, int adSpaceId) {
    }

    /** Loads native ads of the ad's slot into the cache that getAdBean reads. */
    public boolean showAdOfType(Activity activity, BbAdInfo2 adInfo, int width, int height) {
        // Accepts an ad whose type matches either the feed code or the native code.
        if (!isFeedAd(adInfo)) {
            return false;
        }
        String key = adInfo.getAds_pos_id() + "_" + adInfo.getAds_pid();
        List<ThridSdkAdBean> beans = nativeAds.get(key);
        // One list per slot lives across calls, so the SDK adds new beans to the same list that
        // getAdBean later drains.
        if (beans == null) {
            beans = new ArrayList<>();
            nativeAds.put(key, beans);
        }
        // The result is whatever the SDK's load call reports. The loaded beans arrive in the list
        // afterward, not in this return value.
        return adSdk.loadNativeExpressAd(activity, beans, buildConfig(adInfo), requestCallBack, width, height);
    }

    public boolean isAdReady(int showAdType) {
        return false;
    }

    public void initAdSdk(Context context) {
        if (adSdk != null) {
            // Does nothing until adSdk is set.
            adSdk.getAdManagerConfig(context);
        }
    }

    /** Called when the welcome screen goes (ThirdSdkAdManager.pauseAds). */
    public void prepare() {
        if (adSdk != null) {
            adSdk.onWelcomeDestory();
        }
    }

    public void destroyAd(ThridSdkAdBean mAdBean) {
        if (mAdBean != null) {
            mAdBean.onLifeCycle(ThridSdkAdBean.LIFE_CYCLE_DESTORY);
        }
    }

    public boolean showSplashAd(Activity activity, ViewGroup rootViewGroup, View skipView, View splashDefaultLayout, BbAdInfo2 adInfo, long timeout, ThirdSdkAdAssistant.SdkSplashADListener rootSplashADListener) {
        // Short-circuits, so the SDK is called only when the splash code matches the ad's type.
        return matches(adInfo, getSplashAdCode())
                && adSdk.fetchSplashAD(activity, rootViewGroup, skipView, splashDefaultLayout, timeout, buildConfig(adInfo), rootSplashADListener, requestCallBack);
    }

    public boolean showBannerAd(Activity activity, ViewGroup rootViewGroup, BbAdInfo2 bbAdFilterBanner, ThirdSdkAdAssistant.SdkExpressAdInteractionAd sdkExpressAdInteractionListener) {
        return matches(bbAdFilterBanner, getBannerAdCode())
                && adSdk.loadBannerAd(activity, rootViewGroup, buildConfig(bbAdFilterBanner), sdkExpressAdInteractionListener, requestCallBack, 0);
    }

    /** Shows a loaded native ad of the ad's slot in rootViewGroup; without one it loads one for next time. */
    public boolean showExpressAd(Activity activity, ViewGroup rootViewGroup, BbAdInfo2 adInfo, ThirdSdkAdAssistant.SdkExpressAdInteractionAd sdkExpressAdInteractionListener) {
        if (!isFeedAd(adInfo)) {
            return false;
        }
        // Looks up a cached bean for this slot.
        ThridSdkAdBean bean = getAdBean(adInfo.getAds_pos_id(), adInfo.getAds_pid());
        if (bean == null) {
            // Without a fresh bean, a load is started for a later call and this call returns
            // false.
            showAdOfType(activity, adInfo, ThirdSdkAdManager.getInstance().getNativeWidth(), ThirdSdkAdManager.getInstance().getNativeHeight());
            return false;
        }
        // Counts as shown only when the bean produced a render view.
        return bean.getRenderView(rootViewGroup, sdkExpressAdInteractionListener) != null;
    }

    public boolean showRewardAd(Activity activity, BbAdInfo2 currentRewardAd, ThirdSdkAdAssistant.SdkRewardADListener rouletteRtAdListener) {
        return matches(currentRewardAd, getRewardAdCode())
                && adSdk.requestRewardVideoAd(activity, buildConfig(currentRewardAd), rouletteRtAdListener, requestCallBack);
    }

    /** The full-screen video stands in for a reward video. */
    public boolean showRewardAdFallback(Activity activity, BbAdInfo2 currentRewardAd, ThirdSdkAdAssistant.SdkRewardADListener rouletteRtAdListener) {
        // Uses the interstitial code, not the reward code, because this path requests a
        // full-screen video.
        return matches(currentRewardAd, getInterstitialAdCode())
                && adSdk.requestFullScreenVideoAd(activity, buildConfig(currentRewardAd), rouletteRtAdListener, requestCallBack);
    }

    /** Loads one express ad and hands it to the listener's onInteractionAdLoad, or reports onError. */
    public boolean showInteractionAd(Activity activity, BbAdInfo2 currentAd, final ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAdListener) {
        if (!matches(currentAd, getInterstitialAdCode())) {
            return false;
        }
        // A list owned by this call alone, separate from the nativeAds cache.
        final List<ThridSdkAdBean> beans = new ArrayList<>();
        // Wraps requestCallBack so statistics are still sent, then adds the hand-off to the
        // caller's listener.
        return adSdk.loadNativeExpressAd(activity, beans, buildConfig(currentAd), new ThirdSdkAdAssistant.RequestCallBack() {
            @Override
            public void onRequset(ThirdSdkAdAssistant.AdSdkConfig sdkConfig, Object... objs) {
                requestCallBack.onRequset(sdkConfig, objs);
            }

            @Override
            public void onResponse(ThirdSdkAdAssistant.AdSdkConfig sdkConfig, Object... objs) {
                requestCallBack.onResponse(sdkConfig, objs);
                // 2001 no ad, 2003 load error; render results (2006/2007) belong to the shown ad
                if (code(objs) == 200 && !beans.isEmpty()) {
                    interactionAdListener.onInteractionAdLoad(beans.get(0));
                } else if (code(objs) == 2001 || code(objs) == 2003) {
                    interactionAdListener.onError(code(objs), message(objs));
                }
            }
        }, ThirdSdkAdManager.getInstance().getNativeWidth(), ThirdSdkAdManager.getInstance().getNativeHeight());
    }

    public int getAdStatus(int showAdType) {
        return 0;
    }

    public JSONObject getAdConfig(int showFrom) {
        return null;
    }

    /** The adapters answer onResponse(config, code, message). */
    private static int code(Object... objs) {
        // Returns 0 when the first argument is missing or not an Integer. For example, (2001, "no
        // fill") gives 2001, and message gives "no fill"; with a single argument the message is
        // "".
        return objs.length > 0 && objs[0] instanceof Integer ? (Integer) objs[0] : 0;
    }

    private static String message(Object... objs) {
        return objs.length > 1 ? String.valueOf(objs[1]) : "";
    }

    private boolean matches(BbAdInfo2 adInfo, int code) {
        // A null adSdk, a null ad or a non-positive code all give false.
        return adSdk != null && adInfo != null && code > 0 && adInfo.getAds_pid_type() == code;
    }

    private boolean isFeedAd(BbAdInfo2 adInfo) {
        return matches(adInfo, getFeedAdCode()) || matches(adInfo, getNativeAdCode());
    }

    private ThirdSdkAdAssistant.AdSdkConfig buildConfig(BbAdInfo2 adInfo) {
        ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
        config.setOpen(true);
        config.setPid(adInfo.getAds_pid());
        config.setPidType(adInfo.getAds_pid_type());
        // An ad without its own app id falls back to the SDK's app id.
        config.setAppid(android.text.TextUtils.isEmpty(adInfo.getAds_appid()) ? adSdk.getAppid() : adInfo.getAds_appid());
        config.setPosId(adInfo.getAds_pos_id());
        config.setPosition(adInfo.getAds_position());
        config.setViewId(adInfo.getView_id());
        config.setPlacementId(adInfo.getPlacementId());
        config.setMaster(adInfo.getAds_master());
        config.setDesc(adInfo.getAds_pos_desc());
        config.setAds_access_method(adInfo.getAds_access_method());
        return config;
    }

    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;

    int CODE_2001 = 2001;
    int CODE_2002 = 2002;
    int CODE_2003 = 2003;
    int CODE_2004 = 2004;
    int CODE_2005 = 2005;
    int CODE_2006 = 2006;

    int CODE_3001 = 3001;
    int CODE_4001 = 4001;
    int CODE_4004 = 4004;
    int CODE_4006 = 4006;

    int CODE_5001 = 5001;

    int CODE_6001 = 6001;

    int CODE_7001 = 7001;
    int CODE_7002 = 7002;

    int CODE_8001 = 8001;

    int CODE_8007 = 8007;

    int CODE_9001 = 9001;

    int CODE_9004 = 9004;
    int CODE_9005 = 9005;
    int CODE_9006 = 9006;
}

/*
 * Keeps an ordered list of ad providers, chosen at construction from ConfigChecks flags, and fans
 * each call out to it. Show and lookup methods try providers in list order and stop at the first
 * that accepts, so list order is priority. They return false or null when the list is empty or no
 * provider accepts. Lifecycle calls such as init, preload, pause and release go to every provider.
 * Layout, expiry and config values come from GlobalPrefs on first use and are then kept in fields.
 */
package com.mimetec.app.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;

import app.ads.provider.AggregateAdProvider;
import app.ads.provider.GdtAdProvider;
import app.ads.provider.GoogleAdProvider;
import app.ads.provider.KuaiShouAdProvider;
import app.ads.provider.MonetizeCatAdProvider;
import app.ads.provider.PaiAdProvider;
import app.ads.provider.SigmobAdProvider;
import app.ads.provider.TouTiaoAdProvider;
import app.config.ConfigChecks;

import com.mirovex.v1.db.model.BbAdInfo2;
import com.mimetec.app.global.GlobalPrefs;

import java.util.ArrayList;

import video.yixia.tv.lab.io.KGCrypto;

public class ThirdSdkAdManager {
    /**
     * Empty when ConfigChecks.isQmwakuang() is true, one aggregate provider when isKxzhaocha() is
     * true, and otherwise six providers plus a seventh unless one of three flags is set.
     */
    private final ArrayList<AdProvider> sdkList = new ArrayList();
    /**
     * -1 means not read yet for these three fields. A stored value of -1 would be read again from
     * preferences on every call.
     */
    private long expireTime = -1;
    private int nativeWidth = -1;
    private int nativeHeight = -1;
    /**
     * An empty string means not loaded; an empty decoded result leaves it empty, so the next call
     * reads preferences again.
     */
    private String cachedConfig = "";

    private static class SingletonHolder {
        static ThirdSdkAdManager instance = new ThirdSdkAdManager();
    }
    /**
     * Hands out the internal list itself, so changes made by callers affect every later dispatch.
     */
    public ArrayList<AdProvider> getSdkList() {
        return sdkList;
    }

    /**
     * The holder creates the instance when it is first loaded, so the null checks only matter if
     * the field is set to null somewhere.
     */
    public static ThirdSdkAdManager getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (SingletonHolder.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new ThirdSdkAdManager();
                }
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * The constructor is public, so a directly created manager gets its own provider list,
     * separate from the one behind getInstance.
     */
    public ThirdSdkAdManager() {
        if (ConfigChecks.isQmwakuang()) {

        } else if (ConfigChecks.isKxzhaocha()) {
            sdkList.add(new AggregateAdProvider());
        } else {
            sdkList.add(new GdtAdProvider());
            sdkList.add(new TouTiaoAdProvider());
            sdkList.add(new SigmobAdProvider());
            sdkList.add(new GoogleAdProvider());
            sdkList.add(new KuaiShouAdProvider());
            if (!ConfigChecks.isWzpintuTwo() && !ConfigChecks.isWzpintu() && !ConfigChecks.isCycq()) sdkList.add(new MonetizeCatAdProvider());
            sdkList.add(new PaiAdProvider());
        }
    }


    /**
     * 展示激励视频
     */
    public boolean showRewardAd(Activity activity, BbAdInfo2 adInfo2, final ThirdSdkAdAssistant.SdkRewardADListener CallBack) {
        // Each provider gets both its primary and fallback attempt before the next provider is
        // tried. With providers A and B the order is A.showRewardAd, A.showRewardAdFallback,
        // B.showRewardAd, B.showRewardAdFallback.
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                boolean needBreak = sdk.showRewardAd(activity, adInfo2, CallBack);
                if (needBreak) {
                    return true;
                }
                needBreak = sdk.showRewardAdFallback(activity, adInfo2, CallBack);
                if (needBreak) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示广告
     */
    public boolean showExpressAd(Activity activity, BbAdInfo2 adInfo2, final ThirdSdkAdAssistant.SdkExpressAdInteractionAd CallBack) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                boolean needBreak = sdk.showInteractionAd(activity, adInfo2, CallBack);
                if (needBreak) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载广告
     */
    public void loadNativeAd(Activity activity, BbAdInfo2 adInfo) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                // Passes the cached native size, by default 335 by 251.
                boolean needBreak = sdk.showAdOfType(activity, adInfo, getNativeWidth(), getNativeHeight());
                if (needBreak) {
                    break;
                }
            }
        }
    }

    public boolean showNativeExpressAd(Activity activity, ViewGroup container, BbAdInfo2 adInfo, ThirdSdkAdAssistant.SdkExpressAdInteractionAd adListener) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                boolean needBreak = sdk.showExpressAd(activity, container, adInfo, adListener);
                if (needBreak) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean showBannerExpressAd(Activity activity, ViewGroup container, BbAdInfo2 adInfo, ThirdSdkAdAssistant.SdkExpressAdInteractionAd adListener) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                boolean needBreak = sdk.showBannerAd(activity, container, adInfo, adListener);
                if (needBreak) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean showSplashAd(Activity activity,
                                ViewGroup adContainer,
                                View skipContainer,
                                View bottomContainer,
                                BbAdInfo2 adInfo,
                                long startTime,
                                final ThirdSdkAdAssistant.SdkSplashADListener CallBack) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                boolean needBreak = sdk.showSplashAd(activity, adContainer, skipContainer, bottomContainer, adInfo, startTime, CallBack);
                if (needBreak) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls prepare on every provider, with no early stop.
     */
    public void pauseAds() {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                sdk.prepare();
            }
        }
    }

    /**
     * Returns the first non-null bean in provider order.
     */
    public ThridSdkAdBean findAdBean(int posId, String id) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                ThridSdkAdBean bean = sdk.getAdBean(posId, id);
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }
    public void releaseAds(){
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                sdk.release();
            }
        }
    }

    /**
     * Returns the text "null" when the list is empty. Otherwise provider names are appended
     * straight after "Sdk Version" with no separator.
     */
    public String getSdkVersion() {
        String sdkVersion = "null";
        if (!sdkList.isEmpty()) {
            sdkVersion = "Sdk Version";
            for (AdProvider sdk : sdkList) {
                sdkVersion = sdkVersion + sdk.getSdkName();
            }
        }
        return sdkVersion;
    }

    /**
     * initSdk goes to every provider; preloadSdk below calls initAdSdk on every provider instead.
     */
    public void initSdk(Context context) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                sdk.initSdk(context);
            }
        }
    }

    public void preloadSdk(Context context) {
        if (!sdkList.isEmpty()) {
            for (AdProvider sdk : sdkList) {
                sdk.initAdSdk(context);
            }
        }
    }

    public long getExpireTime(){
        if(expireTime == -1) {
            // The default is 30 * 60 * 1000 = 1800000 ms, which is 30 minutes.
            expireTime = GlobalPrefs.getInstance().getLong("bobo_homefeed_ad_expiretimes", 30 * 60 * 1000);
        }

        return expireTime;
    }

    public int getNativeWidth() {
        if(nativeWidth == -1){
            nativeWidth = GlobalPrefs.getInstance().getInt("nativeAdConfig_width", 335);
        }
        return nativeWidth;
    }

    public int getNativeHeight() {
        if(nativeHeight == -1){
            nativeHeight = GlobalPrefs.getInstance().getInt("nativeAdConfig_height", 251);
        }
        return nativeHeight;
    }

    /**
     * Reads a stored string, decodes it with KGCrypto only when it is non-empty, and caches the
     * decoded result for later calls.
     */
    public String getCachedConfig(){
        if(TextUtils.isEmpty(cachedConfig)){
            cachedConfig = GlobalPrefs.getInstance().getString("", "");
            if(!TextUtils.isEmpty(cachedConfig)) {
                cachedConfig = KGCrypto.decodeString(cachedConfig, "");
            }
        }
        return cachedConfig;
    }
}

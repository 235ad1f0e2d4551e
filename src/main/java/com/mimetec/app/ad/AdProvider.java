package com.mimetec.app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.v1.db.model.BbAdInfo2;

import org.json.JSONObject;

import video.yixia.tv.ad.AppIdConfig;

/**
 * Contract each ad SDK wrapper implements, so callers can drive splash, banner, native, reward and
 * interaction ads without knowing which SDK is behind them. The show methods return a boolean
 * telling the caller whether the ad was handed off for display.
 */
public interface AdProvider {
    String getSdkName();

    void initSdk(Context context);

    void release();

    ThridSdkAdBean getAdBean(int showType, String pid);

    void showAd(int type, Activity activity, AppIdConfig appIdConfig, int adSpaceId);

    boolean showAdOfType(Activity activity, BbAdInfo2 bbAdFilterBanner, int typeFromSdk, int showAdType);

    boolean isAdReady(int showAdType);

    void initAdSdk(Context context);

    void prepare();

    void destroyAd(ThridSdkAdBean mAdBean);

    boolean showSplashAd(Activity activity, ViewGroup rootViewGroup, View skipView, View splashDefaultLayout, BbAdInfo2 adInfo, long timeout, ThirdSdkAdAssistant.SdkSplashADListener rootSplashADListener);

    boolean showBannerAd(Activity activity, ViewGroup rootViewGroup, BbAdInfo2 bbAdFilterBanner, ThirdSdkAdAssistant.SdkExpressAdInteractionAd sdkExpressAdInteractionListener);

    boolean showNativeExpressAd(Activity activity, ViewGroup rootViewGroup, BbAdInfo2 adInfo, ThirdSdkAdAssistant.SdkExpressAdInteractionAd sdkExpressAdInteractionListener);

    boolean showRewardAd(Activity activity, BbAdInfo2 currentRewardAd, ThirdSdkAdAssistant.SdkRewardADListener rouletteRtAdListener);

    boolean showRewardAdFallback(Activity activity, BbAdInfo2 currentRewardAd, ThirdSdkAdAssistant.SdkRewardADListener rouletteRtAdListener);

    boolean showInteractionAd(Activity activity, BbAdInfo2 currentAd, ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAdListener);

    int getAdStatus(int showAdType);

    JSONObject getAdConfig(int showFrom);

    /**
     * Plain int codes grouped by their leading digit. Nothing here ties a code to a meaning, so a
     * new code must not reuse an existing value.
     */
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

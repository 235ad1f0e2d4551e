/*
 * Gives every method of the SDK request interface a do-nothing default, so a platform subclass
 * overrides only the ad formats it serves. Void hooks do nothing and each boolean loader returns
 * false unless overridden. getAppid and getSdkVerName have no body here, so each concrete subclass
 * must supply them. setApplication fills the shared static Application and this instance's OAID,
 * and should run before any loader that needs them.
 */
package com.lanveto.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 信息流 請求父類
 */
public abstract class AbsThirdSdkAdRequestImpl implements ThirdSdkAdRequestImpl {

    /**
     * Static, so one setApplication call on any subclass instance replaces the Application that
     * all of them see; volatile makes the new value visible to other threads.
     */
    protected static volatile Application application;
    /**
     * One flag is shared by every subclass and thread, for the same reason as the field above.
     */
    protected static volatile boolean sdkInitialized;

    /**
     * Held per instance, unlike the Application, so each platform object keeps the OAID it was
     * given.
     */
    protected String mAndroidOAID;

    @Override
    public void setApplication(Application application, String mAndroidOAID) {
        AbsThirdSdkAdRequestImpl.application = application;
        this.mAndroidOAID = mAndroidOAID;
    }

    @Override
    public void getAdManagerConfig(Context activity) {

    }

    @Override
    public void requestNativeAd(Context appContext, int size, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, List<ThridSdkAdBean> resultList, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {

    }

    @Override
    public boolean loadNativeExpressAd(final Activity activity, List<ThridSdkAdBean> resultList, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.RequestCallBack callBack, int expectAdWidth, int expectAdHeight) {
        // Returns false unless a subclass overrides it; the same holds for every boolean loader
        // below.
        return false;
    }

    @Override
    public boolean loadBannerAd(Activity activity, final ViewGroup container, final ThirdSdkAdAssistant.AdSdkConfig sdkConfig, final ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd, final ThirdSdkAdAssistant.RequestCallBack requestCallBack, final int expectAdHeight) {
        return false;
    }

    @Override
    public boolean loadFloatIconAd(Activity activity, ViewGroup dragRootLayout, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd, ThirdSdkAdAssistant.RequestCallBack requestCallBack, int expectAdWidth) {
        return false;
    }

    @Override
    public boolean fetchSplashAD(final Activity activity, ViewGroup adContainer, View skipContainer, View bottomView, long fetchDelay, final ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.SdkSplashADListener splashADListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {
        return false;
    }

    @Override
    public boolean requestRewardVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.SdkRewardADListener adListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {
        return false;
    }

    @Override
    public boolean requestFullScreenVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.SdkRewardADListener adListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {
        return false;
    }

    @Override
    public void onWelcomeDestory() {

    }

    @Override
    public void onAppDestory() {

    }

    @Override
    public boolean setAxlc(Context mContext, int axlc, String supportedAd) {
        return false;
    }
}

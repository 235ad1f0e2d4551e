/*
 * Runs three ad slots for one activity: a native area, a banner container and a floating container
 * with a close icon. The constructor starts loading position 301 for native, 501 for banner and,
 * unless one of three ConfigChecks flags is set, 601 for float. Native ads are fetched ahead into
 * adList and preloaded through ThirdSdkAdManager, and showNativeAd later renders the first one
 * with a ready bean and then fetches again. Banner and float ads are shown as soon as they load,
 * trying each ad until a provider accepts one. AdInteractionListener objects report shows, clicks
 * and dismissals and place rendered native views only while nativeAdShowing is true.
 */
package com.mimetec.app.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.pelteno.prompt.PromptProvider;
import com.mimetec.app.R;
import com.mimetec.app.ad.outer.BbAdParamsObj;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.request.AdReportManager;

import ad.CommonAdLoader;
import app.config.ConfigChecks;

import java.util.List;

import tv.yixia.component.third.net.model.NetException;

import app.util2.Logger;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

public class DispatchAdManager implements View.OnClickListener{
    private static final String TAG = "DispatchAdManager";

    private Activity activity;
    private FrameLayout nativeAdContainer;
    private FrameLayout bannerContainer;
    private FrameLayout floatContainer;
    private ImageView floatIcon;

    /**
     * Null until the first successful native load; each later successful load replaces it whole.
     */
    private List<BbAdInfo2> adList;
    /**
     * Set by showNativeAd and cleared by hideNativeAd. It gates both renderNativeAd and
     * onRenderSuccess, so a render that finishes after hide is not added to the container.
     */
    private boolean nativeAdShowing;

    public DispatchAdManager(final Activity activity, FrameLayout nativeAdContainer, FrameLayout bannerContainer, FrameLayout floatContainer, ImageView floatIcon){
        this.activity = activity;
        this.nativeAdContainer = nativeAdContainer;
        this.bannerContainer = bannerContainer;
        this.floatContainer = floatContainer;
        this.floatIcon = floatIcon;
        // Only floatIcon gets this listener, so onClick reacts only when that view's id is the
        // close-icon id.
        this.floatIcon.setOnClickListener(this);
        loadNativeAds(301);
        loadBannerAds(501);
        if (!ConfigChecks.isWzpintuTwo() && !ConfigChecks.isWzpintu() && !ConfigChecks.isCycq()) loadFloatAds(601);
    }

    @Override
    public void onClick(View view) {
        // Hides the whole float slot and schedules it to reappear after the configured delay.
        if(view.getId()==R.id.float_icon_ad_close_icon_img){
            floatContainer.setVisibility(View.GONE);
            floatIcon.setVisibility(View.GONE);
            startFloatCountDown();
        }
    }

    private void startFloatCountDown(){
        // The preference is in seconds and is multiplied by 1000 for milliseconds; the default 30
        // gives 30000 ms.
        long delayTime =  GlobalPrefs.getInstance().getInt("bb_float_ad_space_time", 30 ) * 1000;
        // Ticks are only logged; the finish callback is what shows the float slot again.
        new CountDownTimerUtils().setMillisInFuture(delayTime).setCountDownInterval( 1000)
                .setTickDelegate((one, two) -> {
                    if (Logger.isEnabled()) {
                        Logger.info(TAG, "startAppCountDownTimer onTick : " + two);
                    }
                })
                .setFinishDelegate(one -> {
                    if (Logger.isEnabled()) {
                        Logger.info(TAG, "startAppCountDownTimer onFinish : " + one);
                    }
                    if(floatContainer != null && floatIcon != null) {
                        floatContainer.setVisibility(View.VISIBLE);
                        floatIcon.setVisibility(View.VISIBLE);
                    }
                })
                .create()
                .start();
    }

    public boolean isNativeAdShowing() {
        return nativeAdShowing;
    }

    /**
     * Clears the container, then tries the ads in adList order and stops at the first one whose
     * render produces a view. preLoad stays true when adList is null or empty. Afterwards it loads
     * natives again for the same position, so this call uses the previous list and the next call
     * gets the fresh one.
     */
    public void showNativeAd(BbAdParamsObj adParams) {
        Logger.error("DispatchAdManager","showNativeAd");
        boolean preLoad = true;
        nativeAdShowing = true;
        nativeAdContainer.removeAllViews();
        if(adList != null && !adList.isEmpty()){
            for(BbAdInfo2 bbAdInfo2:adList){
                preLoad = renderNativeAd(adParams ,bbAdInfo2);
                if(preLoad){
                    break;
                }
            }
        }

        Logger.warn("DispatchAdManager","showNativeAd preLoad : " + preLoad);
        if (Logger.isEnabled()) PromptProvider.getInstance().show(GlobalAppContext.getContext(), "");
        loadNativeAds(adParams.getPosId());
    }

    private boolean renderNativeAd(BbAdParamsObj adParams ,BbAdInfo2 bbAdInfo2){
        boolean needBreak = false;
        // Looks the bean up by position and the ad's pid across all providers; it is null when no
        // provider has preloaded that ad.
        ThridSdkAdBean bean = ThirdSdkAdManager.getInstance().findAdBean(adParams.getPosId(), bbAdInfo2.getAds_pid());
        if(bean != null && nativeAdShowing) {
            AdInteractionListener CallBack = new AdInteractionListener(adParams, bbAdInfo2);
            // A non-null render view counts as shown. onRenderSuccess can still add a view later
            // when rendering finishes asynchronously.
            if (bean.getRenderView(nativeAdContainer, CallBack) != null) {
                needBreak = true;
            }
        }

        return needBreak;
    }

    public void hideNativeAd() {
        Logger.error("DispatchAdManager","hideNativeAd");
        nativeAdShowing = false;
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }

        if (Logger.isEnabled()) PromptProvider.getInstance().show(GlobalAppContext.getContext(), "");
    }

    /**
     * Loads asynchronously. A non-empty result replaces adList and asks ThirdSdkAdManager to
     * preload each ad. An empty or failed load keeps the old list.
     */
    public void loadNativeAds(int posId) {
        new CommonAdLoader(new CommonAdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BbAdInfo2> ads, String fromWhere) {
                if(ads != null && !ads.isEmpty()){
                    adList = ads;

                    for(BbAdInfo2 bbAdInfo2:adList){
                        ThirdSdkAdManager.getInstance().loadNativeAd(activity, bbAdInfo2);
                    }
                }
            }
            @Override
            public void onAdsFailed(List<BbAdInfo2> ads, NetException exception) {
            }
        }).loadAds(posId);
    }

    public void showBannerAd(BbAdParamsObj adParams) {
        Logger.error("DispatchAdManager","showBannerAd : " + adParams);
        if(bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
        }

        if(adParams != null){
            AdReportManager.Companion.getInstance().report(true, null, adParams);
        }
    }

    public void hideBannerAd() {
        Logger.error("DispatchAdManager","hideBannerAd : ");
        if(bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each loaded ad is offered to showNativeExpressAd in order until one is accepted. The
     * listener has no adParams, so its onAdShow skips the AdReportManager report.
     */
    public void loadBannerAds(int posId) {
        new CommonAdLoader(new CommonAdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BbAdInfo2> ads, String fromWhere) {
                if(ads != null && !ads.isEmpty()){
                    for(BbAdInfo2 bbAdInfo2:ads){
                        AdInteractionListener CallBack = new AdInteractionListener(null, bbAdInfo2);
                        boolean preLoad = ThirdSdkAdManager.getInstance().showNativeExpressAd(activity, bannerContainer, bbAdInfo2, CallBack);
                        if(preLoad){
                            break;
                        }
                    }
                }
            }
            @Override
            public void onAdsFailed(List<BbAdInfo2> ads, NetException exception) {
            }
        }).loadAds(posId);
    }


    /**
     * Works like loadBannerAds, except each ad goes to showBannerExpressAd in the float container,
     * and a failed load is logged.
     */
    public void loadFloatAds(int posId) {
        new CommonAdLoader(new CommonAdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BbAdInfo2> ads, String fromWhere) {
                if(ads != null && !ads.isEmpty()){
                    for(BbAdInfo2 bbAdInfo2:ads){
                        AdInteractionListener CallBack = new AdInteractionListener(null, bbAdInfo2);
                        boolean preLoad = ThirdSdkAdManager.getInstance().showBannerExpressAd(activity, floatContainer, bbAdInfo2, CallBack);
                        if(preLoad){
                            break;
                        }
                    }
                }
            }

            @Override
            public void onAdsFailed(List<BbAdInfo2> ads, NetException exception) {
                if (Logger.isEnabled()) Logger.error(TAG, "onFailure : " + exception.toString());

            }
        }).loadAds(posId);
    }

    /**
     * One listener is created per ad. adParams is null for banner and float listeners and set only
     * for native ones, which decides whether onAdShow sends the AdReportManager report.
     */
    private class AdInteractionListener implements ThirdSdkAdAssistant.SdkExpressAdInteractionAd{

        private BbAdParamsObj adParams;
        private BbAdInfo2 adInfo;
        public AdInteractionListener(BbAdParamsObj adParams, BbAdInfo2 adInfo) {
            this.adParams = adParams;
            this.adInfo = adInfo;
        }

        /**
         * Returns true only while the native slot is showing. The view then replaces whatever
         * nativeAdContainer held.
         */
        @Override
        public boolean onRenderSuccess(View view, float width, float height) {
            boolean preLoad = false;
            Logger.error("DispatchAdManager", nativeAdShowing + " onRenderSuccess : " + width + " : " + height);
            if(nativeAdShowing) {
                preLoad = true;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(view);
            }

            return preLoad;
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            Logger.error("DispatchAdManager", "onRenderFail code : " + i + " msg : " + s);

        }

        @Override
        public void onInteractionAdLoad(ThridSdkAdBean bean) {
            Logger.error("DispatchAdManager","onInteractionAdLoad");
        }

        @Override
        public void onError(int code, String message) {
            if (Logger.isEnabled()) Logger.error(TAG, adInfo.getAds_pid() + " onError : " + code + " message : " + message);
        }

        @Override
        public void onAdShow(ThridSdkAdBean bean) {
            if (Logger.isEnabled()) Logger.error(TAG, "" + adInfo.getAds_pid());

            if(adParams != null) {
                AdReportManager.Companion.getInstance().report(true, adInfo, adParams);
            }

            if(adInfo != null) {
                StatisticsDeliver.onAdShow(adInfo);
                // 601 is the float position loaded in the constructor, so the close icon appears
                // only after a float ad has actually shown.
                if (adInfo.getAds_pos_id() == 601) {
                    floatIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAdClicked(ThridSdkAdBean bean) {
            if (Logger.isEnabled()) Logger.error(TAG, "onAdClicked : " + adInfo.getAds_pid());
            if(adInfo != null) {
                // Clicks are reported as 1/101 and dismissals below as 1/102.
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 1, 101);
            }
        }

        @Override
        public void onAdDismiss(ThridSdkAdBean bean, String msg) {
            if (Logger.isEnabled()) Logger.error(TAG, "onAdDismiss : " + adInfo.getAds_pid());
            if(adInfo != null) {
                StatisticsDeliver.sendAdClickEventStatistics(adInfo, 1, 102);
            }
        }
    }
}

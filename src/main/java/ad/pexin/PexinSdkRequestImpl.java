/*
 * Wires one third-party ad SDK into the app's common ad layer by implementing the banner,
 * rewarded-video, splash and native-express request hooks of AbsThirdSdkAdRequestImpl. Each public
 * request method checks its AdSdkConfig, reports the start to the RequestCallBack, makes sure the
 * SDK is initialised through getAdManagerConfig, then builds an SDK loader with one of the inner
 * listener classes and starts it. Results arrive later on those listeners, which turn SDK
 * callbacks into RequestCallBack.onResponse codes and calls on the app-level ad listeners. The
 * initialised flag is inherited and shared, so the SDK is set up once per instance before any
 * load.
 */
package ad.pexin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;
import com.lanveto.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.lanveto.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkExpressAdInteractionAd;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkSplashADListener;
import com.lanveto.ad.ThridSdkAdBean;
import com.pexin.family.client.PxBanner;
import com.pexin.family.client.PxBannerListener;
import com.pexin.family.client.PxConfigBuilder;
import com.pexin.family.client.PxError;
import com.pexin.family.client.PxLoadListener;
import com.pexin.family.client.PxNativeInfo;
import com.pexin.family.client.PxNativeLoader;
import com.pexin.family.client.PxReward;
import com.pexin.family.client.PxRewardListener;
import com.pexin.family.client.PxSDK;
import com.pexin.family.client.PxSplash;
import com.pexin.family.client.PxSplashListener;

import app.util2.Logger;
import video.yixia.tv.ad.AppIdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The boolean returned by every request method only covers the synchronous part: true means a load
 * was started, and any later success or failure arrives through the inner listeners instead.
 */
public class PexinSdkRequestImpl extends AbsThirdSdkAdRequestImpl {

    /**
     * Tag used by every log call in this class and its inner listeners.
     */
    private static final String TAG = "PaiSdkRequestImpl";

    @Override
    public String getAppid() {
        // The app id comes from the shared AppIdConfig holder, not from this SDK.
        return AppIdConfig.paiAppid;
    }

    @Override
    public String getSdkVerName(Context context) {
        // If the SDK call throws, the literal string "null" is returned, so callers always get a
        // non-null String.
        String verson = "null";
        try {
            verson = PxSDK.getSDKVersionCode() + "";
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return verson;
    }


    @Override
    public void getAdManagerConfig(Context context) {
        // sdkInitialized is inherited state, so init and OAID setup run only on the first call;
        // every request path except native-express calls this before building its loader.
        if (!sdkInitialized) {
            //initialize SDK
            if (Logger.isEnabled()) {
                // The two branches differ only in setDebug(), which is switched on only when app
                // logging is enabled; multi-process mode is off in both.
                PxSDK.init(application, new PxConfigBuilder().withLog(Logger.isEnabled()).setDebug().enableMultiProcess(false));
            } else {
                PxSDK.init(application, new PxConfigBuilder().withLog(Logger.isEnabled()).enableMultiProcess(false));
            }

            // The OAID is handed over only when the inherited mAndroidOAID is non-empty, so a
            // missing one leaves the SDK without it.
            if (!TextUtils.isEmpty(mAndroidOAID)) {
                PxSDK.setOaid(context,mAndroidOAID);
            }

            // Set last, so if init or setOaid throws the flag stays false and the next request
            // tries again; the exception reaches the caller's catch block.
            sdkInitialized = true;
        }
    }

    /**
     * 加载横幅广告
     */
    @Override
    public boolean loadBannerAd(Activity context, final ViewGroup bannerLayout, AdSdkConfig adSdkConfig, final SdkExpressAdInteractionAd listener, RequestCallBack counter, int adType) {

        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadBannerAd : " + (adSdkConfig == null ? "null" : adSdkConfig.toString()));
        }

        // isRequestAd gets a null result list here because banners render straight into
        // bannerLayout rather than filling a list.
        if (AdSdkConfig.isRequestAd(adSdkConfig, null) == false) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }
            return false;
        }

        try {
            // onRequset is called before any SDK work so that the counter always sees a request
            // before the matching onResponse, including the 2005 one from the catch block.
            if (counter != null) {
                counter.onRequset(adSdkConfig);
            }

            getAdManagerConfig(context);

            // The listener keeps adSdkConfig so that each result it reports is tied to the config
            // that started it.
            BannerListener adListener = new BannerListener(context, adSdkConfig, listener, counter);
            PxBanner pxBanner = new PxBanner(context, adSdkConfig.getPid(), adType, bannerLayout, adListener);
            // 发送广告请求
            pxBanner.load();
        } catch (Exception e) {
            // Only exceptions thrown while setting up or starting the load end up here; they are
            // reported to the counter as 2005 with the exception message, and false is returned.
            e.printStackTrace();
            if (counter != null) {
                counter.onResponse(adSdkConfig, 2005, e.getMessage());
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean requestRewardVideoAd(Context context, AdSdkConfig adSdkConfig, SdkRewardADListener listener, RequestCallBack counter) {

        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestRewardVideoAd : " + (adSdkConfig == null ? "null" : adSdkConfig.toString()));
        }

        // Unlike the other paths, this check uses only null and isOpen(), not
        // AdSdkConfig.isRequestAd.
        if (adSdkConfig == null || adSdkConfig.isOpen() == false) {
            return false;
        }

        try {
            if (counter != null) {
                counter.onRequset(adSdkConfig);
            }

            getAdManagerConfig(context);

            RewardListener adListener = new RewardListener(adSdkConfig, listener, counter);
            // The context must be an Activity; any other Context throws ClassCastException, which
            // the catch below reports as 2005.
            PxReward reward = new PxReward((Activity) context, adSdkConfig.getPid(), adListener);
            // The listener needs the PxReward to wrap it in PexinRewardAd once loading succeeds,
            // so it is handed over before loadAd starts.
            adListener.setReward(reward);
            // 发送广告的请求
            reward.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            if (counter != null) {
                counter.onResponse(adSdkConfig, 2005, e.getMessage());
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean fetchSplashAD(Activity context, ViewGroup adContainer, View skipContainer, View container,
                                 long maxTimeout, AdSdkConfig adSdkConfig, SdkSplashADListener listener, RequestCallBack counter) {

        if (Logger.isEnabled()) {
            Logger.warn(TAG, " fetchSplashAD : " + (adSdkConfig == null ? "null" : adSdkConfig.toString()));
        }

        if (AdSdkConfig.isRequestAd(adSdkConfig, null) == false) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "fetchSplashAD isRequestAd=======false========");
            }
            return false;
        }

        try {
            if (counter != null) {
                counter.onRequset(adSdkConfig);
            }

            // Init gets the application context, while PxSplash still gets the Activity so it can
            // draw into adContainer.
            Context appcontext = context.getApplicationContext();
            getAdManagerConfig(appcontext);

            SplashListener adContorl = new SplashListener(adSdkConfig, listener, counter);
            PxSplash pxSplash = new PxSplash(context, adSdkConfig.getPid(), adContainer, adContorl);

            // 发送广告的请求
            pxSplash.load();
        } catch (Exception e) {
            e.printStackTrace();
            if (counter != null) {
                // Splash set-up failures use 2002 where the banner, reward and native paths use
                // 2005.
                counter.onResponse(adSdkConfig, 2002, e.getMessage());
            }
            return false;
        }

        return true;
    }


    @Override
    public boolean loadNativeExpressAd(Activity context, List<ThridSdkAdBean> adResults, AdSdkConfig adSdkConfig, RequestCallBack counter, int width, int height) {

        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadNativeExpressAd : " + (adSdkConfig == null ? "null" : adSdkConfig.toString()));
        }

        // Here the result list takes part in the isRequestAd check, because loaded ads are
        // appended to it later.
        if (AdSdkConfig.isRequestAd(adSdkConfig, adResults) == false) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }

            return false;
        }

        try {
            // Width and height are written into the shared config before onRequset, so the counter
            // and each PexinNativeExpressAd built from this config see the requested size.
            adSdkConfig.setWidth(width);
            adSdkConfig.setHeight(height);

            if (counter != null) {
                counter.onRequset(adSdkConfig);
            }

            PxNativeLoader pxNativeLoader = new PxNativeLoader(context);
            // 发送广告请求
            NativeExpressLoadListener loadListener = new NativeExpressLoadListener(context, adSdkConfig, adResults, counter);
            // getRequesetNum() sets how many ads are asked for in this one load.
            pxNativeLoader.load(adSdkConfig.getPid(), adSdkConfig.getRequesetNum(), loadListener);
        } catch (Exception e) {
            // The stack trace is printed only when logging is enabled, but the 2005 response is
            // sent either way.
            if(Logger.isEnabled())
                e.printStackTrace();
            if (counter != null) {
                counter.onResponse(adSdkConfig, 2005, e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Turns native-load results into PexinNativeExpressAd entries appended to the caller's
     * adResults list and reports the outcome once to the counter.
     */
    private class NativeExpressLoadListener implements PxLoadListener {
        private List<ThridSdkAdBean> adList;
        private AdSdkConfig config;
        private Context context;
        private RequestCallBack callBack;

        public NativeExpressLoadListener(Context context, AdSdkConfig config, List<ThridSdkAdBean> adList, RequestCallBack listener) {
            this.context = context;
            this.config = config;
            this.callBack = listener;
            this.adList = adList;
        }

        // ads loaded
        @Override
        public void a(List<PxNativeInfo> pxNativeInfos) {
            Logger.warn(TAG, "onAdLoaded : " + pxNativeInfos);

            if (pxNativeInfos != null && pxNativeInfos.size() > 0) {
                if (adList == null) {
                    adList = new ArrayList<>();
                }
                // Each returned info is wrapped together with the same config and appended after
                // any entries already in the list.
                for (PxNativeInfo pxNativeInfo : pxNativeInfos) {
                    PexinNativeExpressAd ad = new PexinNativeExpressAd(pxNativeInfo, config);
                    adList.add(ad);
                }

                if (callBack != null) {
                    // The message is the number of ads received; for example, three infos give
                    // onResponse(config, 200, "3").
                    callBack.onResponse(config, 200, (pxNativeInfos == null ? "0" : pxNativeInfos.size() + ""));
                }
            } else {
                if (callBack != null) {
                    // A null or empty result counts as a failure with 2001, and the list is left
                    // unchanged.
                    callBack.onResponse(config, 2001, "response data is null");
                }
            }
        }

        // load failed
        @Override
        public void a(PxError pxError) {
            // A non-null error becomes "<code> msg : <message>", so code 5 with message "x" gives
            // "5 msg : x"; a null error gives just "onFailed".
            String error = pxError == null ? "onFailed" : pxError.getErrorCode() + " msg : " + pxError.getErrorMessage();

            Logger.error(TAG, "loadFailed : " + error);

            if (callBack != null) {
                callBack.onResponse(config, 2003, error);
            }
        }

    }

    /**
     * Forwards splash events to the app's SdkSplashADListener; only the presented and error events
     * are also reported to the counter.
     */
    private class SplashListener implements PxSplashListener {
        private RequestCallBack callBack;
        private SdkSplashADListener listener;
        private AdSdkConfig config;

        public SplashListener(AdSdkConfig config, SdkSplashADListener listener, RequestCallBack callBack) {
            this.config = config;
            this.listener = listener;
            this.callBack = callBack;
        }

        // presented
        @Override
        public void a() {
            Logger.info(TAG, "SplashListener onPresented \u5e7f\u544a\u5c55\u793a");
            if (callBack != null) {
                // Presentation is treated as the success response, and the app listener then gets
                // onADPresent followed by onADExposure in the same call.
                callBack.onResponse(config, 200, "onAdShow");
            }

            if (listener != null) {
                listener.onADPresent();
            }

            if (listener != null) {
                listener.onADExposure();
            }
        }

        // error
        @Override
        public void a(PxError pxError) {
            // The error text follows the same "<code> msg : <message>" format, and both the
            // counter and the app listener get it with 2001.
            String errorCode = (pxError == null ? "onFailed" : pxError.getErrorCode() + " msg : " + pxError.getErrorMessage());

            Logger.error(TAG, "SplashListener onError code \uff1a" + errorCode);
            if (callBack != null) {
                callBack.onResponse(config, 2001, errorCode);
            }
            if (listener != null) {
                listener.onNoAD(2001, errorCode);
            }
        }

        // dismissed
        @Override
        public void b() {
            Logger.info(TAG, "SplashListener onDismiss \u5e7f\u544a\u5173\u95ed");
            if (listener != null) {
                // Dismissal reaches only the app listener; the counter has already had its
                // response.
                listener.onADDismissed();
            }
        }

        // clicked
        @Override
        public void c() {
            Logger.info(TAG, "SplashListener onClicked \u70b9\u51fb");
            if (listener != null) {
                // The click is forwarded with a fixed false argument.
                listener.onADClicked(false);
            }
        }
    }

    /**
     * Bridges rewarded-video callbacks to SdkRewardADListener, passing each one the PexinRewardAd
     * made on load; the methods call the listener without a null check.
     */
    private class RewardListener implements PxRewardListener {
        private RequestCallBack callBack;
        private SdkRewardADListener listener;
        private AdSdkConfig config;
        /**
         * Stays null until the load callback runs, so any error reported before a successful load
         * hands null to onError.
         */
        PexinRewardAd rewardAd;

        PxReward reward;

        public RewardListener(AdSdkConfig config, SdkRewardADListener adListener, RequestCallBack counter) {
            this.config = config;
            this.callBack = counter;
            this.listener = adListener;
        }

        public void setReward(PxReward reward) {
            this.reward = reward;
        }

        // loaded
        @Override
        public void a() {
            Logger.warn(TAG, "onAdLoad");
            // Wraps the PxReward given through setReward together with the pid.
            rewardAd = new PexinRewardAd(reward, config.getPid());
            // Loaded and cached are both reported at once, straight after each other in this
            // callback.
            listener.onADLoad(rewardAd);
            listener.onVideoCached(rewardAd);

            if (callBack != null) {
                callBack.onResponse(config, 200, "onADLoad");
            }
        }

        // load failed
        @Override
        public void a(PxError pxError) {
            String errorCode = (pxError == null ? "onAdError" : pxError.getErrorCode() + " msg : " + pxError.getErrorMessage());
            if (Logger.isEnabled())
                Logger.error(TAG, "onVideoLoadFail onNoAD:" + errorCode);

            // Load failures go to the app listener and the counter with 2003.
            listener.onError(rewardAd, 2003, errorCode);

            if (callBack != null) {
                callBack.onResponse(config, 2003, errorCode);
            }
        }

        // exposed
        @Override
        public void b() {
            Logger.error(TAG, "onExposure");

            listener.onADExpose(rewardAd);
        }

        // clicked
        @Override
        public void c() {
            Logger.warn(TAG, "onClick");

            listener.onADClick(rewardAd);
        }

        // closed
        @Override
        public void d() {
            Logger.warn(TAG, "onAdClose");

            listener.onADClose(rewardAd);
        }

        // reward granted
        @Override
        public void e() {
            Logger.warn(TAG, "onRewards");

            // The reward is always reported as verified, with a fixed amount of 0 and an empty
            // name.
            listener.onRewardVerify(rewardAd, true, 0, "");
        }

        // video failed
        @Override
        public void b(PxError pxError) {
            String errorCode = (pxError == null ? "onAdError" : pxError.getErrorCode() + " msg : " + pxError.getErrorMessage());
            if (Logger.isEnabled())
                Logger.error(TAG, "onVideoLoadFail onNoAD:" + errorCode);

            // Failures reported here use 2004, which keeps them apart from the 2003 load failures.
            listener.onError(rewardAd, 2004, errorCode);

            if (callBack != null) {
                callBack.onResponse(config, 2004, errorCode);
            }
        }
    }


    /**
     * Reports banner load results to the counter and forwards exposure and click to
     * SdkExpressAdInteractionAd.
     */
    private class BannerListener implements PxBannerListener {
        private RequestCallBack callBack;
        private SdkExpressAdInteractionAd adListener;
        private AdSdkConfig config;
        private Context context;

        public BannerListener(Context context, AdSdkConfig config, SdkExpressAdInteractionAd listener, RequestCallBack counter) {
            this.context = context;
            this.config = config;
            this.callBack = counter;
            this.adListener = listener;
        }

        // received
        @Override
        public void a() {
            Logger.warn(TAG, "onAdReceived : ");

            if (callBack != null) {
                // Receiving the banner is the success response, sent with 200 and the message
                // "onAdPresented".
                callBack.onResponse(config, 200, "onAdPresented");
            }
        }

        // exposed
        @Override
        public void b() {
            Logger.warn(TAG, "onAdExposure : ");

            if (adListener != null) {
                // The banner has no app-side ad object to pass, so null is given.
                adListener.onAdShow(null);
            }
        }

        // load failed
        @Override
        public void a(PxError pxError) {
            String errorCode = (pxError == null ? "onAdError" : pxError.getErrorCode() + " msg : " + pxError.getErrorMessage());

            if(Logger.isEnabled()){
                Logger.error(TAG, "onAdError : " + errorCode);
            }
            if (callBack != null) {
                // Banner load errors reach only the counter, as 2003; the interaction listener is
                // not told.
                callBack.onResponse(config, 2003, errorCode);
            }
        }

        // clicked
        @Override
        public void c() {
            Logger.warn(TAG, "onAdClicked : ");
            if (adListener != null) {
                adListener.onAdClicked(null);
            }
        }
    }

}

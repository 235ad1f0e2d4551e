/*
 * Routes ad requests from the app's shared third-party ad layer to the GDT ad SDK (the com.qq.e
 * packages) for native express, splash, reward video, full-screen interstitial and banner formats.
 * Each public request method first checks the config and initializes the SDK if needed. It then
 * reports the start through RequestCallBack.onRequset, builds an SDK ad object with a private
 * listener, and starts the load. Results arrive later in the listener classes, which turn SDK
 * events into the app's callbacks and send onResponse codes: 200 on load, 201 when a reward video
 * is cached, 2001 for an empty or missing ad, 2003 for SDK errors, and 2005 when setting up the
 * request throws. Where a listener needs the SDK ad object, the object is bound to it before
 * loading starts. Static helpers pick a video auto-play policy and cache video options.
 */
package ads.gdt;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import app.util2.CollectionUtils;
import app.util2.Logger;
import video.yixia.tv.ad.AppIdConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no per-request state of its own beyond the static video option caches; each request builds
 * a fresh listener, so separate requests never share listener fields.
 */
public class GdtAdRequestImpl extends AbsThirdSdkAdRequestImpl {
    private static final String TAG = "GdtSdkADRequestImpl";

    /**
     * App id handed to the SDK at initialization, read from the shared config on every call.
     */
    public String getAppid() {
        return AppIdConfig.gdtAppid;
    }

    /**
     * Initializes the SDK at most once per process and passes the application context rather than
     * the caller's Activity. A null context or an already initialized manager makes this a no-op;
     * every request method calls it before creating SDK objects.
     */
    public void getAdManagerConfig(Context context) {
        if (!GDTADManager.getInstance().isInitialized() && context != null) {
            GDTADManager.getInstance().initWith(context.getApplicationContext(), getAppid());
        }
    }

    @Override
    public String getSdkVerName(Context context) {
        String verName = null;
        try {
            // If this throws, including when SDK classes cannot load, the literal text "null" is
            // returned; a null returned by the SDK itself passes through unchanged.
            verName = SDKStatus.getIntegrationSDKVersion();
        } catch (Throwable e) {
            e.printStackTrace();
            verName = "null";
        }
        return verName;
    }

    @Override
    public boolean loadNativeExpressAd(Activity context, List<ThridSdkAdBean> oldAdBeanList,
                                       ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.RequestCallBack callBack,
                                       int adWidth, int adHeigth) {

        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadNativeExpressAd : " + (null == config ? "null" : config.toString()));
        }

        // isRequestAd also receives the ads the caller already holds, so it can refuse a new
        // request because of them; a refusal returns false without calling any callback.
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, oldAdBeanList)) {

            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }
            return false;
        }

        try {
            getAdManagerConfig(context);
            // onRequset is reported before any SDK object is built, so a failure in the steps
            // below is still answered through onResponse, with 2005.
            if (null != callBack) {
                callBack.onRequset(config);
            }
            ADSize adSize = new ADSize(adWidth, -2); // 必须为 ADSIZE.AUTO_HEIGHT
            // The listener appends the loaded wrappers to oldAdBeanList itself, so the caller's
            // list grows as ads arrive; if the caller passed null, the new list stays inside the
            // listener.
            NativeExpressAdListener mAdListener = new NativeExpressAdListener(context, config, oldAdBeanList, callBack);
            NativeExpressAD mAdManager = new NativeExpressAD(context, adSize, config.getPid(), mAdListener);
            // Passing 1 makes getAutoPlayPolicy skip its network and clock checks and return 1.
            mAdManager.setVideoPlayPolicy(getAutoPlayPolicy(1, context)); // 本次拉回的视频广告，在用户看来是否为自动播放的，1 自动
            mAdManager.loadAD(config.getRequesetNum());    // 拉广告
            // True only means the load was issued; the ads themselves arrive in
            // NativeExpressAdListener.
            return true;
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }
            if (null != callBack) {
                callBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean fetchSplashAD(Activity context, ViewGroup container, View skipContainer, View bottomView,
                                 long loadTimeOut, ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkSplashADListener splashADListener, ThirdSdkAdAssistant.RequestCallBack callBack) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " fetchSplashAD : " + (null == config ? "null" : config.toString()));
        }
        // Splash has no held-ad list, so only the config decides whether to request.
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, null)) {
            return false;
        }
        try {
            getAdManagerConfig(context);
            if (null != callBack) {
                callBack.onRequset(config);
            }
            // This listener sends load outcomes to callBack and display events to
            // splashADListener.
            SplashAdListener2 listener = new SplashAdListener2(config, splashADListener, callBack);
            SplashAD splashAD = new SplashAD(context, skipContainer, config.getPid(), listener, 0);
            // Fetch and display happen in one SDK call, so the ad appears inside container with no
            // separate show step; success is reported only when the listener hears the ad was
            // presented.
            splashAD.fetchAndShowIn(container);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean requestRewardVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkRewardADListener listener, ThirdSdkAdAssistant.RequestCallBack callBack) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestRewardVideoAd : " + (null == config ? "null" : config.toString()));
        }
        // Reward requests skip isRequestAd and only need a non-null config that is open.
        if (config == null || !config.isOpen()) {
            return false;
        }
        try {
            getAdManagerConfig(context);
            if (null != callBack) {
                callBack.onRequset(config);
            }
            // The listener is created first because the SDK constructor needs it; bindAndLoad then
            // stores the SDK object in the listener before loading, because the load callback
            // wraps that stored object.
            RewardVideoAdListener videoAdListener = new RewardVideoAdListener(context, config, listener, callBack);
            RewardVideoAD rewardvideoAD = new RewardVideoAD(context, config.getPid(), videoAdListener);
            videoAdListener.bindAndLoad(rewardvideoAD);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;

    }

    @Override
    public boolean requestFullScreenVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig config,
                                            ThirdSdkAdAssistant.SdkRewardADListener sdkRewardADListener, ThirdSdkAdAssistant.RequestCallBack callBack) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestFullScreenVideoAd : " + (null == config ? "null" : config.toString()));
        }
        // Same gate as the reward path: a null or closed config returns false without any
        // callback.
        if (config == null || !config.isOpen()) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestTTFullScreenVideoAd isRequestAd=======false========");
            }
            return false;
        }
        try {
            getAdManagerConfig(context);
            if (null != callBack) {
                callBack.onRequset(config);
            }
            InterstitialAdListener adListener = new InterstitialAdListener(config, sdkRewardADListener, callBack);
            // The cast needs an Activity; any other Context throws ClassCastException, which the
            // catch below turns into a 2005 response and a false return.
            UnifiedInterstitialAD fullScreenAD = new UnifiedInterstitialAD((Activity) context, config.getPid(), adListener);
            // Must run before loadFullScreenAD, because the receive callback reads this field to
            // attach the media listener and build the wrapper.
            adListener.setInterstitialAd(fullScreenAD);
            // Loads the full-screen form of the interstitial; no show call is made here, and the
            // wrapper reaches the caller through onADLoad.
            fullScreenAD.loadFullScreenAD();
            return true;
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }
            if (null != callBack) {
                callBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean loadBannerAd(Activity context, ViewGroup container, ThirdSdkAdAssistant.AdSdkConfig config,
                                ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener1, ThirdSdkAdAssistant.RequestCallBack callBack, int reloadDelay) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadBannerAd : " + (null == config ? "null" : config.toString()));
        }
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, null)) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }
            return false;
        }
        try {
            // Here onRequset comes before SDK initialization, the reverse of the other methods;
            // both steps sit in the same try, so a failure in either still yields 2005.
            if (null != callBack) {
                callBack.onRequset(config);
            }
            getAdManagerConfig(context);
            BannerAdListener2 listener = new BannerAdListener2(config, listener1, callBack);
            UnifiedBannerView banner = new UnifiedBannerView(context, config.getPid(), listener);
            // reloadDelay is passed unchanged to the SDK as its refresh setting.
            banner.setRefresh(reloadDelay); // 设置自动刷新
            // The banner is attached before loading, at full width and 160 high; LayoutParams
            // sizes are raw pixels, not dp. A null container throws here and is reported as 2005.
            container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
            banner.loadAD();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Serves one native express request: it turns each delivered view into a
     * NativeExpressAdWrapper and routes later per-view events to the wrapper whose view is the
     * same object.
     */
    private class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {
        private Context context;
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callBack;
        /**
         * The caller's held-ad list, shared and appended to; replaced by a fresh list if it
         * arrives null.
         */
        private List<ThridSdkAdBean> adBeans;
        /**
         * Only the wrappers created by this request, used to find the target of per-view events;
         * kept apart from adBeans so events are matched only against this request's ads.
         */
        private List<NativeExpressAdWrapper> adWrappers;

        public NativeExpressAdListener(Context context, ThirdSdkAdAssistant.AdSdkConfig config, List<ThridSdkAdBean> oldAdBeans, ThirdSdkAdAssistant.RequestCallBack callBack) {
            this.context = context;
            this.config = config;
            this.callBack = callBack;
            this.adBeans = oldAdBeans;
            adWrappers = new ArrayList<>();
        }

        /**
         * Runs when the SDK delivers the loaded views. Each view is wrapped, rendered against the
         * Activity given to loadNativeExpressAd, and added to both lists; then one 200 response
         * carries the count, e.g. three views give the message "3". A null or empty list yields
         * 2001 instead.
         */
        @Override
        public void a(List<NativeExpressADView> list) {
            Logger.warn(TAG, "onAdLoaded : " + list);

            if (!CollectionUtils.isEmpty(list)) {
                if (adBeans == null) {
                    adBeans = new ArrayList<>();
                }
                for (NativeExpressADView ad : list) {
                    NativeExpressAdWrapper adBean = new NativeExpressAdWrapper(ad, config, callBack);
                    // The cast holds because context came from loadNativeExpressAd's Activity
                    // parameter.
                    adBean.render((Activity) context, null);
                    adBeans.add(adBean);
                    adWrappers.add(adBean);
                }
                if (null != callBack) {
                    callBack.onResponse(config, 200, list == null ? "0" : list.size() + "");
                }
            } else {
                if (null != callBack) {
                    callBack.onResponse(config, 2001, "response data is null");
                }
            }
        }

        /**
         * Render failure for one view: matched by reference against this request's wrappers, then
         * forwarded with a null message and code 0.
         */
        @Override
        public void a(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onRenderFail : " + nativeExpressADView);
            for (NativeExpressAdWrapper wrapper : adWrappers) {
                if (wrapper.getAdView() == nativeExpressADView) {
                    wrapper.onRenderFail(nativeExpressADView, null, 0);
                }
            }
        }

        /**
         * Render success: the view's measured width and height at this moment are passed along as
         * the rendered size.
         */
        @Override
        public void b(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onRenderSuccess : " + nativeExpressADView);
            for (NativeExpressAdWrapper wrapper : adWrappers) {
                if (wrapper != null && wrapper.getAdView() == nativeExpressADView) {
                    wrapper.onRenderSuccess(nativeExpressADView, nativeExpressADView.getMeasuredWidth(), nativeExpressADView.getMeasuredHeight());
                }
            }
        }

        /**
         * Exposure of a view is forwarded as onAdShow of the matching wrapper, which is passed as
         * its own argument.
         */
        @Override
        public void c(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onADExposure : " + nativeExpressADView);
            for (NativeExpressAdWrapper wrapper : adWrappers) {
                if (wrapper != null && wrapper.getAdView() == nativeExpressADView) {
                    wrapper.onAdShow(wrapper);
                }
            }
        }

        /**
         * A click is matched and forwarded the same way.
         */
        @Override
        public void d(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onAdClicked : " + nativeExpressADView);
            for (NativeExpressAdWrapper wrapper : adWrappers) {
                if (wrapper != null && wrapper.getAdView() == nativeExpressADView) {
                    wrapper.onAdClicked(wrapper);
                }
            }
        }

        /**
         * A close is forwarded as onAdDismiss with a null second argument; the wrapper stays in
         * both lists afterwards.
         */
        @Override
        public void e(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onADClosed : " + nativeExpressADView);
            for (NativeExpressAdWrapper wrapper : adWrappers) {
                if (wrapper != null && wrapper.getAdView() == nativeExpressADView) {
                    wrapper.onAdDismiss(wrapper, null);
                }
            }
        }

        /**
         * Leaving the app, and the overlay open and close events below, are only logged.
         */
        @Override
        public void f(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onADLeftApplication : " + nativeExpressADView);
        }

        @Override
        public void g(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onADOpenOverlay : " + nativeExpressADView);
        }

        @Override
        public void h(NativeExpressADView nativeExpressADView) {
            Logger.warn(TAG, "onADCloseOverlay : " + nativeExpressADView);
        }

        /**
         * Request-level error: reported once as 2003 with the error text, or "adError" when the
         * SDK passes null; no wrapper is told.
         */
        @Override
        public void a(AdError adError) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "onAdError : " + (adError == null ? "adError" : adError.toString()));
            }

            if (null != callBack) {
                callBack.onResponse(config, 2003, adError == null ? "adError" : adError.toString());
            }
        }
    }

    /**
     * Bridges splash events: load results go to callBack and display events to the caller's
     * SdkSplashADListener, each skipped when that target is null.
     */
    private class SplashAdListener2 implements SplashADListener {
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.SdkSplashADListener listener;
        private ThirdSdkAdAssistant.RequestCallBack callBack;

        public SplashAdListener2(ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkSplashADListener listener, ThirdSdkAdAssistant.RequestCallBack callBack) {
            this.config = config;
            this.listener = listener;
            this.callBack = callBack;
        }

        /**
         * Dismissal reaches only the display listener.
         */
        @Override
        public void a() {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADDismissed ");
            }
            if (null != listener) {
                listener.onADDismissed();
            }
        }

        /**
         * No ad: reported as 2001 with "code : message", then passed to the display listener as
         * separate code and message.
         */
        @Override
        public void a(AdError adError) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onNoAD " + adError);
            }
            if (null != callBack) {
                callBack.onResponse(config, 2001, adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
            if (null != listener) {
                listener.onNoAD(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        /**
         * Presentation is the success point for splash: 200 is sent here rather than on load, and
         * then the display listener is told.
         */
        @Override
        public void b() {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADPresent ");
            }
            if (null != callBack) {
                callBack.onResponse(config, 200, "");
            }
            if (null != listener) {
                listener.onADPresent();
            }
        }

        /**
         * A click is reported with the flag set to false.
         */
        @Override
        public void c() {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADClicked ");
            }
            if (null != listener) {
                listener.onADClicked(false);
            }
        }

        /**
         * The countdown tick value l is forwarded unchanged.
         */
        @Override
        public void a(long l) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADTick ");
            }
            if (null != listener) {
                listener.onADTick(l);
            }
        }

        /**
         * Exposure goes only to the display listener, with no status response.
         */
        @Override
        public void d() {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADExposure ");
            }

            if (null != listener) {
                listener.onADExposure();
            }
        }

        /**
         * Load is only logged and arg0 is not forwarded, so callers learn of success only at
         * presentation.
         */
        @Override
        public void b(long arg0) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "SplashListener : onADLoaded : " + arg0);
            }
        }
    }

    /**
     * Bridges banner events: the load outcome goes to callBack, and display events go to
     * SdkExpressAdInteractionAd with null ad arguments, since the banner view is not wrapped.
     */
    private class BannerAdListener2 implements UnifiedBannerADListener {
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callBack;
        private ThirdSdkAdAssistant.SdkExpressAdInteractionAd adInteraction;

        public BannerAdListener2(ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener1, ThirdSdkAdAssistant.RequestCallBack callBack) {
            this.config = config;
            this.callBack = callBack;
            this.adInteraction = listener1;
        }

        /**
         * No ad: reported as 2003 with "code : message".
         */
        @Override
        public void a(AdError adError) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "onNoAD : " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
            if (null != callBack) {
                callBack.onResponse(config, 2003, adError == null ? "adError" : adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        }

        /**
         * Receipt: 200 with the fixed message onADReceive.
         */
        @Override
        public void a() {
            Logger.warn(TAG, "onADReceive : ");
            if (null != callBack) {
                callBack.onResponse(config, 200, "onADReceive");
            }
        }

        /**
         * Exposure, close and click are forwarded with null in place of an ad object.
         */
        @Override
        public void b() {
            Logger.warn(TAG, "onADExposure : ");
            if (null != adInteraction) {
                adInteraction.onAdShow(null);
            }
        }

        @Override
        public void c() {
            Logger.warn(TAG, "onADClosed : ");
            if (null != adInteraction) {
                adInteraction.onAdDismiss(null, null);
            }
        }

        @Override
        public void d() {
            Logger.warn(TAG, "onADClicked : ");
            if (null != adInteraction) {
                adInteraction.onAdClicked(null);
            }
        }

        /**
         * Leave-app and overlay events are only logged.
         */
        @Override
        public void e() {
            Logger.warn(TAG, "onADLeftApplication : ");
        }

        @Override
        public void f() {
            Logger.warn(TAG, "onADOpenOverlay : ");
        }

        @Override
        public void g() {
            Logger.warn(TAG, "onADCloseOverlay : ");
        }
    }

    /**
     * Bridges reward video events to SdkRewardADListener, passing the wrapper built at load;
     * unlike the other listeners, this class is public.
     */
    public class RewardVideoAdListener implements RewardVideoADListener {

        private Context context;
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callBack;
        private RewardVideoAdWrapper rewardAd;
        /**
         * Called with no null check anywhere in this class, so requestRewardVideoAd needs a
         * non-null listener.
         */
        private ThirdSdkAdAssistant.SdkRewardADListener listener;
        /**
         * Set by bindAndLoad before loading; the load callback wraps it.
         */
        private RewardVideoAD rewardVideoAd;

        public RewardVideoAdListener(Context context, ThirdSdkAdAssistant.AdSdkConfig config,
                                     ThirdSdkAdAssistant.SdkRewardADListener listener, ThirdSdkAdAssistant.RequestCallBack callBack) {
            this.context = context;
            this.config = config;
            this.callBack = callBack;
            this.listener = listener;
        }


        /**
         * Stores the ad before calling loadAD so that the load callback finds it; calling loadAD
         * on the SDK object directly would leave this field null when the wrapper is built.
         */
        public void bindAndLoad(RewardVideoAD rewardVideoAd) {
            this.rewardVideoAd = rewardVideoAd;
            rewardVideoAd.loadAD();
        }

        /**
         * Load: builds one RewardVideoAdWrapper from the stored SDK object and the placement id,
         * hands it to the listener, then sends 200. Every later event passes this same wrapper.
         */
        @Override
        public void a() {
            rewardAd = new RewardVideoAdWrapper(rewardVideoAd, config.getPid());
            listener.onADLoad(rewardAd);
            if (null != callBack) {
                callBack.onResponse(config, 200, "onADLoad");
            }
        }

        /**
         * Video cached: the listener is told first, then 201 is sent, so callers can tell cached
         * from merely loaded.
         */
        @Override
        public void b() {
            listener.onVideoCached(rewardAd);
            if (null != callBack) {
                callBack.onResponse(config, 201, "onVideoCached");
            }
        }

        /**
         * Show and exposure are forwarded as two separate callbacks.
         */
        @Override
        public void c() {
            listener.onADShow(rewardAd);
        }

        @Override
        public void d() {
            listener.onADExpose(rewardAd);
        }

        /**
         * The reward event is forwarded as onRewardVerify with the fixed values true, 0 and null.
         */
        @Override
        public void e() {
            listener.onRewardVerify(rewardAd, true, 0, null);
        }

        /**
         * Click, completion and close pass straight through with the stored wrapper.
         */
        @Override
        public void f() {
            listener.onADClick(rewardAd);
        }

        @Override
        public void g() {
            listener.onVideoComplete(rewardAd);
        }

        @Override
        public void h() {
            listener.onADClose(rewardAd);
        }

        /**
         * Error: the wrapper is still null if the error comes before load. The 2003 message joins
         * code and message with no separator, e.g. code 12 with message "x" gives "12x".
         */
        @Override
        public void a(AdError adError) {
            listener.onError(rewardAd, adError.getErrorCode(), adError.getErrorMsg());
            if (null != callBack) {
                callBack.onResponse(config, 2003, adError.getErrorCode() + adError.getErrorMsg());
            }
        }
    }


    /**
     * Serves one full-screen interstitial request as both load listener and, after receipt, video
     * media listener, mapping its events onto the reward video callbacks so callers can handle it
     * like a reward ad.
     */
    private class InterstitialAdListener implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
        /**
         * Set on receipt; once set, later load errors are ignored.
         */
        private ThridSdkAdBean adBean;
        /**
         * Assigned by setInterstitialAd before loading starts.
         */
        UnifiedInterstitialAD interstitialAd;
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callBack;
        private ThirdSdkAdAssistant.SdkRewardADListener rewardListener;

        public InterstitialAdListener(ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkRewardADListener listener, ThirdSdkAdAssistant.RequestCallBack callBack) {
            this.config = config;
            this.callBack = callBack;
            this.rewardListener = listener;
        }

        public void setInterstitialAd(UnifiedInterstitialAD interstitialAd) {
            this.interstitialAd = interstitialAd;
        }


        /**
         * Receipt: registers this object as media listener, so video events arrive only from here
         * on. It then wraps the ad with its placement id, notifies onADLoad and sends 200.
         */
        @Override
        public void a() {
            Logger.debug(TAG, "onADReceive : ");
            interstitialAd.setMediaListener(this);
            adBean = new InterstitialAdWrapper(interstitialAd, config.getPid());
            if (rewardListener != null) {
                rewardListener.onADLoad(adBean);
            }

            if (null != callBack) {
                callBack.onResponse(config, 200, "onADReceive");
            }
        }

        /**
         * Cached: forwarded only to the listener, with no status response, unlike reward video's
         * 201.
         */
        @Override
        public void b() {
            Logger.debug(TAG, "onVideoCached : ");
            if (rewardListener != null) {
                rewardListener.onVideoCached(adBean);
            }
        }

        /**
         * An error before receipt gives 2003 and onError with a null ad; after receipt the error
         * is logged and dropped, so an ad already received is not reported as failed.
         */
        @Override
        public void a(AdError adError) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "onNoAD : " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
            if (null != adBean) {
                Logger.error(TAG, "onNoAD :已调用过onADReceive ");
                return;
            }
            if (null != callBack) {
                callBack.onResponse(config, 2003, adError == null ? "adError" : adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
            if (rewardListener != null) {
                rewardListener.onError(adBean, 2003, adError == null ? "adError" : adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        }

        @Override
        public void c() {
            Logger.debug(TAG, "onADOpened : ");
        }

        /**
         * A single exposure event here fires both onADShow and onADExpose, in that order.
         */
        @Override
        public void d() {
            Logger.debug(TAG, "onADExposure : ");
            if (rewardListener != null) {
                rewardListener.onADShow(adBean);
            }
            if (rewardListener != null) {
                rewardListener.onADExpose(adBean);
            }
        }

        /**
         * The click is forwarded with the stored wrapper.
         */
        @Override
        public void e() {
            Logger.debug(TAG, "onADClicked : ");
            if (rewardListener != null) {
                rewardListener.onADClick(adBean);
            }
        }

        /**
         * Leaving the app is only logged.
         */
        @Override
        public void f() {
            Logger.debug(TAG, "onADLeftApplication : ");
        }

        @Override
        public void g() {
            //关闭插屏广告
            Logger.debug(TAG, "onADClosed : ");
            // The close is forwarded with the stored wrapper.
            if (rewardListener != null) {
                rewardListener.onADClose(adBean);
            }
        }

        /**
         * Video init, loading, ready and start are only logged.
         */
        @Override
        public void h() {
            Logger.debug(TAG, "onVideoInit : ");
        }

        @Override
        public void i() {
            Logger.debug(TAG, "onVideoLoading : ");
        }

        @Override
        public void a(long videoDuration) {
            Logger.debug(TAG, "onVideoReady : " + videoDuration);
        }

        @Override
        public void j() {
            Logger.debug(TAG, "onVideoStart : ");
        }

        /**
         * A pause is reported as onSkippedVideo with true.
         */
        @Override
        public void k() {
            Logger.debug(TAG, "onVideoPause : ");
            if (rewardListener != null) {
                rewardListener.onSkippedVideo(true, adBean);
            }
        }

        /**
         * Completion counts as the reward: onVideoComplete, then onRewardVerify with true, 0 and
         * null, as on the reward video path.
         */
        @Override
        public void l() {
            Logger.debug(TAG, "onVideoComplete : ");
            if (rewardListener != null) {
                rewardListener.onVideoComplete(adBean);
            }
            if (rewardListener != null) {
                rewardListener.onRewardVerify(adBean, true, 0, null);
            }
        }

        /**
         * Video errors are only logged and reach neither callBack nor the listener.
         */
        @Override
        public void b(AdError adError) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "onVideoError : " + adError.toString());
            }
        }

        /**
         * Video page open and close are only logged.
         */
        @Override
        public void m() {
            Logger.debug(TAG, "onVideoPageOpen : ");
        }

        @Override
        public void n() {
            Logger.debug(TAG, "onVideoPageClose : ");
        }
    }

    /**
     * Maps a mode to auto-play policy 1 or 2. Mode 1 gives 1, and mode 0 gives 1 on connected
     * Wi-Fi and 2 otherwise. Mode 2 gives 1 only from 22:00 to 23:59 local time, e.g. 22:30 gives
     * 1 and 03:00 gives 2. Any other mode, or a throw during the checks, leaves 1.
     */
    public static int getAutoPlayPolicy(int i, Context context) {
        int policyType = 1;
        try {
            if (i == 1) {
                policyType = 1;
            } else if (i == 0) {
                // wifi下自动播放
                boolean isWifiAvailable = false;
                // A null context or a missing ConnectivityManager throws here; the catch absorbs
                // it and the result stays 1.
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                    isWifiAvailable = true;
                }
                policyType = isWifiAvailable ? 1 : 2;

            } else if (i == 2) {
                //只在夜晚自动播放
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // HOUR_OF_DAY runs from 0 to 23, so only hours 22 and 23 pass the test.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                policyType = hour >= 22 ? 1 : 2;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return policyType;
    }

    /**
     * Two lazily built options, one per muted flag, shared by every caller.
     */
    private static VideoOption mutedVideoOption;
    private static VideoOption unmutedVideoOption;

    /**
     * Returns the cached option for the muted flag and builds it on first use. The policy is read
     * only at that first build, e.g. a first muted call with 2 fixes 2 for all later muted calls,
     * even ones that pass 1.
     */
    public static VideoOption getVideoOption(boolean muted, int autoPlayPolicyType) {
        if (muted) {
            if (mutedVideoOption == null) {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(autoPlayPolicyType);
                builder.setAutoPlayMuted(true);
                mutedVideoOption = builder.build();
            }

            return mutedVideoOption;
        } else {
            if (unmutedVideoOption == null) {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(autoPlayPolicyType);
                builder.setAutoPlayMuted(false);
                unmutedVideoOption = builder.build();
            }

            return unmutedVideoOption;
        }

    }
}

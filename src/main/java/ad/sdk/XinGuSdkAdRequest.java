/*
 * Loads feed express, banner, splash and reward video ads through the ad SDK and turns its
 * listener calls into ThirdSdkAdAssistant listener calls and RequestCallBack status codes. Each
 * load method checks the config, reports onRequset, initializes the SDK with getAdManagerConfig,
 * builds an AdRequest for the config's pid and hands it an inner listener; a thrown exception
 * becomes an onResponse error and a false return. Feed results are wrapped in JuheExpressAdBean
 * objects, and FeedListListener routes each later per-ad event to the bean that holds the same
 * AdView. Banner, splash and reward requests are kept in fields so that onWelcomeDestory and
 * onAppDestory can recycle them.
 */
package ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.AdRequest;
import com.analytics.sdk.client.SdkConfiguration;
import com.analytics.sdk.client.banner.BannerAdListener;
import com.analytics.sdk.client.feedlist.AdSize;
import com.analytics.sdk.client.feedlist.AdView;
import com.analytics.sdk.client.feedlist.FeedListAdListener;
import com.analytics.sdk.client.splash.SplashAdListener;
import com.analytics.sdk.client.video.RewardVideoAdListener2;

import java.util.ArrayList;
import java.util.List;

import app.util2.CollectionUtils;
import app.util2.Logger;
import tv.yixia.bobo.R;
import video.yixia.tv.ad.AppIdConfig;

public class XinGuSdkAdRequest extends AbsThirdSdkAdRequestImpl {
    private static final String TAG = "XinGuSdkAdRequestImpl";

    /**
     * Kept so onAppDestory can recycle it; RewardVideoListener copies whatever value this field
     * holds when the listener is constructed.
     */
    private AdRequest rewardRequest;
    /**
     * Replaced by the value that loadSplashAd returns, and recycled by onWelcomeDestory.
     */
    private AdRequest splashRequest;
    private AdRequest bannerRequest;

    @Override
    public String getAppid() {
        // Returns the app id held in AppIdConfig.
        return AppIdConfig.xinguAppid;
    }

    @Override
    public String getSdkVerName(Context context) {
        return "v71005_202008241624";
    }

    @Override
    public void getAdManagerConfig(Context context) {
        // Runs before every request, so AdRequest.init is called again with the app name from
        // resources on each load.
        SdkConfiguration configuration = new SdkConfiguration.Builder()
                .setAppName(context.getString(R.string.app_name))
                .build();
        AdRequest.init(context, configuration);
    }

    @Override
    public boolean loadNativeExpressAd(Activity activity, List<ThridSdkAdBean> adBeanList, final ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.RequestCallBack listener, int expressViewWidth, int expressViewHeight) {
        if (Logger.isEnabled())
            Logger.warn(TAG, " loadNativeExpressAd : " + (config == null ? "null" : config.toString()));
        // The gate is delegated to AdSdkConfig.isRequestAd with the caller's list; a false result
        // returns before any callback fires.
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, adBeanList)) {
            if (Logger.isEnabled())
                Logger.error(TAG, "isRequestAd===============");
            return false;
        }
        try {
            // onRequset is reported before SDK setup, so a failure in init or in the builder is
            // still followed by the 2005 response below.
            if (listener != null) {
                listener.onRequset(config);
            }
            getAdManagerConfig(activity);
            AdSize requestSize = new AdSize(expressViewWidth, expressViewHeight);
            //请求信息流监听

            AdRequest adRequest = new AdRequest.Builder(activity)
                    .setCodeId(config.getPid())
                    .appendParameter("com.sdk.key.ESP", 262144)
                    .setAdSize(requestSize)
                    .setAdRequestCount(config.getRequesetNum())
                    .build();


            // Loading is asynchronous: true only means the request was issued, and results arrive
            // in FeedListListener.
            adRequest.loadFeedListAd(new FeedListListener(activity, config, adBeanList, listener));


            return true;
        } catch (Exception e) {

            e.printStackTrace();

            // Exceptions from init, building or loading are reported as 2005 with the exception
            // message, and the method returns false.
            if (listener != null) {
                listener.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * One instance per feed request; expressAds records the beans it created so that later events
     * can find the bean whose AdView matches.
     */
    private class FeedListListener implements FeedListAdListener {
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private Context context;
        private ThirdSdkAdAssistant.RequestCallBack callback;
        /**
         * This is the caller's list when one was passed, so new beans appear in it directly; a
         * null list is replaced by a local one that the caller does not hold.
         */
        private List<ThridSdkAdBean> adBeans;
        private List<JuheExpressAdBean> expressAds;

        public FeedListListener(Context context, ThirdSdkAdAssistant.AdSdkConfig config, List<ThridSdkAdBean> adBeans, ThirdSdkAdAssistant.RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.callback = callback;
            this.adBeans = adBeans;
            expressAds = new ArrayList<>();
        }

        // Ads loaded
        @Override
        public void a(List<AdView> list) {
            Logger.warn(TAG, "onAdLoaded : " + list);
            if (!CollectionUtils.isEmpty(list)) {
                if (adBeans == null) {
                    adBeans = new ArrayList<ThridSdkAdBean>();
                }
                for (AdView adView : list) {
                    // Each bean is rendered at once with no listener of its own, so its render
                    // results reach only the RequestCallBack until getRenderView or render
                    // supplies one. The Activity cast holds because loadNativeExpressAd builds
                    // this listener from an Activity.
                    JuheExpressAdBean expressAdBean = new JuheExpressAdBean(adView, config, callback);
                    expressAdBean.render((Activity) context, null);
                    adBeans.add(expressAdBean);
                    expressAds.add(expressAdBean);
                }
                if (callback != null) {
                    // Reports 200 with the number of views, for example "3" for three ads.
                    callback.onResponse(config, 200, (null == list ? "0" : (list.size() + "")));
                }
            } else {
                if (callback != null) {
                    // A null or empty list is reported as 2001, and no beans are added.
                    callback.onResponse(config, 2001, "response data is null");
                }
            }
        }

        // Ad clicked
        @Override
        public void a(AdView adView) {
            Logger.warn(TAG, "onAdClicked : " + adView);
            // Beans are matched by reference: every bean holding that same AdView gets the event,
            // and a view with no matching bean is only logged.
            for (JuheExpressAdBean adBean : expressAds) {
                if (adBean.getAdView() == adView) {
                    adBean.onAdClicked(adBean);
                }
            }
        }

        // Ad dismissed
        @Override
        public void b(AdView adView) {
            Logger.warn(TAG, "onAdDismissed : " + adView);
            for (JuheExpressAdBean adBean : expressAds) {
                if (adBean.getAdView() == adView) {
                    adBean.onAdDismiss(adBean, null);
                }
            }
        }

        // Ad exposed
        @Override
        public void c(AdView adView) {
            Logger.warn(TAG, "onADExposed : " + adView);
            for (JuheExpressAdBean adBean : expressAds) {
                if (adBean.getAdView() == adView) {
                    adBean.onAdShow(adBean);
                }
            }
        }

        // Ad render failed
        @Override
        public void d(AdView adView) {
            Logger.error(TAG, "onAdRenderFail : " + adView);
            for (JuheExpressAdBean adBean : expressAds) {
                if (adBean.getAdView() == adView) {
                    // Forwarded with no reason and code 0, so the bean's callback receives 2006
                    // with "0  msg : null".
                    adBean.onRenderFail(adBean.getExpressAdView(), null, 0);
                }
            }
        }

        // Ad render succeeded
        @Override
        public void e(AdView adView) {
            Logger.warn(TAG, "onAdRenderSuccess : " + adView);
            for (JuheExpressAdBean adBean : expressAds) {
                if (adBean.getAdView() == adView) {
                    // Width and height are passed as 0; the bean keeps its SDK view as the
                    // rendered view and, when it has a callback, reports 2007.
                    adBean.onRenderSuccess(adBean.getExpressAdView(), 0, 0);
                }
            }
        }

        @Override
        public void a() {
            Logger.debug(TAG, "onVideoLoad : ");
        }

        @Override
        public void b() {
            Logger.debug(TAG, "onVideoPause : ");
        }

        @Override
        public void c() {
            Logger.debug(TAG, "onVideoStart : ");
        }

        @Override
        public void a(AdError adError) {

            if (Logger.isEnabled())
                Logger.error(TAG, "onAdError : " + (adError == null ? "adError" : adError.toString()));
            if (callback != null) {
                // Request-level failures go only to the RequestCallBack, as 2003, and no bean is
                // created.
                callback.onResponse(config, 2003, adError == null ? "adError" : adError.toString());
            }

        }
    }

    @Override
    public void onWelcomeDestory() {
        if (null != splashRequest) {
            // The isRecycled check prevents a second recycle, and clearing the field afterwards
            // turns repeated calls into no-ops.
            if (!splashRequest.isRecycled())
                splashRequest.recycle();
        }
        splashRequest = null;
    }

    @Override
    public void onAppDestory() {
        // Applies the same guard as onWelcomeDestory to the reward and banner requests; the splash
        // request is not touched.
        if (null != rewardRequest) {
            if (!rewardRequest.isRecycled())
                rewardRequest.recycle();
        }
        rewardRequest = null;
        if (null != bannerRequest) {
            if (!bannerRequest.isRecycled())
                bannerRequest.recycle();
        }
        bannerRequest = null;
    }

    @Override
    public boolean loadBannerAd(Activity activity, ViewGroup container, final ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd, ThirdSdkAdAssistant.RequestCallBack listener, int refresh) {
        if (Logger.isEnabled())
            Logger.warn(TAG, " loadBannerAd : " + (config == null ? "null" : config.toString()));
        // Unlike the feed load, no bean list is passed to the gate.
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, null)) {
            if (Logger.isEnabled())
                Logger.error(TAG, "isRequestAd===============");
            return false;
        }
        try {
            if (listener != null) {
                listener.onRequset(config);
            }
            getAdManagerConfig(activity);

            // Each call replaces bannerRequest; the container and refresh value go to the builder,
            // and no ad bean is created for banners.
            bannerRequest = new AdRequest.Builder(activity)
                    .setCodeId(config.getPid())

                    .setRefresh(refresh)
                    .setAdContainer(container)//广告容器
                    .build();

            bannerRequest.loadBannerAd(new BannerListener(activity, config, expressAdInteractionAd, listener));

            return true;
        } catch (Exception e) {

            e.printStackTrace();

            if (listener != null) {
                listener.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Banner events reach the interaction listener with null in place of a bean; b only logs, and
     * only errors reach the RequestCallBack.
     */
    private class BannerListener implements BannerAdListener {
        private Context context;
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callback;
        private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd;

        public BannerListener(Context context, ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd, ThirdSdkAdAssistant.RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.callback = callback;
            this.interactionAd = expressAdInteractionAd;
        }

        // Ad clicked
        @Override
        public void a() {
            Logger.warn(TAG, "onAdClicked : ");

            if (interactionAd != null) {
                interactionAd.onAdClicked(null);
            }
        }

        // Ad shown
        @Override
        public void b() {
            Logger.warn(TAG, "onAdShow : ");
        }

        // Ad exposed
        @Override
        public void c() {
            Logger.warn(TAG, "onAdExposure : ");

            if (interactionAd != null) {
                interactionAd.onAdShow(null);
            }
        }

        // Ad dismissed
        @Override
        public void d() {
            Logger.warn(TAG, "onAdDismissed : ");
            if (interactionAd != null) {
                interactionAd.onAdDismiss(null, null);
            }
        }

        @Override
        public void a(AdError adError) {
            if (Logger.isEnabled())
                Logger.error(TAG, "onAdError : " + adError);
            if (callback != null) {
                callback.onResponse(config, 2003, adError == null ? "adError" : adError.toString());
            }
        }
    }

    @Override
    public boolean fetchSplashAD(Activity activity, ViewGroup container, View skipContainer, View bottomContainer, long timeout, final ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkSplashADListener listener, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {
        if (Logger.isEnabled())
            Logger.warn(TAG, " fetchSplashAD : " + (config == null ? "null" : config.toString()));
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, null)) {
            if (Logger.isEnabled())
                Logger.error(TAG, "fetchSplashAD isRequestAd=======false========");
            return false;
        }
        try {
            // The application context is used for initialization, while the builder still takes
            // the activity.
            getAdManagerConfig(activity.getApplicationContext());
            // Wrap-content params for the skip view; the timeout below is narrowed to int, so
            // 5000L stays 5000 and values above Integer.MAX_VALUE wrap.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            //请求开屏广告
            splashRequest = new AdRequest.Builder(activity)
                    .setCodeId(config.getPid())

                    .appendParameter("com.sdk.key.ESP", 128)

                    .setAdContainer(container)
                    .setSkipContainer(skipContainer, params)
                    .setTimeoutMs((int) timeout)
                    .build();
            // Unlike the other loads, onRequset fires only after the request is built, so a
            // builder failure reports 2002 without it.
            if (requestCallBack != null) {
                requestCallBack.onRequset(config);
            }
            // The returned request replaces the stored one, and true is returned only when
            // loadSplashAd gave back a non-null request.
            splashRequest = splashRequest.loadSplashAd(new SplashListener(config, listener, requestCallBack));
            return splashRequest != null;
        } catch (Exception e) {

            e.printStackTrace();

            if (requestCallBack != null) {
                // Splash failures use 2002, where the other loads use 2005.
                requestCallBack.onResponse(config, 2002, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Splash errors go to both the RequestCallBack and the splash listener with code 2001 and the
     * same text; a show is reported to the callback as 200 before onADPresent.
     */
    private class SplashListener implements SplashAdListener {

        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.SdkSplashADListener listener;
        private ThirdSdkAdAssistant.RequestCallBack callback;

        public SplashListener(ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkSplashADListener listener, ThirdSdkAdAssistant.RequestCallBack callback) {
            this.config = config;
            this.listener = listener;
            this.callback = callback;
        }

        @Override
        public void a(AdError error) {
            Logger.error(TAG, "SplashListener onError code ：" + (error == null ? "onAdError" : error.toString()));
            if (callback != null) {
                callback.onResponse(config, 2001, error == null ? "onAdError" : error.toString());
            }
            if (listener != null) {
                listener.onNoAD(2001, error == null ? "onAdError" : error.toString());
            }
        }

        // Ad clicked
        @Override
        public void a() {
            Logger.info(TAG, "SplashListener onAdClicked");
            if (listener != null) {
                // The click is reported with false as its flag.
                listener.onADClicked(false);
            }
        }

        // Ad shown
        @Override
        public void b() {
            if (Logger.isEnabled())
                Logger.warn(TAG, "SplashListener : onAdShow ");
            if (callback != null) {
                callback.onResponse(config, 200, "onAdShow");
            }
            if (listener != null) {
                listener.onADPresent();
            }
        }

        // Ad exposed
        @Override
        public void c() {
            if (Logger.isEnabled())
                Logger.warn(TAG, "SplashListener : onADExposure ");
            if (listener != null) {
                listener.onADExposure();
            }
        }

        // Ad dismissed
        @Override
        public void d() {
            if (Logger.isEnabled())
                Logger.warn(TAG, "SplashListener : onADDismissed ");
            if (listener != null) {
                listener.onADDismissed();
            }
        }
    }

    @Override
    public boolean requestRewardVideoAd(Context context, final ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkRewardADListener listener, ThirdSdkAdAssistant.RequestCallBack requestCallBack) {
        if (Logger.isEnabled())
            Logger.warn(TAG, " requestRewardVideoAd : " + (config == null ? "null" : config.toString()));
        // Only null and isOpen are checked here; the isRequestAd gate that the other loads use is
        // not applied.
        if (config == null || !config.isOpen()) {
            return false;
        }
        try {
            if (requestCallBack != null) {
                requestCallBack.onRequset(config);
            }
            // context must be an Activity for the builder cast that follows; any other Context
            // throws ClassCastException, which is caught and reported as 2005.
            getAdManagerConfig(context);


            // 请求Reward Video ad
            rewardRequest = new AdRequest.Builder((Activity) context)
                    .setCodeId(config.getPid())
                    .setRewardName("金币")
                    .setRewardAmount(100)
                    .setUserID("user123")
                    .build();
            // Built only after rewardRequest is assigned, because the constructor copies that
            // field into request; swapping the two lines would leave it null or holding an older
            // request.
            final RewardVideoListener rewardVideoListener = new RewardVideoListener(config, listener, requestCallBack);
            rewardRequest.loadRewardVideoAd(rewardVideoListener);
            return true;


        } catch (Exception e) {

            e.printStackTrace();

            if (requestCallBack != null) {
                requestCallBack.onResponse(config, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Turns reward video events into SdkRewardADListener calls on a RewardVideoAdBean created at
     * load time; rewardListener is called without a null check, so it must be non-null.
     */
    private class RewardVideoListener implements RewardVideoAdListener2 {


        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.SdkRewardADListener rewardListener;
        private ThirdSdkAdAssistant.RequestCallBack callback;
        private RewardVideoAdBean rewardAd;
        private AdRequest request;


        public RewardVideoListener(ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.SdkRewardADListener rewardListener, ThirdSdkAdAssistant.RequestCallBack callback) {
            // Captured at construction, so a later request that overwrites rewardRequest does not
            // change which request this listener wraps and recycles.
            this.request = rewardRequest;
            this.config = config;
            this.callback = callback;
            this.rewardListener = rewardListener;
        }

        @Override
        public View a(Activity activity) {
            // Supplies no custom view and always returns null.
            return null;
        }

        // Ad clicked
        @Override
        public void a() {
            Logger.warn(TAG, "onClick");
            rewardListener.onADClick(rewardAd);
        }

        // Ad loaded
        @Override
        public void b() {
            Logger.warn(TAG, "onAdLoad");
            // The bean is created here, so events that arrive before this point pass a null
            // rewardAd.
            rewardAd = new RewardVideoAdBean(request, config.getPid());
            rewardListener.onADLoad(rewardAd);
            // Load and cache are reported together, and the callback then receives 200.
            rewardListener.onVideoCached(rewardAd);
            if (callback != null) {
                callback.onResponse(config, 200, "onADLoad");
            }
        }

        // Video completed
        @Override
        public void c() {
            Logger.warn(TAG, "onVideoComplete");
            rewardListener.onVideoComplete(rewardAd);
            // Completion also triggers reward verification, reported with true, 0 and an empty
            // string.
            rewardListener.onRewardVerify(rewardAd, true, 0, "");
        }

        // Ad exposed
        @Override
        public void d() {
            Logger.error(TAG, "onExposure");
            rewardListener.onADExpose(rewardAd);
        }


        // Ad closed
        @Override
        public void e() {
            Logger.warn(TAG, "onAdClose");
            rewardListener.onADClose(rewardAd);
            if (request != null) {
                // rewardRequest may still point at this request; onAppDestory then skips it
                // through isRecycled.
                request.recycle();
            }

        }

        @Override
        public void a(AdError error) {
            // For code 1001, data source "net" and message "timeout" the text is "1001 dataSource
            // : net msg : timeout"; a null error gives "onAdError".
            String msg = error == null ?
                    "onAdError" : error.getErrorCode() + " dataSource : " + error.getDataSource()
                    + " msg : " + error.getErrorMessage();
            if (Logger.isEnabled())
                Logger.error(TAG, "onVideoLoadFail onNoAD:" + msg);
            // Sent with code 2003 to both listeners; rewardAd is still null if no load has
            // succeeded.
            rewardListener.onError(rewardAd, 2003, msg);
            if (callback != null) {
                callback.onResponse(config, 2003, msg);
            }
        }
    }
}

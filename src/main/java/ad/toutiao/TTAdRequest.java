/*
 * Connects the app's third-party ad layer to the TTAdSdk for five ad kinds: full-screen video,
 * reward video, splash, native express and banner. Each public request method checks the
 * AdSdkConfig, calls the RequestCallBack's onRequset, initialises the SDK through initAdManager,
 * builds an AdSlot from the config's pid plus fixed or caller-given sizes, and passes an inner
 * listener to a new TTAdNative. The inner listener classes turn SDK callbacks into RequestCallBack
 * status codes and into events on the app's reward, splash or express listeners, wrapping loaded
 * ads in ThridSdkAdBean wrappers. A true return only means the load call was issued without
 * throwing; the outcome arrives later through those listeners.
 */
package ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;
import com.lanveto.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.lanveto.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkExpressAdInteractionAd;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkSplashADListener;
import com.lanveto.ad.ThridSdkAdBean;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.util2.AppInfo;
import app.util2.Logger;
import video.yixia.tv.ad.AppIdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲  广告请求
 */

public class TTAdRequest extends AbsThirdSdkAdRequestImpl {

    /**
     * Log tag shared by the outer methods and every inner listener class, so all ad logging here
     * can be filtered under one name.
     */
    private static final String TAG = "TTSdkADRequestImpl";

    @Override
    public String getAppid() {
        // Read on every initAdManager call, so the SDK is always initialised with the app id held
        // in AppIdConfig at that moment.
        return AppIdConfig.csjAppid;
    }

    @Override
    public String getSdkVerName(Context context) {
        // Stays "null" when the SDK has no manager or the lookup throws; Throwable is caught, so
        // Errors as well as exceptions are swallowed here.
        String verName = "null";
        try {
            // getAdManager is called twice: once for the null check and once to read the version
            // string.
            verName = TTAdSdk.getAdManager()!=null ? TTAdSdk.getAdManager().getSDKVersion() : "null";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public void getAdManagerConfig(Context context) {
        // Delegates to initAdManager and drops the returned manager, so calling this only has the
        // side effect of initialising the SDK.
        initAdManager(context);
    }

    /**
     * Builds the SDK configuration from the app id: TextureView playback only when the API level
     * is above 19, SDK debug output tied to whether Logger is enabled, and multi-process support
     * turned off.
     */
    private static TTAdConfig buildAdConfig(Context context, final String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(Build.VERSION.SDK_INT > 19) //是否使用TextureView播放视频
                .appName(AppInfo.getAppName(context))
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(Logger.isEnabled()) //日志开启时打开调试
                .directDownloadNetworkType(new int[]{4}) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * Every request method calls this first, so TTAdSdk.init runs again on each request and always
     * comes before createAdNative; the manager returned is the SDK's global one, not an object
     * kept by this class.
     */
    public TTAdManager initAdManager(Context context){
        Logger.info(TAG, " getAdManager : " + getAppid() );
        TTAdSdk.init(context,buildAdConfig(context, getAppid()));
        return TTAdSdk.getAdManager();
    }


    /**
     * Needs a non-null config whose isOpen is true; the splash, banner and native paths use
     * AdSdkConfig.isRequestAd for this check instead. onRequset is called before the try here, so
     * an exception it throws reaches the caller.
     */
    @Override
    public boolean requestFullScreenVideoAd(final Context context, final AdSdkConfig config, final SdkRewardADListener listener, final RequestCallBack back){
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestFullScreenVideoAd : " + (config == null ? "null" : config.toString()));
        }
        boolean res = false;
        if (config!=null && config.isOpen()){
            if (back!=null) {
                back.onRequset(config);
            }
            try{
                TTAdManager ttAdManager = initAdManager(context);
                // The slot asks for 1080x1920 images and deep-link support; only the pid comes
                // from the config, and loading goes to a FullScreenVideoListener that carries the
                // config, listener and callback.
                ttAdManager.createAdNative(context).loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(config.getPid())//广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)//期望视频的播放方向
                        .build(), new FullScreenVideoListener(context,config,listener,back));
                // Set only after loadFullScreenVideoAd returns, so true means the request was
                // issued, not that an ad was received.
                res = true;
            }catch (Exception e){
                if (Logger.isEnabled()) {
                    e.printStackTrace();
                }
                if (back!=null) {
                    // Status 2005 marks a failure thrown while building or issuing the request, as
                    // opposed to an error reported later by the SDK.
                    back.onResponse(config, 2005, e.getMessage());
                }
            }
        }else{
            // With a null or closed config nothing is reported to the callback or listener; the
            // caller only gets false.
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestTTFullScreenVideoAd isRequestAd=======false========");
            }
        }
        return res;
    }


    @Override
    public boolean requestRewardVideoAd(final Context context, final AdSdkConfig config, final SdkRewardADListener listener, final RequestCallBack back) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestRewardVideoAd : " + (config == null ? "null" : config.toString()));
        }
        boolean res = false;
        // Same gate as the full-screen path: config must be non-null and open.
        if (config!=null && config.isOpen()){
            try{
                if (back!=null) {
                    // Unlike the full-screen path, onRequset is inside the try, so an exception
                    // from it is caught and reported as 2005.
                    back.onRequset(config);
                }
                // The slot built below takes only the pid from the config; reward name, amount,
                // user id, media extra and orientation are fixed values.
                TTAdManager ttAdManager = initAdManager(context);
                //创建TTAdNative对象,用于调用广告请求接口
                TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.getPid()) //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID("user123")//用户id
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(1) //期望视频的播放方向
                        .build();
                //请求广告
                mTTAdNative.loadRewardVideoAd(adSlot, new RewardVideoListener(context,config,listener,back));
                // True once loadRewardVideoAd returns; the ad itself is handed over later by
                // RewardVideoListener when caching finishes.
                res = true;
            }catch (Exception e){
                if (Logger.isEnabled()) {
                    e.printStackTrace();
                }
                if (back!=null) {
                    // Status 2005 again marks a synchronous failure before the SDK accepted the
                    // request.
                    back.onResponse(config, 2005, e.getMessage());
                }
            }
        }else{
            if (Logger.isEnabled()) {
                // A null or closed config ends here with no callback and a false return.
                Logger.error(TAG, "requestTTRewardVideoAd isRequestAd=======false========");
            }
        }
        return res;
    }

    @Override
    public boolean fetchSplashAD(final Activity activity, final ViewGroup adContainer, final View skipContainer, View bottom,
                                 final long timeout, final AdSdkConfig config, final SdkSplashADListener listener, final RequestCallBack callback) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " fetchSplashAD : " + (config == null ? "null" : config.toString()));
        }
        boolean res = false;
        // The splash check passes a null ad list to isRequestAd, since no list is filled by this
        // request.
        if (!AdSdkConfig.isRequestAd(config,null)){
            if (Logger.isEnabled()) {
                Logger.error(TAG, "fetchSplashAD isRequestAd=======false========");
            }
        }else{
            try{
                if (callback!=null) {
                    callback.onRequset(config);
                }
                //创建TTAdNative对象,用于调用广告请求接口
                TTAdManager ttAdManager = initAdManager(activity.getApplicationContext());
                // The manager and TTAdNative are created from the application context, while the
                // splash view is later added to the activity's container.
                TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.getPid()) //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                //请求广告，对请求回调的广告作渲染处理
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // SDK load errors go to the callback as 2001 with "code : message", and to
                        // the listener through onNoAD with the SDK's own code and message.
                        Logger.error(TAG, "fetchSplashAD onError code ：" + code + " message : "+ message);
                        if (callback!=null) {
                            callback.onResponse(config, 2001, code + " : " + message);
                        }

                        if (listener!=null) {
                            listener.onNoAD(code, message);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout is reported as 2002 to both the callback and the listener, so
                        // both see the same code.
                        Logger.warn(TAG, "fetchSplashAD onTimeout");
                        if (callback!=null) {
                            callback.onResponse(config, 2002, "onTimeout");
                        }

                        if (listener!=null) {
                            listener.onNoAD(2002, "onTimeout");
                        }
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        Logger.warn(TAG, "fetchSplashAD onSplashAdLoad ： " + ttSplashAd);
                        // The splash is shown only if an ad arrived, the container exists and the
                        // activity is still present and not finishing; otherwise the else branch
                        // reports no ad.
                        if (ttSplashAd!=null && adContainer!=null && activity!=null && !activity.isFinishing()) {
                            //获取SplashView
                            View view = ttSplashAd.getSplashView();
                            //把SplashView 添加到ViewGroup中
                            adContainer.removeAllViews();
                            // The container is cleared first so the splash view is its only child
                            // after this call.
                            adContainer.addView(view);
                            //设置不开启开屏广告倒计时功能以及不显示跳过按钮
                            ttSplashAd.setNotAllowSdkCountdown();

                            //设置SplashView的交互监听器
                            ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(listener));

                            if (callback!=null) {
                                // Status 200 is reported only after the view is attached and the
                                // interaction listener is set, then the listener gets onADPresent.
                                callback.onResponse(config, 200, "");
                            }

                            if (listener!=null) {
                                listener.onADPresent();
                            }
                        } else {
                            if (listener!=null) {
                                // The message joins one note per failed condition; for example a
                                // finishing activity with a valid ad and container gives "
                                // activity.isFinishing()". This branch reports to the listener
                                // only, with 2003, and sends nothing to the callback.
                                String msg = "";
                                if (ttSplashAd == null) {
                                    msg += "ttSplashAd == null";
                                }

                                if (adContainer == null) {
                                    msg += "  adContainer == null";
                                }
                                if (activity == null) {
                                    msg += "  activity == null，";
                                }
                                if (activity.isFinishing()) {
                                    msg += "  activity.isFinishing()";
                                }
                                listener.onNoAD(2003, msg);
                            }
                        }
                    }

                }, (int) timeout);
                // Reached after loadSplashAd accepted the request; the long timeout is narrowed to
                // int when it is passed in.
                res = true;
            }catch (Throwable e){
                // Throwable is caught here and neither the callback nor the listener is told; the
                // method then returns false.
                e.printStackTrace();
            }
        }

        return res;
    }

    @Override
    public boolean loadNativeExpressAd(final Activity activity, List<ThridSdkAdBean> ads, final AdSdkConfig config, final RequestCallBack callback, int width, int height) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadNativeExpressAd : " + (config == null ? "null" : config.toString()));
        }
        boolean res = false;
        // The caller's ad list is passed to isRequestAd together with the config.
        if (!AdSdkConfig.isRequestAd(config,ads)){
            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }
        }else {
            try {
                if (callback!=null) {
                    callback.onRequset(config);
                }
                // Here the activity itself, not its application context, is used to initialise the
                // SDK and create the TTAdNative.
                TTAdManager ttAdManager = initAdManager(activity);
                TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.getPid()) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(config.getRequesetNum())
                        .setExpressViewAcceptedSize(width, height)
                        .setImageAcceptedSize(640, 320)
                        .build();

                // The slot asks for config.getRequesetNum() ads with the caller's express width
                // and height; NativeExpressListener adds the rendered wrappers to the caller's
                // list.
                mTTAdNative.loadNativeExpressAd(adSlot, new NativeExpressListener(activity,config,ads,callback));
                res = true;
            }catch (Exception e){
                if (Logger.isEnabled()) {
                    e.printStackTrace();
                }
                if (callback!=null) {
                    // A thrown exception is reported as 2005 with the exception message; the stack
                    // trace is printed only when logging is on.
                    callback.onResponse(config,2005,e.getMessage());
                }
            }
        }
        return res;
    }

    @Override
    public boolean loadBannerAd(final Activity activity, final ViewGroup container, final AdSdkConfig config, final SdkExpressAdInteractionAd interactionAd, final RequestCallBack callback, final int intervalSeconds) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " loadBannerAd : " + (config == null ? "null" : config.toString()));
        }
        boolean res = false;
        // Banners pass a null list to isRequestAd, since the ad goes straight into the container.
        if (!AdSdkConfig.isRequestAd(config,null)){
            if (Logger.isEnabled()) {
                Logger.error(TAG, "isRequestAd===============");
            }
        }else {
            try {
                if (callback!=null) {
                    callback.onRequset(config);
                }
                // The slot below always asks for one ad at a fixed 400x50 express size; the
                // container and refresh interval are held by BannerExpressListener.
                TTAdManager ttAdManager = initAdManager(activity);
                TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.getPid()) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(400, 50)
                        .build();

                mTTAdNative.loadBannerExpressAd(adSlot, new BannerExpressListener(activity,config,interactionAd,callback,container,intervalSeconds));
                res = true;
            }catch (Exception e){
                // Here the stack trace is printed whether or not logging is on, then 2005 is
                // reported.
                e.printStackTrace();
                if (callback!=null) {
                    callback.onResponse(config,2005,e.getMessage());
                }
            }
        }

        return res;
    }

    /**
     * Load listener for native express ads; it keeps the caller's list so that rendered wrappers
     * can be appended to it when the ads arrive.
     */
    private class NativeExpressListener  implements TTAdNative.NativeExpressAdListener {
        private AdSdkConfig config;
        private RequestCallBack callback;
        private Context context;
        private List<ThridSdkAdBean> ads;

        public NativeExpressListener(Context context, AdSdkConfig config, List<ThridSdkAdBean> ads, RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.callback = callback;
            this.ads = ads;
        } 

        @Override
        public void onError(int i, String s) {
            if (callback!=null) {
                // SDK load errors are reported as 2003 with the SDK code and message separated by
                // two spaces.
                callback.onResponse(config,2003,i+"  "+s);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null or empty result is treated as no data and goes to the 2001 branch.
            if (list!=null && list.size()>0) {
                if (ads==null) {
                    ads = new ArrayList<>();
                }
                for (TTNativeExpressAd ad : list) {
                    // Each SDK ad is wrapped, rendered against the stored context cast to
                    // Activity, and appended, so the list grows by one entry per returned ad.
                    NativeExpressAdWrapper adWrapper = new NativeExpressAdWrapper(ad,config,callback);
                    adWrapper.render((Activity) context, null);
                    ads.add(adWrapper);
                }

                if (callback!=null) {
                    // The message is the count of ads received; for example three ads give "3".
                    // The list is non-null in this branch, so the "0" case is not taken.
                    callback.onResponse(config,200,list ==null ? "0" : ""+list.size());
                }
            } else {
                if (callback!=null) {
                    // Status 2001 with "response data is null" covers both a null and an empty ad
                    // list.
                    callback.onResponse(config,2001,"response data is null");
                }
            }
        }
    }

    /**
     * Splits loading into two SDK steps: onRewardVideoAdLoad only stores the ad, and
     * onRewardVideoCached builds the wrapper and notifies, so the app hears nothing until the
     * video is cached.
     */
    private class RewardVideoListener  implements TTAdNative.RewardVideoAdListener{

        private Context context;
        private AdSdkConfig config;
        private RequestCallBack callback;
        private SdkRewardADListener listener;
        private TTRewardVideoAd rewardVideoAd;
        /**
         * Shared by onError and every interaction callback bound in bindInteraction; it stays null
         * until caching finishes.
         */
        private RewardAdWrapper rewardAdWrapper;

        public RewardVideoListener(Context context, AdSdkConfig config, SdkRewardADListener listener,RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.callback = callback;
            this.listener = listener;
        }

        //视频广告加载完成的回调
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // Only stored; it is wrapped and bound later in onRewardVideoCached, which depends on
            // this call coming first.
            rewardVideoAd = ttRewardVideoAd;
        }

        //视频广告的素材缓存完毕
        @Override
        public void onRewardVideoCached() {
            // The wrapper is assigned before bindInteraction, so interaction events fired later
            // always pass this wrapper.
            rewardAdWrapper = new RewardAdWrapper(rewardVideoAd,config.getPid());
            bindInteraction(rewardVideoAd,listener);
            // onADLoad and onVideoCached are both sent here, at cache time; onADLoad comes first.
            listener.onADLoad(rewardAdWrapper);
            listener.onVideoCached(rewardAdWrapper);

            if (callback!=null) {
                // The callback gets status 200 only once the video is cached, not when it loads.
                callback.onResponse(config,200,"onVideoCached");
            }
        }

        //视频广告 错误
        @Override
        public void onError(int code, String message) {
            // An error that comes before caching passes a null wrapper to the listener; the
            // callback gets 2003 with code and message.
            listener.onError(rewardAdWrapper,code,message);
            if (callback!=null) {
                callback.onResponse(config,2003,"code: "+code+" message: "+message);
            }
        }

        /**
         * Forwards each SDK interaction event to the app's reward listener, always with the shared
         * rewardAdWrapper.
         */
        private void bindInteraction(TTRewardVideoAd rewardVideoAd,final SdkRewardADListener listener) {
            //视频广告的回调
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // An SDK show event is reported only as onADExpose; the full-screen listener
                    // sends both onADShow and onADExpose.
                    listener.onADExpose(rewardAdWrapper);
                }

                @Override
                public void onAdVideoBarClick() {
                    listener.onADClick(rewardAdWrapper);
                }

                //视频广告关闭回调
                @Override
                public void onAdClose() {
                    listener.onADClose(rewardAdWrapper);
                }

                //视频广告播放完成的回调
                @Override
                public void onVideoComplete() {
                    listener.onVideoComplete(rewardAdWrapper);
                }

                //视频广告播放失败的回调
                @Override
                public void onVideoError() {
                    listener.onVideoError(rewardAdWrapper);
                }

                //视频广告奖励校验的回调
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    // The SDK's verify flag, amount and name are passed through unchanged.
                    listener.onRewardVerify(rewardAdWrapper,rewardVerify,rewardAmount,rewardName);
                }

                //在线视频播放跳过的回调
                @Override
                public void onSkippedVideo() {
                    // Skips are flagged false here; the full-screen path passes true for the same
                    // event.
                    listener.onSkippedVideo(false,rewardAdWrapper);
                }
            });
        }

    }


    /**
     * Unlike the reward listener, this one reports success and builds its wrapper when the ad
     * loads; caching only forwards onVideoCached.
     */
    private class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener{

        private Context context;
        private AdSdkConfig config;
        private RequestCallBack callback;
        /**
         * Set in onFullScreenVideoAdLoad and read by onError, onFullScreenVideoCached and every
         * interaction callback; null before the load arrives.
         */
        private ThridSdkAdBean adWrapper;
        private SdkRewardADListener listener;

        public FullScreenVideoListener(Context context, AdSdkConfig config, SdkRewardADListener listener,RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.callback = callback;
            this.listener = listener;
        }


        //视频广告 错误
        @Override
        public void onError(int code, String message) {
            if (callback!=null) {
                callback.onResponse(config,2003,code+"  "+message);
            }

            if (listener!=null) {
                // An error before any load passes a null wrapper to the listener.
                listener.onError(adWrapper,code,message);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
            if (callback!=null) {
                // Status 200 is sent before the wrapper is built, with "onFullScreenVideoAdLoad"
                // as the message.
                callback.onResponse(config,200,"onFullScreenVideoAdLoad");
            }

            // The wrapper is stored before bindInteraction so later show, click and close events
            // refer to it.
            adWrapper = new FullScreenAdWrapper(fullScreenVideoAd,config.getPid());
            bindInteraction(fullScreenVideoAd,listener);
            if (listener!=null) {
                listener.onADLoad(adWrapper);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            if (listener!=null) {
                // Passes the wrapper built at load time; it would be null if caching were reported
                // before the load.
                listener.onVideoCached(adWrapper);
            }
        }


        private void bindInteraction(TTFullScreenVideoAd fullScreenVideoAd,final SdkRewardADListener rewardListener) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener()
            {
                //视频广告出现的回调
                @Override
                public void onAdShow() {
                    if (rewardListener!=null) {
                        // A show event is reported twice, first as onADShow and then as
                        // onADExpose.
                        rewardListener.onADShow(adWrapper);
                    }

                    if (rewardListener!=null) {
                        rewardListener.onADExpose(adWrapper);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardListener!=null) {
                        rewardListener.onADClick(adWrapper);
                    }
                }

                //视频广告关闭回调
                @Override
                public void onAdClose() {
                    if (rewardListener!=null) {
                        rewardListener.onADClose(adWrapper);
                    }
                }

                //视频广告播放完成的回调
                @Override
                public void onVideoComplete() {
                    if (rewardListener!=null) {
                        rewardListener.onVideoComplete(adWrapper);
                    }

                    if (rewardListener!=null) {
                        // A completed video also counts as a verified reward, with amount 0 and a
                        // null name, since this listener receives no separate reward callback.
                        rewardListener.onRewardVerify(adWrapper,true,0,null);
                    }
                }

                //在线视频播放跳过的回调
                @Override
                public void onSkippedVideo() {
                    if (rewardListener!=null) {
                        // Skips are flagged true here, unlike the reward listener, which passes
                        // false.
                        rewardListener.onSkippedVideo(true,adWrapper);
                    }
                }
            });
        }
    }

    /**
     * Turns splash interaction events into SdkSplashADListener calls; a skip and a countdown end
     * both become onADDismissed.
     */
    private class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

        private SdkSplashADListener listener;
        public SplashInteractionListener(SdkSplashADListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked(View view, int type) {
            Logger.info(TAG, "fetchSplashAD onAdClicked");
            if (listener!=null) {
                // 类型 4 为下载类广告
                listener.onADClicked(type == 4);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            Logger.info(TAG, "fetchSplashAD onAdShow : " + type);
            if (listener!=null) {
                // The show type is only logged; the listener gets onADExposure with no arguments.
                listener.onADExposure();
            }
        }

        @Override
        public void onAdSkip() {
            Logger.info(TAG, "fetchSplashAD onAdSkip : ");
            if (listener!=null) {
                // A user skip ends the splash the same way as the countdown ending below.
                listener.onADDismissed();
            }
        }

        @Override
        public void onAdTimeOver() {
            Logger.info(TAG, "fetchSplashAD onAdTimeOver ");
            if (listener!=null) {
                // Countdown end uses the same dismiss event as a skip, so the listener cannot tell
                // the two apart.
                listener.onADDismissed();
            }
        }
    }


    /**
     * One object acts as load listener, render and interaction listener, and dislike callback:
     * onNativeExpressAdLoad registers this object on the first ad and renders it, and
     * onRenderSuccess places the view in the container.
     */
    private class BannerExpressListener  implements TTAdDislike.DislikeInteractionCallback,
            TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
        private AdSdkConfig config;
        private RequestCallBack callback;
        private SdkExpressAdInteractionAd interactionAd;
        private Activity activity;
        private ViewGroup container;
        private int intervalSeconds;

        public BannerExpressListener(Activity activity, AdSdkConfig config, SdkExpressAdInteractionAd interactionAd, RequestCallBack callback, ViewGroup container, int intervalSeconds){
            this.activity = activity;
            this.config = config;
            this.callback = callback;
            this.interactionAd = interactionAd;
            this.container = container;
            this.intervalSeconds = intervalSeconds;
        }

        @Override
        public void onSelected(int i, String s) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, " requestTTInteractionAd onSelected : " + i + " : " + s);
            }
            if (interactionAd!=null) {
                // A dislike choice is reported as a dismissal with a null ad and an "index : text"
                // message.
                interactionAd.onAdDismiss(null,i+" : "+s);
            }
        }

        @Override
        public void onCancel() {
            // Cancel and refuse in the dislike dialog are only logged; the app listener is not
            // called.
            if (Logger.isEnabled()) {
                Logger.error(TAG, " requestTTInteractionAd onCancel : ");
            }
        }

        @Override
        public void onRefuse() {
            if (Logger.isEnabled()) {
                Logger.error(TAG, " requestTTInteractionAd onRefuse : ");
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestTTInteractionAd onAdShow : " + type);
            }
            if (interactionAd!=null) {
                // The app listener gets a null ad on show and click; the SDK's view and type are
                // only logged.
                interactionAd.onAdShow(null);
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestTTInteractionAd onAdClicked : " + type);
            }
            if (interactionAd!=null) {
                interactionAd.onAdClicked(null);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, " requestTTInteractionAd onRenderSuccess : " + width + " : " + height);
            }
            if (callback!=null) {
                // Render success sends a second response after the 200 from loading: status 2007
                // with message "1".
                callback.onResponse(config,2007,"1");
            }

            if (container!=null) {
                // The container is cleared so the rendered banner view is its only child.
                container.removeAllViews();
                container.addView(view);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (Logger.isEnabled()) {
                Logger.error(TAG,code + " requestTTInteractionAd onRenderFail : " + msg);
            }
            if (callback!=null) {
                // Render failures go to the callback as 2006 and also to the interaction listener
                // with the original view, message and code.
                callback.onResponse(config,2006,code+"  msg : "+msg);
            }

            if (interactionAd!=null) {
                interactionAd.onRenderFail(view,msg,code);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (Logger.isEnabled()) {
                Logger.error(TAG,"onAdError : " + code + " message : " + msg);
            }
            if (callback!=null) {
                // Load errors are reported as 2003; the interaction listener is not told.
                callback.onResponse(config,2003,code+" message : "+msg);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads!=null && ads.size()>0) {
                if (callback!=null) {
                    // Status 200 is sent as soon as ads arrive, before rendering, with the count
                    // as its message.
                    callback.onResponse(config,200,ads ==null ? "0" : ""+ads.size());
                }
                // Only the first ad is used. The slide interval is converted from seconds to
                // milliseconds, so 30 becomes 30000.
                TTNativeExpressAd ad = ads.get(0);

                // 设置轮播间隔，单位毫秒
                ad.setSlideIntervalTime(intervalSeconds*1000);

                //设置点击、展示、渲染成功等回调
                ad.setExpressInteractionListener(this);

                //设置dislike回调
                ad.setDislikeCallback(activity, this);

                // Rendering runs asynchronously and ends in onRenderSuccess or onRenderFail on
                // this same object.
                ad.render();
            } else {
                if (callback!=null) {
                    // A null or empty result is reported as 2001 and nothing is rendered.
                    callback.onResponse(config,2001,"response data is null");
                }
            }

        }
    }

}

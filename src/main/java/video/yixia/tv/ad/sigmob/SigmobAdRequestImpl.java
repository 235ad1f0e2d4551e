/*
 * Requests Sigmob rewarded video ads and translates the Sigmob SDK's callbacks into the app's
 * reward-ad listener and request-callback codes. The SDK exposes one shared WindRewardedVideoAd,
 * so each request installs a dispatcher on it. The dispatcher looks up the per-request
 * SigmobRewardListener by placement id in listenerMap. That listener wraps the ad in a
 * SigmobRewardVideoBean, which the caller later uses to show the video. A map entry is removed
 * when its ad is closed, and onAppDestory drops the whole map, after which callbacks for earlier
 * requests are ignored.
 */
package video.yixia.tv.ad.sigmob;

import android.content.Context;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.common.SharedPreferencesUtil;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import app.util2.Logger;

import java.util.HashMap;

import video.yixia.tv.ad.AppIdConfig;

/**
 * Sigmob广告请求实现
 */

public class SigmobAdRequestImpl extends AbsThirdSdkAdRequestImpl {

    private static final String TAG = "SigmobSdkAdRequestImpl";

    /**
     * Maps each placement id to the listener of the latest request for that id.
     * requestRewardVideoAd creates it lazily and onAppDestory sets it back to null.
     */
    private HashMap<String, WindRewardedVideoAdListener> listenerMap;

    @Override
    public String getAppid() {
        // Reads the shared config on every call, so changes made by updateFromJson are picked up.
        return AppIdConfig.sigmobAppid;
    }

    public String getSigmobKey(){
        return AppIdConfig.sigmobKey;
    }

    @Override
    public String getSdkVerName(Context context) {
        // Catching Throwable also covers Errors such as NoClassDefFoundError. On any failure the
        // literal string "null" is returned rather than a null reference.
        String ver = "null";
        try {
            ver = WindAds.getVersion();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ver;
    }

    @Override
    public boolean setAxlc(Context context, int innode, String newValue) {
        // innode 1 stores newValue under this key in the SDK's shared preferences, and any other
        // innode stores an empty string there. apply() writes asynchronously, so true only means
        // the edit was queued. False is returned only if building the edit throws.
        try {
            if (innode == 1) {
                SharedPreferencesUtil.getSharedPreferences(context).edit().putString("qwer_jv", newValue).apply();
            } else {
                SharedPreferencesUtil.getSharedPreferences(context).edit().putString("qwer_jv", "").apply();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAppDestory() {
        // The installed dispatchers check listenerMap for null, so after this any late events for
        // earlier requests are dropped. A later request builds a fresh map.
        if(listenerMap!=null){
            listenerMap.clear();
            listenerMap = null;
        }
    }

    @Override
    public boolean requestRewardVideoAd(final Context context, final ThirdSdkAdAssistant.AdSdkConfig config, final ThirdSdkAdAssistant.SdkRewardADListener listener, final ThirdSdkAdAssistant.RequestCallBack callBack) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, " requestRewardVideoAd : " + ((null == config) ? "null" : config.toString()));
        }
        // A config rejected by isRequestAd returns false without calling callBack, so onRequset is
        // reported only for requests that are actually attempted.
        if (!ThirdSdkAdAssistant.AdSdkConfig.isRequestAd(config, null)) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestWindRewardVideoAd isRequestAd=======false========");
            }
            return false;
        }

        try {
            // onRequset fires before the SDK starts, so a failure during startup is still paired
            // with an onResponse carrying 2005 from the catch block.
            if (null != callBack) {
                callBack.onRequset(config);
            }
            WindAds windAds = WindAds.sharedAds();
            windAds.setDebugEnable(Logger.isEnabled());
            // The app id comes from config rather than from getAppid(), while the key always comes
            // from AppIdConfig.sigmobKey.
            WindAdOptions options = new WindAdOptions(config.getAppid(), getSigmobKey());
            windAds.startWithOptions(context, options);

            WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();

            WindRewardAdRequest request = new WindRewardAdRequest(config.getPid(), config.getPid(), null);

            // A new request for a placement id that is still pending replaces the earlier
            // listener, so only the newest request for that id receives the SDK's callbacks.
            if(listenerMap == null){
                listenerMap = new HashMap<>();
            }
            SigmobRewardListener rewardListener = new SigmobRewardListener(context,config,listener,callBack,request);
            listenerMap.put(config.getPid(),rewardListener);
            // A fresh dispatcher is set on the shared ad for every request. It holds no
            // per-request state and only routes each event by its placementId, so events for ids
            // with no map entry are dropped.
            rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {

                private WindRewardedVideoAdListener getListener(String pid){
                    // Reads the field when each callback arrives instead of capturing the map, so
                    // the null set by onAppDestory is seen.
                    return listenerMap == null ? null : listenerMap.get(pid);
                }

                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdLoadSuccess(placementId);
                    }
                }

                @Override
                public void onVideoAdPreLoadSuccess(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdPreLoadSuccess(placementId);
                    }
                }

                @Override
                public void onVideoAdPreLoadFail(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdPreLoadFail(placementId);
                    }
                }

                @Override
                public void onVideoAdPlayStart(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdPlayStart(placementId);
                    }
                }

                @Override
                public void onVideoAdPlayEnd(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdPlayEnd(placementId);
                    }
                }

                @Override
                public void onVideoAdClicked(String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdClicked(placementId);
                    }
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdClosed(windRewardInfo, placementId);
                    }
                    // The close is forwarded first and the entry is removed afterwards, so a
                    // placement id receives no more events once its ad is closed. Load and play
                    // errors leave the entry in place.
                    if(listenerMap != null){
                        listenerMap.remove(placementId);
                    }
                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdLoadError(windAdError, placementId);
                    }
                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                    WindRewardedVideoAdListener finalListener = getListener(placementId);
                    if(null!=finalListener){
                        finalListener.onVideoAdPlayError(windAdError, placementId);
                    }
                }
            });

            // Returning true only means loading began; the outcome arrives later through the
            // dispatcher.
            rewardedVideoAd.loadAd(request);
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestWindRewardVideoAd ： " + config.getPid());
            }
            return true;
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "requestWindRewardVideoAd Exception ： " + e.getMessage());
                e.printStackTrace();
            }
            // Any exception during setup is reported as response code 2005 with the exception
            // message, and the method then returns false.
            if (null != callBack) {
                callBack.onResponse(config,2005,e.getMessage());
            }
        }
        return false;
    }

    /**
     * Adapts Sigmob events for one request to the app's listener and callback. rewardListener is
     * called without a null check, so the caller must pass a non-null listener; callBack may be
     * null.
     */
    private class SigmobRewardListener implements WindRewardedVideoAdListener{

        private Context context;
        private ThirdSdkAdAssistant.SdkRewardADListener rewardListener;
        private ThirdSdkAdAssistant.AdSdkConfig config;
        private ThirdSdkAdAssistant.RequestCallBack callBack;
        private SigmobRewardVideoBean rewardAdBean;

        public SigmobRewardListener(Context context,
                                    ThirdSdkAdAssistant.AdSdkConfig config,
                                    ThirdSdkAdAssistant.SdkRewardADListener rewardListener,
                                    ThirdSdkAdAssistant.RequestCallBack callBack,
                                    WindRewardAdRequest request){
            this.context = context;
            this.config = config;
            this.callBack = callBack;
            this.rewardListener = rewardListener;
            // One bean is built per request and shared by all its callbacks, so the object given
            // to onADLoad is the same one later passed to onADShow, onRewardVerify and onADClose.
            this.rewardAdBean = new SigmobRewardVideoBean(WindRewardedVideoAd.sharedInstance(),request,config.getPid());
        }

        @Override
        public void onVideoAdLoadSuccess(String s) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, config.getPid() + " requestWindRewardVideoAd onVideoAdLoadSuccess : "+s);
            }
            // Load success calls onADLoad first and then sends response code 200.
            rewardListener.onADLoad(rewardAdBean);
            if (null != callBack) {
                callBack.onResponse(config,200,"onADLoad");
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdPreLoadSuccess : "+s);
            }
            // Caching completes separately from loading; it calls onVideoCached and sends response
            // code 201.
            rewardListener.onVideoCached(rewardAdBean);
            if (null != callBack) {
                callBack.onResponse(config,201,"onVideoCached");
            }
        }

        @Override
        public void onVideoAdPreLoadFail(String s) {
            // A cache failure is only logged; neither the listener nor callBack hears of it.
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdPreLoadFail : "+s);
            }
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdPlayStart : "+s);
            }
            // The play start is reported twice, first as a show and then as an exposure.
            rewardListener.onADShow(rewardAdBean);
            rewardListener.onADExpose(rewardAdBean);
        }

        @Override
        public void onVideoAdPlayEnd(String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdPlayEnd : "+s);
            }
            rewardListener.onVideoComplete(rewardAdBean);
        }

        @Override
        public void onVideoAdClicked(String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdClicked : "+s);
            }
            rewardListener.onADClick(rewardAdBean);
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdClosed : "+s+" isComplete : "+windRewardInfo.isComplete());
            }
            // Reward verification is reported before the close, with the SDK's isComplete flag, a
            // fixed 0 and the placement id. windRewardInfo is read here without a null check.
            rewardListener.onRewardVerify(rewardAdBean,windRewardInfo.isComplete(),0,s);
            rewardListener.onADClose(rewardAdBean);
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdLoadError : "+s+" windAdError : "+windAdError.toString());
            }
            // The listener gets the SDK's own error code. callBack gets response code 2003 with a
            // message of the form placement id, " code: ", code, " message: ", error text, e.g.
            // "p1 code: 7 message: ...".
            rewardListener.onError(rewardAdBean,windAdError.getErrorCode(),windAdError.toString());
            if (null != callBack) {
                callBack.onResponse(config,2003,s+" code: "+windAdError.getErrorCode()+" message: "+windAdError.toString());
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            if(Logger.isEnabled()){
                Logger.error(TAG,config.getPid()+" requestWindRewardVideoAd onVideoAdPlayError : "+s+" windAdError : "+windAdError.toString());
            }
            // Playback errors reach only the listener; callBack gets no response for them.
            rewardListener.onVideoError(rewardAdBean);
        }
    }

}

/*
 * Wraps the shared Sigmob rewarded ad together with the request and placement id of one load, so
 * the caller can show that ad later through showRewardVideoAd.
 */
package video.yixia.tv.ad.sigmob;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import app.util2.Logger;

public class SigmobRewardVideoBean extends AbsThridSdkAdBean {

    WindRewardedVideoAd rewardVideoAd;
    WindRewardAdRequest request;

    public SigmobRewardVideoBean(WindRewardedVideoAd ad,WindRewardAdRequest request,String pid){
        super(pid);
        this.rewardVideoAd = ad;
        this.request = request;
    }

    @Override
    public int getSdkAdType() {
        return 301;
    }

    /**
     * Shows the ad only when the SDK reports the placement ready and an Activity is given, and
     * returns the SDK's own result. Not ready, a null activity or any exception all give false.
     */
    @Override
    public boolean showRewardVideoAd(Activity context) {
        try {
            if(Logger.isEnabled()){
                Logger.warn("WindRewardVideoAdBean","showRewardVideoAd : "+rewardVideoAd.isReady(getPid()));
            }
            if(rewardVideoAd.isReady(getPid())){
                if(context!=null){
                    return rewardVideoAd.show(context,request);
                }
            }
        }catch (Exception e){
            if(Logger.isEnabled()){
                Logger.warn("WindRewardVideoAdBean","showRewardVideoAd : "+e.getMessage());
            }
            e.printStackTrace();
        }
        return false;
    }
}

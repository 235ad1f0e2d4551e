/*
 * Wraps a loaded rewarded video ad so callers can show it through the shared ad-bean interface,
 * reporting the same SDK ad type as the full-screen wrapper.
 */
package ad.toutiao;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdWrapper extends AbsThridSdkAdBean {
    TTRewardVideoAd ttRewardAd;

    public RewardAdWrapper(TTRewardVideoAd ttRewardVideoAd, String pid) {
        super(pid);
        this.ttRewardAd = ttRewardVideoAd;
    }

    @Override
    public int getSdkAdType() {
        return 203;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        // SDK exceptions are caught and printed, and false tells the caller the video was not
        // shown.
        try {
            ttRewardAd.showRewardVideoAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

/*
 * Wraps the reward-video AdRequest loaded by XinGuSdkAdRequest as an ad bean for the given pid,
 * reporting ad type 403.
 */
package ad.sdk;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.analytics.sdk.client.AdRequest;

public class RewardVideoAdBean extends AbsThridSdkAdBean {

    AdRequest adRequest;

    public RewardVideoAdBean(AdRequest adRequest, String pid) {
        super(pid);
        this.adRequest = adRequest;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        return true;
    }

    @Override
    public int getSdkAdType() {
        return 403;
    }
}

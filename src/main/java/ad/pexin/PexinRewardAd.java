package ad.pexin;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.pexin.family.client.PxReward;

/**
 * PAI激励视频, shown through the SDK's own reward player.
 */
public class PexinRewardAd extends AbsThridSdkAdBean {
    private final PxReward reward;

    public PexinRewardAd(PxReward reward, String pid) {
        super(pid);
        this.reward = reward;
    }

    @Override
    public int getSdkAdType() {
        return SDK_AD_TYPE_VIDEO_REWARD_PAI;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        return reward != null && reward.show();
    }
}

package ads.gdt;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 广点通激励视频, shown by the SDK's own player.
 */
public class RewardVideoAdWrapper extends AbsThridSdkAdBean {
    private final RewardVideoAD rewardVideoAD;

    public RewardVideoAdWrapper(RewardVideoAD rewardVideoAD, String pid) {
        super(pid);
        this.rewardVideoAD = rewardVideoAD;
    }

    @Override
    public int getSdkAdType() {
        return SDK_AD_TYPE_VIDEO_REWARD_GDT;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        try {
            rewardVideoAD.showAD();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

package ads.gdt;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 广点通全屏视频插屏
 */
public class InterstitialAdWrapper extends AbsThridSdkAdBean {
    private final UnifiedInterstitialAD interstitialAD;

    public InterstitialAdWrapper(UnifiedInterstitialAD interstitialAD, String pid) {
        super(pid);
        this.interstitialAD = interstitialAD;
    }

    @Override
    public int getSdkAdType() {
        return SDK_AD_TYPE_VIDEO_GDT;
    }

    @Override
    public boolean showFullScreenVideoAd(Activity activity) {
        interstitialAD.showFullScreenAD(activity);
        return true;
    }
}

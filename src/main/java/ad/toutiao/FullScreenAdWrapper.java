/*
 * Wraps a loaded full-screen video ad so callers can show it through the shared ad-bean interface,
 * keyed by the placement id passed in.
 */
package ad.toutiao;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenAdWrapper extends AbsThridSdkAdBean {
    TTFullScreenVideoAd ttFullScreenAd;

    public FullScreenAdWrapper(TTFullScreenVideoAd ttFullScreenVideoAd, String pid) {
        super(pid);
        this.ttFullScreenAd = ttFullScreenVideoAd;
    }

    @Override
    public int getSdkAdType() {
        return 203;
    }

    @Override
    public boolean showFullScreenVideoAd(Activity activity) {
        ttFullScreenAd.showFullScreenVideoAd(activity);
        // Always reports true; any exception thrown by the SDK call propagates to the caller
        // instead of being turned into false.
        return true;
    }
}

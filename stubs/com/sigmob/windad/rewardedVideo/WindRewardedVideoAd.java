// Stand-in for the Sigmob SDK's reward video: the SDK can't be had, so every load answers "no fill"
// through the listener's load error, on the main thread, and no ad is ever ready.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindRewardAdRequest request) {
        final WindRewardedVideoAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onVideoAdLoadError(new WindAdError(500422, "no fill"), request.placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return false;
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        return false;
    }
}

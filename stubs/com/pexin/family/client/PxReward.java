// Stand-in for the PAI SDK's reward video: every load answers "no fill" through a(PxError), so
// there is never an ad to show.
package com.pexin.family.client;

import android.app.Activity;

public class PxReward {
    private final PxRewardListener listener;

    public PxReward(Activity activity, String pid, PxRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PxError.noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(PxError.noFill());
            }
        });
    }

    public boolean show() {
        return false;
    }
}

/*
 * Callbacks the reward-video manager uses to report load failure, showing and closing.
 */
package com.mimetec.app.ad.outer;

import com.mirovex.v1.db.model.BbAdInfo2;

public interface RewardVideoListener {
    void onAdLoadFailed(BbAdInfo2 currentAd, BbAdParamsObj adParams);
    void onAdShown(BbAdInfo2 currentAd, BbAdParamsObj adParams, boolean success);
    void onAdClosed(BbAdInfo2 currentAd, BbAdParamsObj adParams, boolean success);
}

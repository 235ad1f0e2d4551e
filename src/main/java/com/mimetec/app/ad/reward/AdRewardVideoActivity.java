package com.mimetec.app.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.mimetec.app.R;
import com.mimetec.app.ad.outer.RewardVideoAdManager;
import com.mimetec.app.base.BaseFragmentActivity;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mirovex.v1.db.model.BbAdInfo2;

import java.io.Serializable;

/**
 * Plays an "api" reward ad's video: the bottom bar while it plays, the end card after. The reward
 * listener of RewardVideoAdManager hears expose, then complete and reward-verify (or skip), then
 * close from the end card.
 */
public class AdRewardVideoActivity extends BaseFragmentActivity {
    private static final String TAG = "BbRewardVideoAdActivity";

    private BbAdInfo2 adInfo;
    private ThirdSdkAdAssistant.SdkRewardADListener rewardListener;
    private AdPlayManager playManager;
    private BbReardAdPlayBottomActionView bottomView;
    private BbRewardAdPlayEndActionView endView;
    private boolean exposed;

    /** Opens the player for an api ad with a video; false when there is none to play. */
    public static boolean start(Activity activity, BbAdInfo2 adInfo) {
        if (activity == null || adInfo == null || adInfo.getBbAdApi() == null || adInfo.getBbAdApi().getVideoInfo() == null
                || TextUtils.isEmpty(adInfo.getBbAdApi().getVideoInfo().getVideoUrl())) {
            return false;
        }
        Intent intent = new Intent(activity, AdRewardVideoActivity.class);
        intent.putExtra(BbAdInfo2.PARAMS_KEY, (Serializable) adInfo);
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adInfo = (BbAdInfo2) getIntent().getSerializableExtra(BbAdInfo2.PARAMS_KEY);
        if (adInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ad_reward_video);
        rewardListener = RewardVideoAdManager.getInstance().rewardAdListener;
        bottomView = (BbReardAdPlayBottomActionView) findViewById(R.id.reward_play_bottom_view);
        endView = (BbRewardAdPlayEndActionView) findViewById(R.id.reward_play_end_view);
        playManager = new AdPlayManager(this, findViewById(R.id.reward_play_cover), (ViewGroup) findViewById(R.id.reward_play_video_container), playListener);
        playManager.init(adInfo);
        bottomView.setAdPlayManager(playManager);
        bottomView.bindAd(adInfo, rewardListener);
        bottomView.refreshSoundState();
        playManager.setPlayUrl(adInfo.getBbAdApi().getVideoInfo().getVideoUrl());
    }

    private final AdPlayManager.AdPlayListener playListener = new AdPlayManager.AdPlayListener() {
        @Override
        public void onPlayStarted() {
            if (!exposed) {
                exposed = true;
                ReportUrlDispatcher.reportVideoStart(adInfo);
                rewardListener.onADExpose(null);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            bottomView.updateProgress(position, duration);
        }

        @Override
        public void onPlayEnded(boolean isSuccess) {
            if (isSuccess) {
                ReportUrlDispatcher.reportVideoEnd(adInfo);
                rewardListener.onVideoComplete(null);
                rewardListener.onRewardVerify(null, true, 0, "");
                showEndCard();
            } else {
                rewardListener.onVideoError(null);
                finish();
            }
        }

        @Override
        public void onPlayPreparing() {
        }

        @Override
        public void onPlayClosed() {
            ReportUrlDispatcher.reportSkip(adInfo);
            rewardListener.onSkippedVideo(false, null);
            showEndCard();
        }
    };

    private void showEndCard() {
        bottomView.setVisibility(View.GONE);
        endView.setVisibility(View.VISIBLE);
        endView.bindAd(adInfo, rewardListener);
    }

    @Override
    public void onBackPressed() {
        // Only the end card closes the ad, so the reward listener always hears onADClose.
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playManager != null) {
            playManager.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playManager != null) {
            playManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playManager != null) {
            playManager.release();
        }
    }
}

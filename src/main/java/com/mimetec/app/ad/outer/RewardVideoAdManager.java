/*
 * Runs one reward-video request at a time through a shared singleton. requestRewardVideoAd applies
 * the ad switches, a 200 ms throttle, an in-flight guard and a permission check. loadAd then
 * fetches the slot's ad list through CommonAdLoader and arms timeoutTask. showNextAd walks the
 * list until one ad is handed off and removes that ad, so a later retry tries the rest. SDK reward
 * ads finish in rewardAdListener and express ads in interactionAdListener; on errors both fall
 * back to showNextAd. The per-request state lasts until resetState runs on failure, close or
 * dismiss. Each step is reported as a status type through reportStatusFrom.
 */
package com.mimetec.app.ad.outer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mimetec.app.ad.ThirdSdkAdManager;
import com.mimetec.app.ad.reward.AdRewardVideoActivity;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.permission.PermissionForceImeiActivity;
import com.mimetec.app.request.AdReportManager;
import com.pelteno.prompt.PromptProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.CommonAdLoader;
import app.config.ConfigChecks;
import env.ServerEnv;
import tv.yixia.component.third.net.model.NetException;

import app.util2.Logger;
import app.util2.MainThreadHandler;

/**
 * Reward video ad manager.
 */

public class RewardVideoAdManager {

    /**
     * Several public and private codes share values (100, 101 and 200, and 201 twice), so a
     * reported type alone does not show which constant produced it.
     */
    public static final int STATUS_START = 100;
    public static final int STATUS_NO_AD = 101;
    public static final int STATUS_REQUEST_FAILED = 200;
    public static final int STATUS_RETRY = 201;
    public static final int STATUS_SHOW_FAILED = 108;
    public static final int STATUS_SHOW_TIMEOUT = 109;
    public static final int STATUS_NET_ERROR = 112;
    public static final int STATUS_SHOWN = 120;
    public static final int STATUS_REQUEST_AGAIN = 201;

    private static final int STATUS_START_LOAD = 100;
    private static final int STATUS_LOAD_NO_AD = 101;
    private static final int STATUS_LOAD_FAILED = 102;
    private static final int STATUS_PERMISSION_DENIED = 103;
    private static final int STATUS_SHOW_REWARD = 104;
    private static final int STATUS_SHOW_FULLSCREEN = 105;
    private static final int STATUS_NO_PARAMS = 106;
    private static final int STATUS_TIMEOUT_CANCEL = 107;
    private static final int STATUS_REQUEST_RESULT = 200;
    private static final int STATUS_INTERACTION_FAIL = 110;
    private static final int STATUS_REWARD_FAIL = 111;

    private Activity activity;
    private BbAdParamsObj adParams;
    private RewardVideoListener listener;

    private List<BbAdInfo2> pendingAds;
    private BbAdInfo2 currentAd;

    /**
     * Wall-clock milliseconds of the last request that passed the throttle, also reported as
     * lastClickTime and used to compute gapTime.
     */
    private long lastRequestTime;
    private List<String> errorMessages;
    /**
     * Set by loadAd and cleared only by resetState. While it is set, new requests are refused.
     */
    private boolean requesting;
    /**
     * Set by timeoutTask. After that, late onADLoad, onInteractionAdLoad and error retries stop
     * showing ads.
     */
    private boolean timedOut;
    /**
     * Holds the latest onRewardVerify result, which onADClose passes to the listener.
     */
    private boolean rewardVerified;
    /**
     * True only while a posted error retry runs. A nested onError fired during that retry returns
     * early instead of starting another retry.
     */
    private boolean waitingError;
    private final String TAG = "BbRewardVideoAdManagerB";
    /**
     * If no ad reaches the screen before the delay expires, the request is failed with
     * STATUS_TIMEOUT_CANCEL and the state is reset.
     */
    Runnable timeoutTask = () -> {
        timedOut = true;
        onAdFailed(STATUS_TIMEOUT_CANCEL);
    };

    public RewardVideoAdManager() {

    }

    private static class InstanceHolder {
        /**
         * Created when the holder class is first used, so getInstance always finds it already set.
         */
        static RewardVideoAdManager instance = new RewardVideoAdManager();
    }

    public static RewardVideoAdManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new RewardVideoAdManager();
                }
            }
        }
        return InstanceHolder.instance;
    }

    public BbAdParamsObj getAdParams() {
        return adParams;
    }

    public void requestRewardVideoAd(Activity activity, BbAdParamsObj adParams, RewardVideoListener listener) {
        // With ads disabled or skipped, the caller is told at once that the ad was shown and
        // closed with success, and nothing is loaded.
        if (ServerEnv.isAdDisabled() || ConfigChecks.isAdSkipEnabled()) {
            if (listener != null) {
                listener.onAdShown(currentAd, adParams, true);
            }
            if (listener != null) {
                listener.onAdClosed(currentAd, adParams, true);
            }
            return;
        }
        // Drops calls less than 200 ms after the last accepted one. For example, a last request at
        // 1000 and a call at 1150 give a gap of 150, so the call returns. A zero or negative gap
        // passes.
        if (System.currentTimeMillis() - lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 200) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "requestRewardVideoAd  : " + (System.currentTimeMillis() - lastRequestTime));
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        Logger.error(TAG, "requestRewardVideoAd isRequest : " + requesting);
        // A request still in flight makes this call return. The toast appears only when logging is
        // enabled.
        if (requesting) {
            if (Logger.isEnabled())
                PromptProvider.getInstance().showToast(GlobalAppContext.getContext(), "操作过于频繁，请稍后再试！");
            return;
        }
        // Overwrites the previous request's activity, params and listener. The throttle and the
        // requesting guard above keep this from happening mid-request.
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
        this.currentAd = null;
        if (this.errorMessages == null) {
            this.errorMessages = new ArrayList<>();
        } else {
            this.errorMessages.clear();
        }
        // When the permission helper returns true, the request stops after reporting
        // STATUS_LOAD_FAILED (102). Requesting was never set, so a later call can try again.
        if (PermissionForceImeiActivity.requestMissingPermissions(activity, PermissionForceImeiActivity.REQUEST_CODE_ALL_PERMISSIONS)) {
            reportStatus(STATUS_LOAD_FAILED);
            return;
        }
        // Passes STATUS_REQUEST_RESULT (200) as requestFrom, so the start report carries
        // requestFrom=200.
        loadAd(STATUS_REQUEST_RESULT);
    }

    public void loadAd(int requestFrom) {
        if (adParams != null) {
            // Resets the flags of the previous request before the new load starts.
            requesting = true;
            timedOut = false;
            rewardVerified = false;
            reportStatusFrom(STATUS_START_LOAD, requestFrom);
            new CommonAdLoader(new AdsLoadCallback()).loadAds(adParams.getPosId());
            // The delay comes from preferences and defaults to 8 * 1000 = 8000 ms.
            int mRewardAdDelayTime = GlobalPrefs.getInstance().getInt("bobo_game_reward_video_ad_delay_time_b", 8 * 1000);
            MainThreadHandler.getInstance().postDelayed(timeoutTask, mRewardAdDelayTime);
            return;
        }
        reportStatusFrom(STATUS_NO_PARAMS, requestFrom);
        // Without params, only STATUS_NO_PARAMS is reported. The listener is not called.
        resetState();
    }

    /**
     * show ad
     */
    private void showNextAd(boolean showDialog) {
        // showDialog is only logged and does not change what this method does.
        Logger.error(TAG, waitingError + "  showSdkCommonAdBean : " + showDialog);
        boolean isShowSuccess = false;
        if (pendingAds != null && adParams != null && !pendingAds.isEmpty()) {
            for (BbAdInfo2 adInfo : pendingAds) {
                // currentAd follows the ad being tried, so every report and listener call made
                // during the attempt names it.
                currentAd = adInfo;
                // Type 1000 tries reward ads, and type 1002 tries express ads. With any other type
                // no ad is tried and the request ends with STATUS_NO_AD.
                if (adParams.getShowAdType() == 1000) {
                    // An ad delivered through the api access method plays in the app's own
                    // activity, but only when its api data, main ad and video info are all
                    // present.
                    if (TextUtils.equals(currentAd.getAds_access_method(), "api")
                            && currentAd.getBbAdApi() != null
                            && currentAd.getBbAdApi().getAdsMain() != null
                            && currentAd.getBbAdApi().getVideoInfo() != null) {
                        isShowSuccess = AdRewardVideoActivity.start(activity, currentAd);
                        if (isShowSuccess) {
                            reportStatus(STATUS_PERMISSION_DENIED);
                            MainThreadHandler.getInstance().removeCallbacks(timeoutTask);
                            if (listener != null) {
                                listener.onAdShown(currentAd, adParams, true);
                            }
                        }
                    } else {
                        // For SDK ads, true means only that the load was handed off. The ad is
                        // actually shown in rewardAdListener.onADLoad, and until then the timeout
                        // stays armed.
                        isShowSuccess = ThirdSdkAdManager.getInstance()
                                .showRewardAd(activity, adInfo, rewardAdListener);
                    }
                } else if (adParams.getShowAdType() == 1002) {
                    isShowSuccess = ThirdSdkAdManager
                            .getInstance().showExpressAd(activity, adInfo, interactionAdListener);
                }
                if (isShowSuccess) {
                    break;
                }
            }
            if (isShowSuccess) {
                reportStatus(STATUS_SHOWN);
                // Removes the handed-off ad so a retry from onError, onVideoError or a failed show
                // moves on to the next ad.
                pendingAds.remove(currentAd);
                return;
            }
        }
        if (Logger.isEnabled()) {
            Logger.error(TAG, "showSdkCommonAdBean : " + (currentAd != null ? currentAd.getAds_pid() : ""));
        }
        // Reached when the list is null or empty, or when no ad could be handed off.
        onAdFailed(STATUS_NO_AD);
    }

    private void onAdFailed(int statusCode) {
        if (listener != null) {
            // The caller gets onAdShown with false before the state is reset.
            listener.onAdShown(currentAd, adParams, false);
        }
        reportStatus(statusCode);
        PromptProvider.getInstance().showToast(GlobalAppContext.getContext(), "哎呀，你的网络好像有点问题哦，检查一下吧！");
        resetState();
    }

    /**
     * report status
     */
    public void reportStatus(int statusCode) {
        // A requestFrom of -1 leaves requestFrom out of the report.
        reportStatusFrom(statusCode, -1);
    }

    public void reportStatusFrom(int statusCode, int requestFrom) {
        Map<String, String> params = new ArrayMap<>();
        // Slot details appear only once an ad is being tried. posId always comes from adParams, or
        // is empty when none are set.
        if (currentAd != null) {
            params.put("viewId", currentAd.getView_id());
            params.put("appId", currentAd.getAds_appid());
            params.put("pid", currentAd.getAds_pid());
            params.put("pidType", "" + currentAd.getAds_pid_type());
            params.put("master", currentAd.getAds_master());
            params.put("desc", currentAd.getDesc());
            params.put("posDesc", currentAd.getDesc());
            params.put("posName", currentAd.getAds_pos_name());
            params.put("posid", "" + currentAd.getAds_pos_id());
            params.put("position", "" + currentAd.getAds_position());
        }
        //adParams
        params.put("posId", adParams == null ? "" : "" + adParams.getPosId());
        params.put("type", "" + statusCode);
        params.put("error", errorMessages == null ? "" : errorMessages.toString());
        if (requestFrom != -1) {
            params.put("requestFrom", "" + requestFrom);
        }
        params.put("currentTime", "" + System.currentTimeMillis());
        params.put("lastClickTime", "" + lastRequestTime);
        // For example, a request accepted at 1000 and a report at 1400 give gapTime 400.
        params.put("gapTime", "" + (System.currentTimeMillis() - lastRequestTime));
        StatisticsReporter.report("bb_reward_video_ad_status", params);
    }

    private void onAdListLoaded(List<BbAdInfo2> adInfoList, String errorMsg) {
        // Keeps the loader's message, if any, so it goes out with the error field of later
        // reports.
        if (errorMessages != null && !TextUtils.isEmpty(errorMsg)) {
            errorMessages.add(errorMsg);
        }
        currentAd = null;
        // Replaces any list from an earlier request before the first show attempt.
        pendingAds = adInfoList;
        showNextAd(true);
    }

    private void resetState() {
        // Cancels the pending timeout, clears the collected errors and frees the manager for the
        // next request. timedOut is reset only by the next loadAd.
        MainThreadHandler.getInstance().removeCallbacks(timeoutTask);
        if (errorMessages != null) {
            errorMessages.clear();
        }
        waitingError = false;
        requesting = false;
    }

    private class AdsLoadCallback implements CommonAdLoader.AdLoadListener {

        @Override
        public void onAdsLoaded(List<BbAdInfo2> adInfoList, String errorMsg) {
            onAdListLoaded(adInfoList, errorMsg);
        }

        @Override
        public void onAdsFailed(List<BbAdInfo2> adInfoList, NetException exception) {
            // A failed load still passes on whatever list it carries, along with the exception's
            // codes and message as the error text.
            onAdListLoaded(adInfoList, "errorCode : " + exception.getErrorCode() + "  statusCode : " + exception.getStatusCode() + "  errorMsg : " + exception.getMessage());
        }
    }

    //ad sdk listener
    public ThirdSdkAdAssistant.SdkRewardADListener rewardAdListener = new ThirdSdkAdAssistant.SdkRewardADListener() {
        // These flags describe the current SDK ad and are cleared each time a new one loads.
        private boolean exposed;
        private boolean videoComplete;
        private boolean skipped;

        @Override
        public void onADLoad(ThridSdkAdBean adBean) {
            exposed = false;
            videoComplete = false;
            skipped = false;
            if (Logger.isEnabled()) {
                Logger.warn(TAG, adBean.getPid() + "  onADLoad : ");
            }
            // After a timeout the loaded ad is not shown, and only STATUS_REWARD_FAIL is reported.
            if (!timedOut) {
                // Tries the reward form first, then the full-screen form. If both fail, the next
                // pending ad is tried.
                if (adBean.showRewardVideoAd(activity)) {
                    Logger.error(TAG, "onADLoad showRewardVideoAd : " + adBean.getPid());
                    reportStatus(RewardVideoAdManager.STATUS_PERMISSION_DENIED);
                    MainThreadHandler.getInstance().removeCallbacks(timeoutTask);
                    if (listener != null) {
                        listener.onAdShown(currentAd, adParams, true);
                    }
                } else if (adBean.showFullScreenVideoAd(activity)) {
                    reportStatus(RewardVideoAdManager.STATUS_SHOW_FULLSCREEN);
                    Logger.error(TAG, "onADLoad showFullScreenVideoAd : " + adBean.getPid());
                    MainThreadHandler.getInstance().removeCallbacks(timeoutTask);
                    if (listener != null) {
                        listener.onAdShown(currentAd, adParams, true);
                    }
                } else {
                    reportStatus(RewardVideoAdManager.STATUS_INTERACTION_FAIL);
                    showNextAd(true);
                }
            } else {
                Logger.error(TAG, "onSdkAdLoad : tickTimeCancel ");
                reportStatus(RewardVideoAdManager.STATUS_REWARD_FAIL);
            }
        }

        @Override
        public void onVideoCached(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onVideoCached : ");
            }
        }

        @Override
        public void onError(ThridSdkAdBean adBean, int code, String msg) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, (adBean == null ? (currentAd != null ? currentAd.getAds_pid() : "") : adBean.getPid()) + "  onError : " + code + msg);
            }
            if (waitingError) {
                Logger.error(TAG, "onSdkLoading : wait==== ");
                return;
            }
            // The error is recorded before any retry, so the next status report includes it.
            String reportMsg = (adBean == null ? (currentAd != null ? currentAd.getAds_pid() : "") : adBean.getPid()) + " === code: " + code + ", message: " + msg;
            if (errorMessages != null) {
                errorMessages.add(reportMsg);
            }
            // The retry runs on the main thread and is skipped after a timeout. waitingError
            // covers only the time showNextAd runs inside this block.
            MainThreadHandler.getInstance().runOnMainThread(() -> {
                waitingError = true;
                AdReportManager.Companion.getInstance().reportAdError(currentAd, "code : " + code + "，message" + msg);
                if (Logger.isEnabled()) {
                    PromptProvider.getInstance().showToast(GlobalAppContext.getContext(), "播放失败了 稍后再试试" + "code: " + code + " message: " + msg);
                }
                if (!timedOut) {
                    showNextAd(false);
                }
                waitingError = false;
            });
        }

        @Override
        public void onADShow(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + " onADShow : " + (currentAd != null));
            }
        }

        @Override
        public void onADExpose(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onADExpose : " + (currentAd != null));
            }
            if (currentAd != null) {
                StatisticsDeliver.onAdShow(currentAd);
            }
            exposed = true;
        }

        @Override
        public void onRewardVerify(ThridSdkAdBean adBean, boolean rewardVerify, int rewardAmount, String rewardName) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onRewardVerify rewardVerify : " + rewardVerify + " rewardAmount: " + rewardAmount + " rewardName: " + rewardName);
            }
            if (currentAd != null) {
                // Reported as 907 when the reward is verified and 908 otherwise.
                int rewardType = rewardVerify ? 907 : 908;
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, rewardType);
            }
            rewardVerified = rewardVerify;
        }

        @Override
        public void onADClick(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onADClick : " + (currentAd != null));
            }
            if (currentAd != null) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 901);
            }
        }

        @Override
        public void onVideoComplete(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onVideoComplete");
            }
            if (currentAd != null) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 903);
            }
            videoComplete = true;
        }

        @Override
        public void onADClose(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onADClose rewardVerify : " + rewardVerified);
            }
            if (currentAd != null) {
                ReportUrlDispatcher.reportVideoClose(currentAd);
                // The reward result is stored on the ad before the close is reported, so the
                // caller can read it from the ad it receives.
                currentAd.setRewardVerify(rewardVerified);
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 902);
            }
            if (listener != null) {
                listener.onAdClosed(currentAd, adParams, rewardVerified);
                // onAdLoadFailed follows onAdClosed only when the ad was never exposed and no
                // reward was verified.
                if (!rewardVerified && !exposed) {
                    listener.onAdLoadFailed(currentAd, adParams);
                }
            }
            // Closing ends the request, which lets a new one start.
            resetState();
        }

        @Override
        public void onVideoError(ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onVideoError ");
            }
            if (currentAd != null) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 904);
            }
            // A video error moves on to the next pending ad, with no timedOut check here.
            showNextAd(false);
        }


        @Override
        public void onSkippedVideo(boolean rewardVerify, ThridSdkAdBean adBean) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, (adBean == null ? currentAd.getAds_pid() : adBean.getPid()) + "  onSkippedVideo : ");
            }
            if (currentAd != null) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 906);
            }
            // Counts as a settled reward only when the ad has settle_open equal to 1 and the skip
            // came with a verified reward. The event then goes out with 200; otherwise it goes out
            // with 300.
            if (currentAd != null && currentAd.getSettle_open() == 1 && rewardVerify) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 9, 907);
                AdReportManager.Companion.getInstance().reportAdEvent(200, currentAd, adParams);
            } else {
                AdReportManager.Companion.getInstance().reportAdEvent(300, currentAd, adParams);
            }
            skipped = true;
        }
    };

    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAdListener = new ThirdSdkAdAssistant.SdkExpressAdInteractionAd() {

        @Override
        public void onInteractionAdLoad(ThridSdkAdBean adBean) {
            Logger.warn(TAG, "onInteractionAdLoad");
            // An express ad that loads after the timeout is dropped without being shown.
            if (timedOut) {
                Logger.error(TAG, "onInteractionAdLoad : tickTimeCancel ");
                return;
            }
            // If the interaction ad cannot be shown, the next pending ad is tried.
            if (adBean.showInteractionAd(activity)) {
                reportStatus(STATUS_SHOW_REWARD);
                MainThreadHandler.getInstance().removeCallbacks(timeoutTask);
                if (listener != null) {
                    listener.onAdShown(currentAd, adParams, true);
                }
            } else {
                showNextAd(true);
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.warn(TAG, "onError : " + code + " message : " + message);
            if (!timedOut) {
                showNextAd(false);
            }
        }

        @Override
        public void onAdShow(ThridSdkAdBean adBean) {
            Logger.warn(TAG, "onAdShow");
            if (listener != null) {
                listener.onAdShown(currentAd, adParams, true);
            }
            if (currentAd != null) {
                StatisticsDeliver.onAdShow(currentAd);
            }
        }

        @Override
        public void onAdClicked(ThridSdkAdBean adBean) {
            Logger.warn(TAG, "onAdClicked");
            if (listener != null) {
                // A click is passed to the caller as a successful close, without resetting the
                // state.
                listener.onAdClosed(currentAd, adParams, true);
            }
            if (currentAd != null) {
                StatisticsDeliver.sendAdClickEventStatistics(currentAd, 1, 901);
            }
        }

        @Override
        public void onAdDismiss(ThridSdkAdBean adBean, String message) {
            Logger.warn(TAG, "onAdDismiss");
            if (listener != null) {
                listener.onAdClosed(currentAd, adParams, true);
            }
            // Dismissal ends the request the same way as a reward close.
            resetState();
        }

        @Override
        public boolean onRenderSuccess(View view, float w, float h) {
            Logger.warn(TAG, "onRenderSuccess : " + w + " : " + h);
            // Always reports the render as handled.
            return true;
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            Logger.warn(TAG, "onRenderFail msg : " + message + " code : " + code);
        }
    };
}

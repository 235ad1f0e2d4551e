/*
 * Fetches the global remote configuration by POSTing to the config URL and copies selected fields
 * of the reply's data object into GlobalPrefs and other components. requestConfig moves the status
 * from Init to Requesting under a lock, and ConfigCallback sends either outcome to
 * handleConfigResponse. When the server reply lacks success data, handleConfigResponse falls back
 * to a bundled globConfig.json asset, then sets the status to Success or back to Init. On failure
 * it schedules up to three retries with growing delays on a main-looper handler and reports the
 * failure text. Once the status is Success, later requestConfig calls return at once until
 * resetConfigState runs.
 */
package com.mimetec.app.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.extra.GameCodeUpgrade;

import net.jalvovia.ApiConstants;

import app.deviceinfo.AppPrefs;
import app.deviceinfo.PreferenceStore;

import env.ServerEnv;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.ad.AppIdConfig;
import com.obdezo.FileUtils2;
import app.util2.Logger;
import video.yixia.tv.lab.utils.DataUtils;

public class GlobalConfig {
    private static final String TAG = "GlobalConfig";

    /**
     * Init allows a request to be sent, Requesting blocks duplicate sends while one is in flight,
     * and Success makes requestConfig return without doing anything.
     */
    private enum  InitConfigureStatus {
        Init, Requesting, Success,
    }

    /**
     * Message code posted to mDelayHandler to run requestConfig again; IDLE_MSG is handled as a
     * no-op.
     */
    private static final int RETRY_MSG = 0x0f;

    private static final int IDLE_MSG = 0xAF;
    private InitConfigureStatus mInitConfigureStatus = InitConfigureStatus.Init;
    /**
     * Failures since the last success or reset; handleConfigResponse sets it back to 0 after a
     * success or once MAX_RETRY_TIMES retries have been used.
     */
    private int mRetryCount;
    private final int MAX_RETRY_TIMES = 3;

    /**
     * Guards the check-and-set from Init to Requesting, so two callers racing into requestConfig
     * cannot both enqueue a request.
     */
    private ReentrantLock mActionLock = new ReentrantLock();

    private Handler mDelayHandler = new RetryHandler();

    /**
     * Bound to the main looper, so a scheduled retry runs requestConfig on the main thread against
     * the singleton.
     */
    private static class RetryHandler extends Handler {

        public RetryHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_MSG:
                    GlobalConfig.getInstance().requestConfig();
                    break;

                case IDLE_MSG:
                default:
                    break;
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches InstanceHolder, not when
     * GlobalConfig is loaded.
     */
    private static class InstanceHolder {
        private static GlobalConfig INSTANCE = new GlobalConfig();
    }

    private GlobalConfig() {

    }
    public static GlobalConfig getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (GlobalConfig.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new GlobalConfig();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Clearing both fields lets the next requestConfig send again, even after an earlier Success.
     */
    public void resetConfigState() {
        mInitConfigureStatus = InitConfigureStatus.Init;
        mRetryCount = 0;
    }

    /**
     * Starts a fresh request unless one is in flight or a retry chain is under way. Example: with
     * mRetryCount at 1 or 2 a retry is pending, so it returns false; with 0 (idle or after
     * success) or 3, it resets and requests, so it also refetches after a Success.
     */
    public boolean tryInitIfIdle() {
        if (mInitConfigureStatus != InitConfigureStatus.Requesting &&
                (mRetryCount <=0 || mRetryCount >= MAX_RETRY_TIMES)) {
            resetConfigState();
            requestConfig();
            return true;
        }
        return false;
    }

    public void requestConfig() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG,"mInitConfigureStatus = " + mInitConfigureStatus);
        }

        // Checked before taking the lock, so callers after a success don't contend for it.
        if (InitConfigureStatus.Success == mInitConfigureStatus) {
            return;
        }
        mActionLock.lock();
        // Only Init proceeds; a caller that finds Requesting just unlocks and returns, leaving the
        // in-flight request to finish.
        if (InitConfigureStatus.Init == mInitConfigureStatus) {
            mInitConfigureStatus = InitConfigureStatus.Requesting;
            // Drops any pending retry, so a direct call is not followed by a second, scheduled
            // request.
            mDelayHandler.removeMessages(RETRY_MSG);

            StringCallback callback = new ConfigCallback();

            Map<String,String> params = new HashMap<>();
            // The stored start time is read before it is overwritten with now, so getDayGap
            // compares the previous request's time with this one.
            long lastDeeplinkStartTime = GlobalPrefs.getInstance().getLong(GlobalPrefs.DEEPLINK_START_TIME,0);
            GlobalPrefs.getInstance().putLong(GlobalPrefs.DEEPLINK_START_TIME, System.currentTimeMillis());
            int dayGap = DataUtils.getDayGap(lastDeeplinkStartTime, System.currentTimeMillis());
            Logger.error(TAG,"dayGap : " + dayGap);

            // A gap of one or more days marks this start as a day's first and resets the deeplink
            // counter to 0; a later start the same day clears the flag.
            if (dayGap > 0) {
                GlobalPrefs.getInstance().putBoolean(GlobalPrefs.NEW_INSTALL_START, true);
                GlobalPrefs.getInstance().putInt(GlobalPrefs.NEW_INSTALL_DEEPLINK_START, 0);
            } else {
                GlobalPrefs.getInstance().putBoolean(GlobalPrefs.NEW_INSTALL_START, false);
            }

            // After a day change this is the 0 written just above; otherwise it is whatever value
            // is stored under that key.
            int deeplinkNum = GlobalPrefs.getInstance().getInt(GlobalPrefs.NEW_INSTALL_DEEPLINK_START,0);
            params.put("_newInstallDp", "" + deeplinkNum);

            // The params map is sent as a JSON body, and the request is tagged with TAG.
            PostRequest request = NetGo.<PostRequest>post(ApiConstants.UserApi.GLOBAL_CONFIG_URL)
                    .addObjectParams(params)
                    .tag(TAG)
                    .submitType("application/json; charset=utf-8");

            // Asynchronous: the status stays Requesting until ConfigCallback calls
            // handleConfigResponse.
            request.enqueue(callback);
        }
        mActionLock.unlock();
    }

    /**
     * Success passes the body with a null reason; failure passes a null body with the error
     * message, which later becomes the reported error text.
     */
    private class ConfigCallback extends StringCallback{

        @Override
        public void onSuccess(NetResponse<String> response) {
            handleConfigResponse(response.getBody(), null);
        }

        @Override
        public void onFailure(NetException error) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG,"onErrorResponse, " + error.getMessage());
            }

            handleConfigResponse(null, error.getMessage());
        }
    }

    /**
     * debugDesc tracks the text to report on failure: first the raw body, then the asset text if
     * the fallback runs, and finally the network reason when one is given. Any exception while
     * parsing or storing is caught and counts as a failure.
     */
    private void handleConfigResponse(@Nullable String result,@Nullable String reason) {
        boolean isSuc = false;
        String debugDesc = result;
        try {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "config:" + result);
            }
            if (ServerEnv.isEngineerMode()) {
                // In engineer mode the raw reply is kept so it can be inspected later.
                AppPrefs.getInstance().putString("engineer_globel_config", result);
            }

            // nextValue is cast to JSONObject, so a reply whose top level is not an object throws
            // and is caught below as a failure.
            JSONObject srcRoot = TextUtils.isEmpty(result) ? null :
                    (JSONObject) new JSONTokener(result).nextValue();
            String retCode = srcRoot == null ? null : srcRoot.optString("code");
            JSONObject srcDataRoot = srcRoot.getJSONObject("data");
            // Falls back to the bundled globConfig.json when the code is not A0000 or the data
            // object is empty; the asset's own code then decides whether settings are applied.
            if (!TextUtils.equals(retCode, "A0000") || srcDataRoot == null || srcDataRoot.length() == 0) {
                String globConfig = FileUtils2.loadAssetDataForGson(GlobalAppContext.getContext(),
                        "globConfig.json");
                debugDesc = globConfig;
                srcRoot = TextUtils.isEmpty(globConfig) ? null : (JSONObject) new JSONTokener(globConfig).nextValue();
                retCode = srcRoot == null ? null : srcRoot.optString("code");
            }

            // A0000 is the only code treated as success; anything else leaves isSuc false and
            // starts the retry path.
            if ("A0000".equals(retCode)) {
                JSONObject configData = srcRoot.getJSONObject("data");
                if (Logger.isEnabled()) {
                    Logger.warn(TAG, "client " + configData.length());
                }
                // The key is stored only when non-empty, so a reply without it keeps the
                // previously saved key.
                String adKey = configData.optString("abtest.key");
                if (!TextUtils.isEmpty(adKey)) {
                    // 存放最后一次有效的正确key
                    PreferenceStore.getInstance().putStringAsync("KuaiGengAbTestkey", adKey);
                }

                //强制升级的值
                int bb_forcibly_upgrade = configData.optInt("bobo.is.upgrade");
                // True only when the value is exactly 1; a missing key gives optInt's 0 and stores
                // false.
                GlobalPrefs.getInstance().putBoolean(GlobalPrefs.FORCIBLY_UPGRADE, bb_forcibly_upgrade == 1);

                //用户协议和隐私政策地址
                JSONObject obj_entryURLs = configData.optJSONObject("entryURLs");
                // Each section below is written only when its object is present, so a section
                // missing from a reply leaves the values saved earlier in place.
                if (obj_entryURLs != null) {
                    GlobalPrefs.getInstance().putString(GlobalPrefs.PROTOCOL_SERVICE, obj_entryURLs.optString("userAgreement"));
                    GlobalPrefs.getInstance().putString(GlobalPrefs.PROTOCOL_POLICY, obj_entryURLs.optString("userPrivacy"));
                    GlobalPrefs.getInstance().putString(GlobalPrefs.PROTOCOL_ABOUTUS, obj_entryURLs.optString("aboutUs"));
                }

                //延迟下发激励视频
                JSONObject gameRewardvideoAd = configData.optJSONObject("gameRewardvideoAd");
                if (gameRewardvideoAd != null) {
                    // Defaults of 2000 and 8000 apply only to keys missing from a
                    // gameRewardvideoAd object that is present.
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.REWARD_VIDEO_AD_DELAY_TIME, gameRewardvideoAd.optInt("delayMillis" , 2000));
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.REWARD_VIDEO_AD_DELAY_TIME_B, gameRewardvideoAd.optInt("delayMillisB" , 8000));
                }

                //激励视频信息
                JSONObject gameSdkadPid = configData.optJSONObject("gameSdkadPid");
                if (gameSdkadPid != null) {
                    // Applied to AppIdConfig right away and also saved as raw JSON text.
                    AppIdConfig.updateFromJson(gameSdkadPid);
                    GlobalPrefs.getInstance().putString(GlobalPrefs.REWARD_VIDEO_AD, gameSdkadPid.toString());
                }


                JSONObject obj_gamePlugin = configData.optJSONObject("gamePlugin");
                if (obj_gamePlugin != null) {
                    //游戏下发、断点升级配置
                    GameCodeUpgrade.Companion.getInstance().onGetUpgradeConfig(obj_gamePlugin);
                }

                JSONObject obj_gamePluginTest = configData.optJSONObject("gamePluginTest");
                if (obj_gamePluginTest != null) {
                    //游戏下发、断点升级配置
                    GameCodeUpgrade.Companion.getInstance().onGetUpgradeConfig(obj_gamePluginTest);
                }
                JSONObject redpackWhite = configData.optJSONObject("redpackWhite");
                if (redpackWhite != null) {
                    JSONArray redpackWhiteList  =redpackWhite.optJSONArray("list");
                    if(redpackWhiteList != null){
                        // The whitelist is saved as JSON array text, and only when a list array is
                        // present.
                        GlobalPrefs.getInstance().putString(GlobalPrefs.REDPACKET_URL_WHITELIST,redpackWhiteList.toString());
                    }
                }

                //分享URL
                JSONObject obj_shareConf = configData.optJSONObject("shareConf");
                if (obj_shareConf != null) {
                    GlobalPrefs.getInstance().putString(GlobalPrefs.SHARE_TITLE, obj_shareConf.optString("title"));
                    GlobalPrefs.getInstance().putString(GlobalPrefs.SHARE_DES, obj_shareConf.optString("desc"));
                    GlobalPrefs.getInstance().putString(GlobalPrefs.SHARE_URL, obj_shareConf.optString("url"));
                }

                //本地消息推送
                JSONObject localPushMessage = configData.optJSONObject("localPushMessage");
                if (localPushMessage != null) {
                    // spaceTime defaults to 3600 when the object has no such key; messages are
                    // saved only when that array exists.
                    GlobalPrefs.getInstance().putLong(GlobalPrefs.LOCAL_MESSAGE_SPACE_TIME, localPushMessage.optLong("spaceTime", 3600));
                    JSONArray messages = localPushMessage.optJSONArray("messages");
                    if(messages != null){
                        GlobalPrefs.getInstance().putString(GlobalPrefs.LOCAL_MESSAGES, messages.toString());
                    }
                }

                //开屏信息
                JSONObject splashConfig = configData.optJSONObject("splashConfig");
                if (splashConfig != null) {
                    // The four splash timings fall back to 3000, 2000, 120 and 3000 when their
                    // keys are missing.
                    GlobalPrefs.getInstance().putLong(GlobalPrefs.SPLASH_REQUEST_WAIT_TIME, splashConfig.optLong("request_waiting", 3000));
                    GlobalPrefs.getInstance().putLong(GlobalPrefs.SPLASH_SHOW_AD_WAIT_TIME, splashConfig.optLong("showAd_waiting", 2000));
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.STARTUP_AD_DISPLAY_INTERVAL, splashConfig.optInt("home_start", 120));
                    GlobalPrefs.getInstance().putLong(GlobalPrefs.SPLASH_SDK_TIMEOUT_TIME, splashConfig.optLong("sdkTimeout", 3000));
                }

                //自渲染信息流广告配置
                JSONObject nativeAdConfig = configData.optJSONObject("nativeAdConfig");
                if (nativeAdConfig != null) {
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.NATIVE_AD_WIDTH, nativeAdConfig.optInt("width", 335));
                    // Height is read from the key "hight" exactly as spelled here, so it must
                    // match the reply's key; otherwise the default 251 is stored.
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.NATIVE_AD_HEIGHT, nativeAdConfig.optInt("hight", 251));
                }

                //控制面板配置
                JSONObject controlPanel = configData.optJSONObject("controlPanel");
                if (controlPanel != null) {
                    GlobalPrefs.getInstance().putString(GlobalPrefs.GAME_CONTROL_PANEL, controlPanel.toString());
                }

                //game_config配置
                JSONObject game_config = configData.optJSONObject("game_config");
                if (game_config != null) {
                    //信息流缓存时间
                    GlobalPrefs.getInstance().putLong(GlobalPrefs.HOMEFEED_AD_EXPIRE_TIMES, game_config.optLong("feed_ad_expire_times", 1800000));
                    //关闭banner广告 间隔
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.BANNER_AD_SPACE_TIME, game_config.optInt("banner_ad_space_time", 30));
                    //关闭悬浮  广告 间隔
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.FLOAT_AD_SPACE_TIME, game_config.optInt("float_icon_ad_space_time", 30));
                    //提现金额最少限制
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.GAME_CONFIG_AMOUNT, game_config.optInt("tx_amount", 30));
                    //协议弹框是否开启
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.PROTOCOL_DIALOG, game_config.optInt("protocol_open", 1));

                    //game_config 的所有内容
                    JSONObject configJson = new JSONObject();
                    // The object is wrapped under a game_config key, so the saved string has the
                    // form {"game_config":{...}}.
                    configJson.put("game_config", game_config);
                    GlobalPrefs.getInstance().putString(GlobalPrefs.GAME_CONFIG, configJson.toString());
                }

                String az_xl_jc = configData.optString("az_xl_jc");
                // Unlike the sections above, this is written on every successful parse; optString
                // gives an empty string when the key is absent.
                GlobalPrefs.getInstance().putString(GlobalPrefs.AZ_XL_JC, az_xl_jc);

                //游戏现金兑换配置表
                JSONArray tx_config_list = configData.optJSONArray("tx_config_list");
                // A missing tx_config_list stores null rather than keeping the earlier list.
                GlobalPrefs.getInstance().putString(GlobalPrefs.GAME_CASH_MONEY_AMOUNT, tx_config_list != null ? tx_config_list.toString() : null);

                // Set only after every write; an exception midway leaves the earlier writes saved
                // but still counts as a failure and retries.
                isSuc = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Falling back to Init is what lets the scheduled retry pass requestConfig's Init check.
        mInitConfigureStatus = isSuc ? InitConfigureStatus.Success : InitConfigureStatus.Init;
        if (isSuc) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG,"init silent global configure success");
            }
            // Records the update time and clears the chosen second-of-day values, so the next
            // isInUpdateWindow call picks a new random moment.
            if (GlobalConfig.isInUpdateWindow()) {
                GlobalPrefs.getInstance().putLong(GlobalPrefs.LAST_UPDATE_CFG_TIME, System.currentTimeMillis());
                GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S1, -1);
                GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S2, -1);
            }
            mRetryCount = 0;
        } else if (mRetryCount < MAX_RETRY_TIMES) {
            ++mRetryCount;
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "init silent global configure fail try " + mRetryCount);
            }
            mDelayHandler.removeMessages(RETRY_MSG);
            mDelayHandler.sendEmptyMessageDelayed(RETRY_MSG, mRetryCount * 5 * 1000);
        } else {
            //MAX_RETRY_TIMES == mRetryCount
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "init silent global configure fail, no try more");
            }
            // Returning to 0 lets tryInitIfIdle start a new chain later.
            mRetryCount = 0;
        }
        // Reported on every failure, including failures that will be retried.
        if (!isSuc) {
            HashMap<String,String> extra = new HashMap<>();
            if (reason != null) {
                debugDesc = reason;
            }
            if(debugDesc != null){
                // Cut to 50 * 1024 = 51200 bytes of the default charset's encoding before
                // reporting.
                byte[] debugDescBytes = debugDesc.getBytes();
                if(debugDescBytes.length > 50 * 1024){
                    debugDesc = new String(debugDescBytes, 0, 50 * 1024);
                }
            }
            extra.put("error", debugDesc != null ? debugDesc : "");
            StatisticsReporter.reportRaw("global_request_new_config_fail", extra);
        }
    }


    /**
     * When no time is stored, it picks and saves one random second-of-day, either in the morning
     * (S1) or the evening (S2), then returns true only if the current hour is in that slot's range
     * and the clock has reached the chosen second. Any exception yields false.
     */
    public static boolean isInUpdateWindow() {
        boolean isInWindow = false;
        try {

            int last_s1 = GlobalPrefs.getInstance().getInt(GlobalPrefs.LAST_UPDATE_CFG_S1, -1);
            int last_s2 = GlobalPrefs.getInstance().getInt(GlobalPrefs.LAST_UPDATE_CFG_S2, -1);

            // 随机选定 0-6 点或 17-20 点内的一个时刻（当天秒数）作为更新时间点
            if (last_s1 == -1 && last_s2 == -1) {

                Random ran = new Random();
                int v = ran.nextInt();
                v = Math.abs(v);
                // The result is evening when v % 32400 exceeds 21600, which happens for about a
                // third of values. Evening gives 61200–71999 (17:00:00–19:59:59); morning gives
                // 0–21599 (00:00:00–05:59:59). Example: v = 30000 leaves 30000 > 21600, so s2 =
                // 30000 % 10800 + 61200 = 8400 + 61200 = 69600, which is 19:20:00.
                if (v%(9*3600) > 6*3600) {
                    last_s2 = Math.abs(v) % 10800 + 17 * 3600;
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S2, last_s2);
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S1, -1);
                    if (Logger.isEnabled()) {
                        Logger.debug("GlobalConfig", "update cfg s=" + last_s2);
                    }
                } else {
                    last_s1 = Math.abs(v) % (6 * 3600);
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S2, -1);
                    GlobalPrefs.getInstance().putInt(GlobalPrefs.LAST_UPDATE_CFG_S1, last_s1);
                    if (Logger.isEnabled()) {
                        Logger.debug("GlobalConfig", "update cfg s=" + last_s1);
                    }
                }
            }

            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            // Seconds since local midnight, on the same scale as the stored S1 and S2 values.
            int day_s = hour * 3600 + minute * 60 + second;
            // The hour test includes 6 and 20, so checks run until 06:59:59 and 20:59:59. Example:
            // with s1 = 7200 (02:00), 03:15 gives day_s 11700 ≥ 7200 and returns true, while 01:00
            // returns false; outside these hours the result is false.
            if (hour >= 0 && hour <= 6 && last_s1 != -1) {
                return day_s >= last_s1;
            }
            if (hour >= 17 && hour <= 20 && last_s2 != -1) {
                return day_s >= last_s2;
            }
        }catch (Throwable ignored){

        }
        return isInWindow;
    }
}

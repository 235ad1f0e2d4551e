/*
 * A PreferenceStore bound to the preference file named by PREFS_NAME, with a single instance built
 * when the class loads. Its public constants are the keys other code uses to read and write:
 * GlobalConfig stores remote config values under many of them and keeps its daily start, deeplink
 * and update-time bookkeeping under others. It also publishes a JSON array of wildcard domain
 * patterns whose last entry is built from system properties.
 */
package com.mimetec.app.global;

import android.content.Context;

import app.deviceinfo.AppContext;

import app.deviceinfo.PreferenceStore;

import java.net.URI;

public class GlobalPrefs extends PreferenceStore {

    /**
     * These strings are the stored preference keys; renaming one means reads no longer see values
     * saved under the old name.
     */
    public static final String STARTUP_AD_DISPLAY_INTERVAL             = "bb_startup_ad_display_interval";
    public static final String SPLASH_SDK_TIMEOUT_TIME = "bb_splash_sdk_timeout_time";

    public static final String GRAPHIC_FEED_CONFIG_IMGURL              = "bobo_graphic_feed_config_imgurl";
    public static final String GAME_CONFIG_AMOUNT                      = "bb_game_config_amount";
    public static final String GAME_CONFIG                              = "bb_game_config";
    public static final String GAME_CONTROL_PANEL                       = "bb_game_controlpanel";
    public static final String GAME_NEW_USER_FILE                       = "bb_game_new_user_file";
    public static final String GAME_CASH_MONEY_AMOUNT                   = "bb_game_cash_money_amount";

    public static final String HOMEFEED_AD_EXPIRE_TIMES                 = "bobo_homefeed_ad_expiretimes";
    public static final String NATIVE_AD_WIDTH                          = "nativeAdConfig_width";
    public static final String NATIVE_AD_HEIGHT                         = "nativeAdConfig_height";
    public static final String CUST_EVENT_PREFIX = "bobo_cust_event_";

    public static final String BANNER_AD_SPACE_TIME = "bb_banner_ad_space_time";
    public static final String FLOAT_AD_SPACE_TIME = "bb_float_ad_space_time";
    public static final String REDPACKET_URL_WHITELIST          ="bobo.redpacket.url.whitelist";
    public static final String PROTOCOL_DIALOG = "bb_protocol_dialog";
    public static final String AZ_XL_JC = "bb_az_xl_jc";
    private static final String PREFS_NAME = "bobo_global_config";

    public static final String DOMAIN_WHITELIST_JSON = "[\"*.alpha.example\",\"*.beta.example\",\"*.gamma.example\",\"*.delta.example\",\"*.res.epsilon.example\",\"*." + testPageHost() + "\"]";
    public static final String FORCIBLY_UPGRADE = "bb_forcibly_upgrade";

    /**
     * The host of the debug panel's test pages, set like ApiConstants.TEST_PAGE_HOST (test.page.host,
     * else api.host); read from the properties so that ApiConstants is not loaded before they are set.
     */
    private static String testPageHost() {
        return URI.create(System.getProperty("test.page.host", System.getProperty("api.host", "http://127.0.0.1:8090"))).getHost();
    }

    /**
     * Used by GlobalConfig.requestConfig: the last request time, a first-start-of-the-day flag,
     * and a counter reset to 0 on each new day.
     */
    public static final String NEW_INSTALL_START                  = "bb_new_install_start";
    public static final String NEW_INSTALL_DEEPLINK_START         = "bb_new_install_deeplink_start";
    public static final String DEEPLINK_START_TIME                = "bb_deeplink_start_time";

    //更新配置
    public static final String LAST_UPDATE_CFG_TIME               = "bbLastUpdateCfgTime";
    /**
     * Second-of-day update moments picked by isInUpdateWindow, with -1 meaning none chosen; at
     * most one of the two holds a value at a time.
     */
    public static final String LAST_UPDATE_CFG_S1                 = "bbLastUpdateCfgS1";
    public static final String LAST_UPDATE_CFG_S2                 = "bbLastUpdateCfgS2";


    public static final String AD_SDK_CONFIG                            = "bobo_ad_sdk_config";

    public static final String REWARD_VIDEO_AD_DELAY_TIME              = "bobo_game_reward_video_ad_delay_time";

    public static final String REWARD_VIDEO_AD_DELAY_TIME_B            = "bobo_game_reward_video_ad_delay_time_b";

    public static final String REWARD_VIDEO_AD                          = "bobo_game_reward_video_ad";

    public static final String PROTOCOL_SERVICE                         = "bb_protocol_service";
    public static final String PROTOCOL_POLICY                          = "bb_protocol_policy";
    public static final String PROTOCOL_ABOUTUS                         = "bb_protocol_aboutus";

    public static final String SHARE_TITLE                              = "bb_share_title";
    public static final String SHARE_DES                                = "bb_share_des";
    public static final String SHARE_URL                                = "bb_share_url";
    public static final String LAST_EXIT_TIME = "bb_last_exit_time";
    public static final String LOCAL_MESSAGE_SHOW_COUNT = "bb_local_message_show_count";
    public static final String LOCAL_MESSAGE_SHOW_TIME = "bb_local_message_show_time";

    public static final String LOCAL_MESSAGES = "bb_local_messages";
    public static final String LOCAL_MESSAGE_SPACE_TIME = "bb_local_message_space_time";
    public static final String LAST_STARTUP_TIME = "bb_last_startup_time";
    public static final String SPLASH_REQUEST_WAIT_TIME = "bb_splash_request_wait_time";
    public static final String SPLASH_SHOW_AD_WAIT_TIME = "bb_splash_show_ad_wait_time";

    /**
     * AppContext.getContext() is read once, when GlobalPrefs is first used, and the store is built
     * with whatever it returns at that moment.
     */
    private static GlobalPrefs INSTANCE = new GlobalPrefs(AppContext.getContext(), PREFS_NAME);

    /**
     * Private, so getInstance's INSTANCE is the only store for this file.
     */
    private GlobalPrefs(Context context, String prefsName) {
        super(context, prefsName);
    }

    public static GlobalPrefs getInstance() {
        return INSTANCE;
    }
}

/*
 * Answers which game key the ad SDK configuration currently holds. Each is-method reads
 * AdSdkConfig.getInstance().getValue() afresh and compares it with one ConfigKeys constant through
 * StringUtils2.contentEquals. Nothing is cached, so a changed configuration value is seen on the
 * next call.
 */
package app.config;

import com.obdezo.StringUtils2;

import app.ads.config.AdSdkConfig;

/**
 * 各种判断便捷方法
 */
public abstract class ConfigChecks {

    /**
     * The checks below all follow this pattern. A key without a method here, such as GAME_SICILLX,
     * GAME_NAOJIN or GAME_NAODONG, is never tested by this class.
     */
    public static boolean isKxzhaocha() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_KXZHAOCHA);
    }

    public static boolean isFkzyz() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_FKZYZ);
    }

    public static boolean isTuerqi() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_TUERQI);
    }

    public static boolean isChengyu() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_CHENGYU);
    }

    public static boolean isWzpintu() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_WZPINTU);
    }

    public static boolean isWzpintuTwo() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_WZPINTUTWO);
    }

    public static boolean isZhaocha() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_ZHAOCHA);
    }

    public static boolean isZlzq() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_ZLZQ);
    }

    public static boolean isHammer() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_HAMMER);
    }

    public static boolean isCycq() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_CYCQ);
    }

    public static boolean isQmwakuang() {
        return StringUtils2.contentEquals(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_QMWAKUANG);
    }

    /**
     * Whether this build grants reward-ad rewards without showing an ad. No flavour does: every
     * flavour shows the server's ads (the api ads at least), and the only skip is the debug
     * panel's switch, ServerEnv.isAdDisabled.
     */
    public static boolean isAdSkipEnabled() {
        // A constant false that does not read AdSdkConfig, so no configuration value changes it.
        return false;
    }
}

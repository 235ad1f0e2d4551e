package app.config;

import com.obdezo.i_2;

import app.ads.config.AdSdkConfig;

/**
 * 各种判断便捷方法
 */
public abstract class ConfigChecks {

    public static boolean isKxzhaocha() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_KXZHAOCHA);
    }

    public static boolean isFkzyz() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_FKZYZ);
    }

    public static boolean isTuerqi() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_TUERQI);
    }

    public static boolean isChengyu() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_CHENGYU);
    }

    public static boolean isWzpintu() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_WZPINTU);
    }

    public static boolean isWzpintuTwo() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_WZPINTUTWO);
    }

    public static boolean isZhaocha() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_ZHAOCHA);
    }

    public static boolean isZlzq() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_ZLZQ);
    }

    public static boolean isHammer() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_HAMMER);
    }

    public static boolean isCycq() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_CYCQ);
    }

    public static boolean isQmwakuang() {
        return i_2.a(AdSdkConfig.getInstance().getValue(), ConfigKeys.GAME_QMWAKUANG);
    }

}

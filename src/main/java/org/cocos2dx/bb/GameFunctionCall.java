/*
 * The contract that a native handler implements to talk to the JavaScript game.
 * invokeJavascriptCommunicate and invokeJavascriptLogin push data into JavaScript, communicate
 * answers calls from JavaScript, and gameLogin and gameShare take login and share requests. The
 * constants name the actions and API paths the handler recognises and the JSON keys found in the
 * params strings. The templates are format strings with one %s for building JavaScript call text.
 */
package org.cocos2dx.bb;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface GameFunctionCall {

    /**
     * 调用 js方法 的模板
     */
    String Communicate_Template = "zcJsCommunicate('%s')";
    /**
     * The argument is placed inside single quotes, so String.format(Login_Template, "abc") gives
     * loginSuccess('abc').
     */
    String Login_Template = "loginSuccess('%s')";

    /**
     * 原生 调用 js方法
     */
    void invokeJavascriptCommunicate(@NonNull String params);

    /**
     * js调用原生 方法
     */
    String communicate(@NonNull String params);

    /**
     * 帐号信息
     */
    String api_accountInfo = "game/v1/accountInfo";
    /**
     * 提现
     */
    String api_cash = "game/v1/cash";
    /**
     * 提现提示
     */
    String getCashAlert = "getCashAlert";
    /**
     * 游戏奖励前置
     */
    String api_beforeReward = "game/v1/beforeReward";
    /**
     * 游戏奖励
     */
    String api_adsReward = "game/v1/adsReward";
    /**
     * Like the other plain action names, this one has no path prefix; the api_ constants instead
     * use relative game/v1/ paths.
     */
    String getAppReviewed = "getAppReviewed";
    /**
     * This is an action name with the same form as getAppReviewed.
     */
    String getFirstInstall = "getFirstInstall";
    /**
     * 显示game信息
     */
    String showGameInfo = "showGameInfo";
    /**
     * 获取game配置
     */
    String getGameConfig = "getGameConfig";
    /**
     * This is a plain action name in the same style as getGameConfig.
     */
    String getRedReviewed = "getRedReviewed";
    /**
     * This is an action name for the app package.
     */
    String getAppPkg = "getAppPkg";
    /**
     * This is an action name for the game device id string.
     */
    String getGameUdid = "getGameUdid";
    /**
     * This is an action name for granting network access in settings.
     */
    String settingGrantNet = "settingGrantNet";
    /**
     * This is an action name for querying the app's network state.
     */
    String getAppNetStatus = "getAppNetStatus";
    /**
     * 显示隐私政策
     */
    String showPrivacyPolicy = "showPrivacyPolicy";
    /**
     * 显示用户协议
     */
    String showUserAgreement = "showUserAgreement";
    /**
     * 显示游戏内消息提示
     */
    String showGameToast = "showGameToast";
    /**
     * 显示下载AD
     */
    String showDownloadApp = "showDownloadApp";
    /**
     * 加载并显示banner广告
     */
    String showBannerAd = "showBannerAd";
    /**
     * 隐藏banner广告
     */
    String hideBannerAd = "hideBannerAd";
    /**
     * 加载并显示native广告
     */
    String showNativeAd = "showNativeAd";
    /**
     * 隐藏native广告
     */
    String hideNativeAd = "hideNativeAd";
    /**
     * 根据包名检测应用是否安装
     */
    String checkoutInstallWithPName = "checkoutInstallWithPName";
    /**
     * app跳转到指定原生界面（或者指定的网页界面）
     */
    String jumpNativePageWithScheme = "jumpNativePageWithScheme";
    /**
     * 开始振动
     */
    String startVibrate = "startVibrate";
    /**
     * 加载并显示banner广告
     */
    String ad_showBannerAd = "showBannerAd";
    /**
     * 隐藏banner广告
     */
    String ad_hideBannerAd = "hideBannerAd";
    /**
     * 加载并显示插屏广告
     */
    String ad_showInterstitalAd = "showInterstitalAd";
    /**
     * 加载并显示开屏广告
     */
    String ad_showSplashAd = "showSplashAd";
    /**
     * 加载并显示激励视频广告
     */
    String ad_showRewardAd = "showRewardAd";
    /**
     * 上报友盟事件
     */
    String ad_reportUmengEvent = "reportUmengEvent";
    /**
     * 跳转 到 web页
     */
    String JUMP_WEBVIEW_PAGE = "webview_page";
    /**
     * 跳转 到 mine 页
     */
    String JUMP_MINE_PAGE = "mine_page";
    /**
     * From here on, the constants are JSON field names, not action names.
     */
    String JSON_KEY_POSID = "ads_pos_id";
    String JSON_KEY_NATIVE_SCHEME = "native_scheme";
    String JSON_KEY_LANDING_URL = "landing_url";
    String JSON_KEY_DOWNLOAD_URL = "download_url";
    String JSON_KEY_TOAST = "game_toast";
    String JSON_KEY_event = "event_name";
    String JSON_KEY_event_data = "event_data";
    /**
     * This key holds the same text as the communicate method name.
     */
    String JSON_KEY_communicate = "communicate";
    /**
     * This key's value matches the game_api_name annotation declared below.
     */
    String JSON_KEY_api = "game_api_name";
    /**
     * This key's value matches the ad_show_name annotation declared below.
     */
    String JSON_KEY_ad = "ad_show_name";

    /**
     * The annotation has no members and source retention, so it only tags values in the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface game_api_name {
    }


    /**
     * Like game_api_name, this is a memberless source-level tag, here for ad show names.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ad_show_name {
    }

    /**
     * 请求登录
     */
    void gameLogin(@Nullable String params);

    /**
     * 处理登录
     */
    void invokeJavascriptLogin(@NonNull String params);

    /**
     * 请求 游戏分享
     */
    void gameShare(@Nullable String params);
}

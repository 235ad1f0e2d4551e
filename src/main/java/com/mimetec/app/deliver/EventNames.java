/*
 * String constants naming the events passed to the statistics reporters. The interface extends
 * LogConstants, so those constants can also be reached through EventNames. In StatisticsReporter,
 * APP_START also goes to StartupReporter, and APP_CRASH is sent through reportRaw, which skips the
 * once-only filter.
 */
package com.mimetec.app.deliver;

import logger.LogConstants;

/**
 * 事件名称常量池
 */
@SuppressWarnings("all")
public interface EventNames extends LogConstants {

    /**
     * The string values are what gets recorded. Renaming a constant changes nothing reported, but
     * changing its value changes the event name.
     */
    String USER_PRIVACY_DIALOG = "user_privacy_dialog";

    // APK是否可以读写
    String APK_SIGNATURE_STATUS = "apk_signature_status";

    // 视频下载状态
    String DOWNLOAD_VIDEO_STATUS = "download_video_status";

    // 应用安装、卸载状态
    String PACKAGE_CHANGED = "event_package_changed";

    String WEBP_SUPPORT_CHECK = "webp_support_check";
    String APP_CRASH = "app_crash";
    String AD_CLIENT_API_ERROR = "event_client_api_error";
    String OCPA_DELIVER = "event_ocpa_deliver";

    // APP启动流程详细打点
    String APP_START = "app_start";
    String APP_START_FINISH = "app_start_finish";
    String START = "start";
    String EXIT = "exit";

    // APP发布升级弹框
    String APP_UPGRADE_DIALOG_SHOW = "app_upgrade_dialog_show_event";
    String APP_UPGRADE_DIALOG_CLICK = "app_upgrade_dialog_click_event";

    // 请求最新APP配置失败
    String GLOBAL_REQUEST_NEW_CONFIG_FAIL = "global_request_new_config_fail";

    // 自动下载升级包
    String UPDATE_AUTO_DOWNLOAD = "update_auto_download";
    // 点击了升级提示
    String UPDATE_AUTO_NOTIFY_CLICK = "update_auto_notify_click";
    // 升级提示未点击
    String UPDATE_AUTO_NOTIFY_CANCEL = "update_auto_notify_cancel";
    // 检查更新下载
    String UPDATE_CHECK_DOWNLOAD = "update_check_download";

    // 激励视频广告状态
    String REWARD_VIDEO_AD_STATUS = "bb_reward_video_ad_status";

    // 显示Notify消息
    String PUSH_SHOW_NOTIFY = "push_show_notify";
    String PUSH_ARRIVE = "push_arrive";
    String PUSH_CLICK_NOTIFY = "push_click_notify";
    // 本地推送显示
    String LOCAL_PUSH_SHOW_NOTIFY = "local_push_show_notify";

    // 闪屏开屏展示
    String SPLASH_START_SHOW = "event_splash_start_show";

    /**
     * Used by reportAdRequestError with type, timeout and error attributes; AD_CLIENT_REQUEST
     * carries timeout and num, and AD_CLIENT_SHOW_EMPTY carries position and error.
     */
    String AD_CLIENT_REQUEST_ERROR = "event_ad_client_request_error";
    String AD_CLIENT_REQUEST = "event_ad_client_request";
    String AD_CLIENT_SHOW_EMPTY = "event_ad_client_showempty";

    String USER_REC_GAME_CLICK = "user_rec_game_click";


    // 用户中心页面展示
    String USER_CENTER_SHOW = "user_center_show";
    // 用户中心金额点击
    String USER_CENTER_AMOUNT_CLICK = "user_center_amount_click";
}

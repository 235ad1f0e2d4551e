/*
 * Wraps an Android SharedPreferences file with typed getters and setters that tolerate nulls, plus
 * string constants naming the keys the app stores. The process-wide store reads the "ps_reyakg"
 * file and finds its Context through AppContext, while the public constructor binds a store to a
 * caller's Context and file name. The preferences object and a single editor are created on first
 * use and then reused by every read and write. When no Context can be found, reads return the
 * caller's default, and writes, removes and clear do nothing. The put methods commit
 * synchronously; the Async variants and remove use apply.
 */
package app.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Holder idiom: the JVM initializes instance when SingletonHolder is first touched, which
     * happens inside getInstance, so the shared store is built on first use and only once per
     * class loader.
     */
    private static class SingletonHolder {
        static PreferenceStore instance = new PreferenceStore();
    }

    /**
     * Each value below is the literal key written to the file. A constant can be renamed freely,
     * but changing its string value means data saved under the old key on existing installs is no
     * longer read.
     */
    public static final String kgNewInstall = "kgNewInstall";
    public static final String kgNewStartPullDownRefresh = "kgNewStartPullDownRefresh";
    public static final String kgUserToken = "kgUserToken";
    public static final String kdUserToken = "kdUserToken";
    public static final String kgUserPrimitiveData = "kgUserPrimitiveData";
    public static final String kgLastExitTime = "kgLastExitTime";
    public static final String kgLastInstalledPackageInfoDeliverTime = "kgLastInstalledPackageInfoDeliverTime";
    public static final String kgIndexPullDownTip = "kgIndexPullDownTip";
    public static final String checkPhoneIsSupportWebm = "checkPhoneIsSupportWebm";
    /**
     * Constant names do not always match their stored strings, as here, so search by the string
     * value when tracing what a file on disk holds.
     */
    public static final String polyCtrlJs = "poly_ctrl_js";
    public static final String tryUseNativePlay = "tryUseNativePlay";
    public static final String snifferJsCodeDownloadPath = "snifferJsCodeDownloadPath";
    //用户、视频分享地址缓存字段
    public static final String kuaiGengShareUserUri = "kuaiGengShareUserUri";
    public static final String kuaiGengShareVideoUri = "kuaiGengShareVideoUri";
    public static final String kuaiGengShareAudioUri = "kuaiGengShareAudioUri";
    //comment 评论分享
    public static final String kuaiGengShareCommentUri = "kuaiGengShareCommentUri";
    /**
     * Keys from this group are stored in snake_case with a bb_ prefix while many neighbours use
     * camelCase; only the exact stored string matters to SharedPreferences.
     */
    public static final String kuaiGengShareUserChannelSwitch = "kuaiGengShareUserChannelSwitch"; // 用户频道分享开关
    public static final String bbUserChannelBovalueBaseUrl = "bb_user_channel_bovalue_base_url";    // 用户频道 基础 URL
    public static final String bbNewUserChannelIntervalTimes = "bb_new_user_channel_interval_times"; // 用户频道间隔时间
    public static final String bbNewUserChannelShownumsEachTime = "bb_new_user_channel_shownums_each_time"; // 用户频道每次显示数量
    public static final String bbUserChannelTabNewerGuideDialogShownBefore = "bb_user_channel_tab_newer_guide_dialog_shown_before";   // “用户频道” 新手引导的浮层是否已被展示过
    public static final String bbUserChannelTabNewerGuidePointShownBefore = "bb_user_channel_tab_newer_guide_point_shown_before"; // “用户频道” 新手引导的“新”标签是否被展示过
    //小程序分享信息配置
    public static final String kuaiGengShareMiniProgramId = "KuaiGengShareMiniProgramId";
    public static final String kuaiGengShareMiniProgramPath = "KuaiGengShareMiniProgramPath";
    public static final String kuaiGengShareMiniProgramType = "KuaiGengShareMiniProgramType";
    public static final String kgShareCommentTitle = "kg_share_comment_title";

    //插件的发布相关
    public static final String pluginPublishVideoDurationMini = "plugin_publish_video_duration_mini";
    public static final String pluginPublishVideoDurationMax = "plugin_publish_video_duration_max";
    public static final String pluginPublishTitleLengthMini = "plugin_publish_title_length_mini";
    public static final String pluginPublishTitleLengthMax = "plugin_publish_title_length_max";

    //uuid、oaid
    public static final String uuidKey = "uuid";
    public static final String mpuuidKey = "mpuuid";//小程序uuid
    public static final String oaidKey = "_oaid";
    public static final String oaidTrackLimitKey = "_oaid_track_limit";
    public static final String uuidRandomKey = "uuid_random";
    public static final String appStartFlagNewUserKey = "_appStartFlagNewUser";
    //用户最后定位区域
    public static final String locationCodeKey = "location_code";
    public static final String locationNameKey = "location_name";
    //是否显示过视频画面手势滑动引导
    public static final String hasShowGestureGuide = "hasShowGestureGuide";
    //是否显示过视频封面选择教育tip
    public static final String hasShowVideoCutGuide = "hasShowVideoCutGuide";
    //切换网络是否继续播放
    public static final String autoPlayOnCellularNetwork = "autoPlayOnCellularNetwork";
    //是否显示版本更新提示
    public static final String showUpdateTipStrategy = "show_update_tip_strategy";

    //下载目录
    public static final String bfkgDownload = "bfkg_download";//下载目录
    public static final String friendDlKuaikanDownload = "friend_dl_kuaikan_download";//好友下载目录

    //保存一些全局配置项到SharedPrefence
    public static final String kgLastUsedTime = "kg_last_used_time";   //最近一次使用的时间（毫秒）
    public static final String kgLastGetLocalMessageTime = "kg_last_get_local_message_time"; //上一次获取本地消息时间点（毫秒）
    public static final String kgGetLocalMessageTimeInterval = "kg_get_local_message_time_interval"; //获取本地消息时间间隔（毫秒）
    public static final String checkPhoneIsSupportTs = "checkPhoneIsSupportTs";
    public static final String checkPhoneIsSupportTsTryTime = "checkPhoneIsSupportTsTryTime";
    /**
     * Deprecated only marks the constant for the compiler and IDE. It does not remove the key or
     * any value already saved under it.
     */
    @Deprecated
    public static final String pushToggle = "pushToggle"; //新消息是否提醒
    public static final String kgBlackThemeModel = "kg_black_theme_model";    //黑夜模式开启
    public static final String engineerModeSwitch = "engineer_mode_switch";//工程模式开关
    public static final String engineerModeBackUpUuid = "engineer_mode_back_up_uuid";//工程模式uuid备份
    public static final String debugMode = "debug_mode";//是否是debug模式
    public static final String debugUseIjk = "debug_use_ijk";//是否是debug模式，是否使用ijkplayer
    public static final String debugLocalPlaySo = "debug_local_play_so";//使用原生播放器播放某视频so文件
    public static final String eventPostSwitch = "event_post_switch";//是否重新上传地址以及事件开关
    public static final String eventPostAddress = "event_post_address";//重新上传服务器地址以及事件地址
    public static final String eventToastSwitch = "event_toast_switch";//是否在上传事件时弹toast提示
    public static final String playerModeSwitch = "player_mode_switch";
    public static final String videoReasonRecommendationSwitch = "video_reason_recommendation_switch";//是否开启视频上方推荐原因
    public static final String videoRecommendModeSwitch = "video_recommend_mode_switch";//推荐上传开关
    public static final String testEnvSwitch = "test_env_switch";//切换测试环境开关
    public static final String testJumpReward = "test_jump_reward";
    public static final String testUriName = "test_uri_name";//测试服环境名称
    public static final String testUriBbApi = "test_uri_bb_api";//bb接口api
    public static final String testUriBbLogApi = "test_uri_bb_log_api";//bb日志api
    public static final String testUriBbRedPackage = "test_uri_bb_red_package";//红包api
    public static final String testUriBbConfig = "test_uri_bb_config";//bb api 配置文件
    public static final String testUriKdApi = "test_uri_kd_api";//旧版api
    public static final String playMp4PreCacheSwitch = "play_mp4_pre_cache_switch";//播放mp4预缓存开关
    public static final String ignoreServerConfigDebugMode = "ignore_server_config_debug_mode";//是否忽略服务器配置的调试模式
    public static final String sessionIdSwitch = "session_id_switch";
    public static final String friendTabSwitch = "friend_tab_switch"; // 是否显示好友Tab的开关
    public static final String videoCutDebug = "videoCutDebug"; // 视频剪切调试的开关
    public static final String kuaiGengAbTestkey = "KuaiGengAbTestkey";//ab test关键字
    public static final String signinExc = "signinExc";//签到独立
    public static final String autoSignin = "autoSignin";//自动签到
    public static final String treasureCooling = "treasureCooling";//宝箱倒计时独立
    public static final String signTreasureImg = "sign_treasure_img";//手动点开宝箱关键字
    public static final String signTreasureUrl = "sign_treasure_url";//手动点开宝箱跳转url
    public static final String kuaiGengAbidSetup = "kuai_geng_abid_setup";//abid设置
    public static final String kgIndexCate = "KgIndexCate";
    public static final String kgIndexCateFull = "KgIndexCateFull";
    public static final String kgBoboInterestSelectorCache = "kg_bobo_interest_selector_cache";//兴趣选择服务器数据
    //热点和关注大Tab
    public static final String kgHotspotCate = "KgHotspotCate";   //热点Tab服务器数据保存在本地的类别Json
    public static final String kgHotspotNextUpdateTime = "KgHotspotNextUpdateTime";   //热点预计刷新
    public static final String kgHotspotLastUpdateTime = "KgHotspotLastUpdateTime";   //缓存最后更新时间
    public static final String kgHotspotServerLastUpdateTime = "KgHotspotServerLastUpdateTime";  //当前热点服务二级TAB版本号
    public static final String kgFollowServerLastUpdateTime = "KgFollowServerLastUpdateTime";  //当前关注服务二级TAB版本号
    public static final String kgFollowHasRed = "KgFollowHasRed";//是否有更新
    public static final String kgFollowShowRefTip = "KgFollowShowRefTip"; //是否要显示刷新提示
    public static final String kgFollowLastRefreshTime = "kgFollowLastRefreshTime"; //最近一次刷新关注的时间
    public static final String kgFollowChannelLastStat = "kgFollowChannelLastStat";//上次从频道tab切换到其他tab的时间
    public static final String kgFollowLastStat = "kgFollowLastStat";//关注最后的状态，无更新或者有更新;

    public static final String canloadFollowDataCache = "canloadFollowDataCache";//能否加载关注的缓存

    public static final String kgwebviewDebug = "kgwebviewDebug";
    public static final String kgApkInstallDebug = "kg_apk_install_debug";
    public static final String kgNotUseHttps = "kg_not_use_https";//不使用https
    public static final String kgLoggerViewOn = "KG_LOGGER_VIEW_ON";
    public static final String kgMainTabStayTime = "kg_main_tab_stay_time";
    public static final String settingDownloadDirectory = "setting_download_directory";//设置下载目录菜单
    public static final String isNeedDeleteDownCache = "is_need_delete_down_cache";//是否需要删除下载缓存
    public static final String checkUpdatePlugin0 = "check_update_plugin0";
    public static final String fInitTime = "f_init_time";
    public static final String lastClientV = "last_client_v";
    public static final String pushGlobalLastClientV = "push_global_last_client_v";
    public static final String pushConfigDisturbtime = "push_config_disturbtime";
    /**
     * Keys may contain dots. SharedPreferences treats the whole string as one key, so these are
     * not nested paths.
     */
    public static final String boboFollowRedpotInterval = "bobo.follow.redpot.interval";
    public static final String followPagereloadInterval = "follow.pagereload.interval";
    public static final String followLastUpdateRedot = "follow_last_update_redot";
    public static final String kgPlayNextEnable = "kg_play_next_enable";   //播放器自动播放开关
    public static final String floatPlayOnExitApp = "floatPlayOnExitApp"; //退出应用时显示浮球播放
    public static final String mediaDecodeTypeForMp4 = "mediaDecodeTypeForMp4"; //mp4软硬解设置
    public static final String kgAppDatabaseVersion = "kg_app_database_version";
    public static final String kgAppIsNewInstall = "kg_app_is_new_install";
    public static final String kgPlayHistoryGuideShow = "kg_play_history_guide_show";
    public static final String kgMp4Switch = "kg_mp4_switch";//mp4开关
    public static final String kgMp4WaitTasksNumber = "kg_mp4_wait_tasks_number";//等待的任务的数量
    public static final String kgMp4MaxFileCache = "kg_mp4_max_file_cache";//mp4最大缓存数量
    public static final String kgMp4CurrentsWifiNumber = "kg_mp4_currents_wifi_number";//wifi环境下，并发数量
    public static final String kgMp4CurrentsCellularNumber = "kg_mp4_currents_cellular_number";//移动网络下，并发数量
    public static final String kgMp4SwitchCellular = "kg_mp4_switch_cellular";//移动网络下，中断预缓存
    public static final String kgMp4OuterAddTaskNumber = "kg_mp4_outer_add_task_number";//移动网络，外部添加视频观看task数量
    public static final String kgMp4PreFileSize = "kg_mp4_pre_file_size";//用于连续下载中下载失败后，后续是发起续传还是重新下载
    public static final String kgMp4PreFileMaxSize = "kg_mp4_pre_file_max_size";//缓存最大值
    public static final String kgArticleSwitch = "kg_article_switch";//article_switch图文
    public static final String netEncryptionToggle = "Net_encryption_toggle";
    public static final String engineerRealtimeDeliverSwitch = "engineer_realtime_deliver_switch";//接口信息埋点实时上传的开关
    public static final String firstCreateShortcut = "first_create_shortcut";
    public final static String preTime = "PreTime";
    public static final String lastShowPushTime = "lastShowPushTime";
    public static final String autoNewAppVersionShow = "auto_new_app_version_show";// update show
    public static final String manualNewAppVersionShow = "manual_new_app_version_show";// update show
    public static final String anonymousUserIcon = "anonymous_user_icon";//匿名ICON
    public static final String anonymousUserName = "anonymous_user_name";//匿名用户名称
    public static final String pageDisplayTime = "page_display_time";
    public static final String timeOut3gConnect = "time_out_3g_connect";
    public static final String timeOutWifiConnect = "time_out_wifi_connect";
    public static final String timeOut3gRead = "time_out_3g_read";
    public static final String timeOutWifiRead = "time_out_wifi_read";
    public static final String videoViewTimeOut3g = "video_view_time_out_3g";
    public static final String videoViewOutWifi = "video_view_out_wifi";
    public static final String boboChestShorten = "bobo.chest.shorten";

    public static final String autoPlayCtrl = "auto_play_ctrl";  //是否自动播放开关
    public static final String autoPlayCtrlUpdateFlag = "auto_play_ctrl_update_flag";  //重置自动播放按钮标识
    public static final String isAutoContinuePlay = "is_auto_continue_play"; //是否在2/3/4G网络下自动播放
    public static final String pushNotifyCtrl = "push_notify_ctrl";  //通知推送开关
    public static final String pushRewardCtrl = "push_reward_ctrl";  //领取通知推送开关
    public static final String pushWatchRewardCtrl = "push_watch_reward_ctrl";  //看视频领取通知推送开关
    public static final String newsImageCtrl = "news_image_ctrl";  //新闻图片显示开关

    public static final String sexSelectValue = "sex_select_value";  //上次选择性别

    public static final String floatPlayTipHasShow = "floatPlayTipHasShow";//浮球播放是否已经提示过左右滑动

    public static final String kgIndexCardStyle = "kg_index_card_style";   // 用于控制主页的卡片的样式

    public static final String kgAntiCheatingNew = "kg_anti_cheating_new";

    public static final String kgCrashCount = "kg_crash_count";
    public static final String kgApiErrorDeliver = "kg_api_error_deliver"; //接口异常上报

    public static final String kgMessageCount = "kg_message_count"; //更多菜单未读消息数量
    public static final String kgMessageIcon = "kg_message_icon"; //新加消息入口菜单icon
    public static final String kgGossipCount = "kg_gossip_count"; //通讯消息未读数量
    public static final String kgThirdpartypush = "kg_thirdpartypush"; // 第三方推送相关参数
    public static final String kgNightModeGuide = "kg_night_mode_guide";

    public static final String pushShowNotificationDialogFollow = "push_show_notification_dialog_follow";//关注页面是否显示过通知栏打开弹窗
    public static final String pushShowNotificationDialogMsg = "push_show_notification_dialog_msg";//消息页面是否显示过通知栏打开弹窗
    public static final String pushShowNotificationDialogMain = "push_show_notification_dialog_main";//主页面通知栏弹窗开启
    /**
     * Counters like this are updated as a read followed by a put. The store offers no atomic
     * increment, so the two steps are separate calls.
     */
    public static final String pushShowNotificationDialogMainCount = "push_show_notification_dialog_main_count"; //主页面通知栏弹窗显示次数
    public static final String kgReportContentArray = "kg_report_content_array";//举报界面内容
    public static final String pushDebug = "pushDebug";//推送Debug模式

    //“新用户”红包
    public static final String kgRedpacketForNewStall = "kg_redpacket_for_new_stall";//新用户红包
    public static final String kgRedpacketForNewStallRecordTime = "kg_redpacket_for_new_stall_record_time";//记录上一次冷启动APP去显示“新用户”红包的时间
    public static final String kgAppNewInstallTime = "kg_app_new_install_time";//记录应用安装时间

    public static final String kgLastStartupTime = "kg_last_startup_time";//记录上一次冷启动APP的时间
    public static final String kgStartupAdDisplayInterval = "kg_startup_ad_display_interval";//启动广告冷却时间

    public static final String kgRedpacketConfigurationCache = "kg_redpacket_configuration_cache";//红包配置信息

    public static final String kgDaboRedpacketConfigCache = "kg_dabo_redpacket_config_cache";//打赏红包配置信息

    public static final String kgRedpacketDailyTaskPoint = "kg_redpacket_daily_task_point";//每日任务阅读类任务的阅读量

    public static final String kgThemeResourcesOpen = "kg_theme_resources_open";//主题资源开关状态
    public static final String kgFriendSyncContactTime = "kg_friend_sync_contact_time";//好友同步通讯录时间
    public static final String kgFriendSyncSinaTime = "kg_friend_sync_sina_time";//好友同步新浪微博时间
    public static final String kgFirstSupportGuideShow = "kg_first_support_guide_show";

    @Deprecated
    public static final String kgTabShow = "kg_tab_show";

    public static final String kgFrientCache = "KgFrientCache";//通讯录消息列表
    public static final String kgUmengPushShow = "kg_umeng_push_show";
    public static final String kgXiaomiPushShow = "kg_xiaomi_push_show";
    public static final String kgSPushShow = "kg_s_push_show";
    public static final String kgHuaweiPushShow = "kg_huawei_push_show";
    public static final String kgGetuiPushShow = "kg_getui_push_show";
    public static final String kgWechatOpen = "kg_wechat_open";//微信登录开关
    public static final String kgQqOpen = "kg_qq_open"; //qq登录开关
    public static final String kgSinaOpen = "kg_sina_open"; //新浪微博登录开关
    public static final String kg10VideoPyqShare = "kg_10_video_pyq_share";//10个上传视频,去分享到微信朋友圈
    public static final String kg10VideoPyqTip = "kg_10_video_pyq_tip";
    public static final String kgIndexPagerNewStyle = "kg_index_pager_new_style";//新主题
    public static final String kgFeedHomeRefreshTime = "kg_feed_home_refresh_time";//app启动后刷新间隔时间;
    public static final String kgFeedTabChangeRefreshTime = "kg_feed_tab_change_refresh_time";//切换tab后刷新间隔时间;
    public static final String kgExitAppBackRefreshTime = "kg_exit_app_back_refresh_time";//退出应用返回后刷新间隔时间;
    public static final String kgBreathingLightTipTime = "kg_breathing_light_tip_time"; //呼吸灯次数
    public static final String kgBreathingLightShow = "kg_breathing_light_show";//呼吸灯是否出现
    public static final String kgRedPointShow = "kg_red_point_show";//tab红点提醒是否显示
    public static final String kgDataRequestRetryCount = "kg_data_request_retry_count";//关注接口重试几次
    public static final String kgFeedSeeAgainShow = "kg_feed_see_again_show";
    public static final String kgFeedSeeAgainTotal = "kg_feed_see_again_total";//漫游接口的总数量
    public static final String kgFeedSeeAgainPageSize = "kg_feed_see_again_page_size";//漫游接口分页大小
    public static final String kgDeepLinkRequest = "kg_deep_link_request";//deeplink是否生效
    public static final String kgNotificationCount = "kg_notification_count"; //通知数量

    public static final String uriTestCache = "uri_test_cache";//缓存地址


    public static final String isRequestReadPhoneShowc = "is_request_read_phone_showc";//每次通过c页面的图片展示时申请去读取手机权限的开关
    public static final String isRequestReadPhoneLt = "is_request_read_phone_lt";//每次通过列表页去申请读取手机权限的开关
    public static final String isRequestReadPhoneHome = "is_request_read_phone_home";//每次通过主页去申请读取手机权限的开关
    public static final String readPhoneFirstStartTime = "readPhoneFirstStartTime";// 记录读取手机权限请求时间的第一期数值
    public static final String readPhoneIsFirstInit = "readPhoneIsFirstInit";
    public static final String readPhoneIsNewUser = "readPhoneIsNewUser";

    public static final String bbAdolescentModePassword = "bb_adolescent_mode_password"; //青少年模式密码
    public static final String bbAdolescentModeIsOpen = "bb_adolescent_mode_is_open"; //青少年模式是否开启
    public static final String bbAdolescentPopupShowLastTime = "bb_adolescent_popup_show_last_time"; //记录弹出青少年模式开启提示的最后一次时间

    public static final String bbCurrentTimestamp = "bb_current_timestamp"; //记录服务器当前时间
    public static final String bbUseAppLastTimestamp = "bb_use_app_last_timestamp"; //记录app最近使用的时间
    public static final String bbUseAppTime = "bb_use_app_time"; //记录app使用的时间
    public static final String bbCurfewContinueTime = "bb_curfew_continue_time"; //记录连续使用时间，用于宵禁

    public static final String bbVideoCacheMaxCount = "bb_video_cache_max_count"; //记录视频预缓存的最大个数

    public static final String lastSinaFriendSyncUid = "last_sina_friend_sync_uid";//上次同步新浪好友的账号

    @Deprecated
    public static final String bbSvSwitch = "bb_sv_switch";
    public static final String bbFriendSwitch = "bb_friend_switch";   //bb好友开关
    public static final String bbUserChannelSwitch = "bb_user_channel_switch"; // 用户频道开关
    public static final String bbTabUserChannelSwitch = "bb_tab_user_channel_switch"; //tab用户频道开关
    public static final String bbFeedPlaylistShowVideos = "bb_feed_playlist_show_videos"; // En: show videos in the list, 中文:显示列表中视频的个数
    public static final String bbFeedPlayerShowChannelRemainTime = "bb_feed_player_show_channel_remain_time"; //是否显示播放器用户频道的剩余时间
    public static final String bbFeedPlayerShowChannelDisplayTime = "bb_feed_player_show_channel_display_time"; //是否显示播放器用户频道的第一次显示时间
    public static final String bbNextPlayTopicSwitch = "bb_next_play_topic_switch";
    // 用户频道 功能的开启时间
    public static final String bbUserChannelTime = "bb_user_channel_time";
    // 用户频道热门列表缓存
    public static final String kgUserChannelCenterHotListCache = "kg_user_channel_center_hot_list_cache";
    //关注tab的创作者流
    public static final String kgUserHomeFollowCache = "kg_user_home_follow_cache";

    @Deprecated
    public static final String bbAnswerTab = "bb_answer_tab";//答题tab
    @Deprecated
    public static final String bbAnswerForceSwitch = "bb_answer_force_switch";//答题强制开关

    public static final String bbAliTradeForceSwitch = "bb_ali_trade_force_switch";//淘宝带货

    public static final String kgServerDnsConfigUrl = "kg_server_dns_config_url";
    public static final String kgFeaturedCommentTagName = "kg_featured_comment_tag_name";//精评标签文字
    public static final String kgFeaturedCommentRequestInitTime = "kg_featured_comment_request_init_time";//精评请求初始时间
    public static final String kgFeaturedCommentDisplayDuration = "kg_featured_comment_display_duration";//精评标签显示时长配置
    public static final String kgFeaturedCommentTagImageUrl = "kg_featured_comment_tag_image_url"; //精评标签图片地址

    public static final String kgMineCommentShareImageUrl = "kg_mine_comment_share_image_url"; //评论分享图片地址
    public static final String kgMineCommentShareImageWidth = "kg_mine_comment_share_image_width"; //评论分享图片宽度

    public static final String gtInitStateKey = "gt_init_state_key";//初始化状态
    public static final String kgFollowIsFirstInit = "kgFollowIsFirstInit";//是否第一次初始化关注数据
    public static final String feedOldUrl = "feed_old_url";//记录feed中最后输入的老地址
    public static final String loginVideoInfoCache = "login_video_info_cache";//未登陆时视频预览缓存
    /**
     * Unlike the keys above, these three are not final, so any code can reassign the stored name
     * they point to. Reads and writes made before and after such a change would use different
     * keys.
     */
    public static  String lastCheckUpdate = "last_check_update";
    public static  String ployUpdateId = "ploy_update_id";
    public static  String autoUpdateVersionTaskId = "auto_update_version_task_id";
    /**
     * Cached after the first successful lookup. It stays null while no Context is available, which
     * makes each later call try again.
     */
    private SharedPreferences preferences;
    /**
     * One editor shared by all writes, removes and clear, created from the cached preferences on
     * first use. Every write stages its change on this same object before committing or applying
     * it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Name of the backing file passed to getSharedPreferences. Within one process the platform
     * returns the same SharedPreferences instance for the same name, so two stores built with one
     * name see each other's changes.
     */
    private final String prefsName;
    /**
     * Context of a store with its own file; null for the shared store, which uses AppContext.
     */
    private final Context context;


    /**
     * The shared store has no Context of its own, so getPreferences resolves one through
     * AppContext at first use; the file name evaluates to "ps_reyakg".
     */
    private PreferenceStore() {
        this(null, "ps_" + "reyakg");
    }

    /**
     * A store over its own preferences file.
     */
    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Returns the store for the default file. The holder fills its field during class
     * initialization, so the locked null checks create a store only if that field is empty.
     */
    public static PreferenceStore getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (PreferenceStore.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new PreferenceStore();
                }
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Gives direct access to the raw SharedPreferences. It returns null when neither this store's
     * Context nor AppContext.getContext() yields one, so callers must check the result.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            // The store's own Context takes precedence. Only a store without one consults
            // AppContext, which may fall back to reflection.
            Context context = this.context != null ? this.context : AppContext.getContext();
            if (context != null) {
                // MODE_PRIVATE restricts the file to this app's user ID.
                preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    /**
     * The editor comes from the same lazily resolved preferences, so it is null exactly when
     * getPreferences returns null, and every caller then skips its write.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                editor = pref.edit();
            }
        }
        return editor;
    }

    /**
     * Each getter returns defaultValue for a null key or missing preferences. If the key exists
     * but holds a different type, SharedPreferences throws ClassCastException instead of returning
     * the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (key != null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                return pref.getBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Example: getInt(kgCrashCount, 0) returns 0 on a fresh install or when no Context is found.
     * It returns the stored count once putInt has written one.
     */
    public int getInt(String key, int defaultValue) {
        if (key != null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                return pref.getInt(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * The stored type must match: a value written with putInt cannot be read back here, because
     * the platform casts the stored Integer to Long and throws.
     */
    public long getLong(String key, long defaultValue) {
        if (key != null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                return pref.getLong(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Only values written with putFloat read back here. There is no widening from an int or long
     * stored under the same key.
     */
    public float getFloat(String key, float defaultValue) {
        if (key != null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                return pref.getFloat(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * With a null defaultValue, a missing key, a null key or missing preferences all yield null,
     * so callers passing null must check the result.
     */
    public String getString(String key, String defaultValue) {
        if (key != null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                return pref.getString(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Uses the shared editor and commit, so every key in this store's file is erased synchronously
     * on the calling thread. Nothing happens when no Context is available.
     */
    public void clear() {
        SharedPreferences.Editor edit = getEditor();
        if (edit != null) {
            edit.clear();
            edit.commit();
        }
    }

    /**
     * Removal goes through apply: the value is gone from memory at once while the disk write runs
     * in the background.
     */
    public void remove(String key) {
        removeWithCommit(key, false);
    }

    /**
     * immediate=true commits and writes the file before returning; false applies asynchronously. A
     * null key is ignored rather than passed to the editor.
     */
    public void removeWithCommit(String key, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.remove(key);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }

    /**
     * These put methods commit, which performs disk I/O on the calling thread. The boolean that
     * commit returns is discarded, so a failed write is not reported to the caller.
     */
    public void putBoolean(String key, boolean value) {
        writeBoolean(key, value, true);
    }

    public void putInt(String key, int value) {
        writeInt(key, value, true);
    }

    public void putLong(String key, long value) {
        writeLong(key, value, true);
    }

    public void putFloat(String key, float value) {
        writeFloat(key, value, true);
    }

    /**
     * A null value passes to Editor.putString, which SharedPreferences treats as removing the key,
     * so a later getString returns its default.
     */
    public void putString(String key, String value) {
        writeString(key, value, true);
    }

    /**
     * The Async variants call apply. Later reads in this process see the new value at once, while
     * the file is written on a background thread and write errors are not reported.
     */
    public void putBooleanAsync(String key, boolean value) {
        writeBoolean(key, value, false);
    }

    public void putIntAsync(String key, int value) {
        writeInt(key, value, false);
    }

    public void putLongAsync(String key, long value) {
        writeLong(key, value, false);
    }

    public void putFloatAsync(String key, float value) {
        writeFloat(key, value, false);
    }

    public void putStringAsync(String key, String value) {
        writeString(key, value, false);
    }

    /**
     * Common write path for booleans. A null key or missing editor drops the write silently;
     * otherwise the value is staged on the shared editor and then committed or applied according
     * to immediate.
     */
    private void writeBoolean(String key, boolean value, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.putBoolean(key, value);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }

    /**
     * Same flow as writeBoolean for ints. Because the editor is shared, this commit or apply also
     * saves any change another thread staged on it but had not yet saved.
     */
    private void writeInt(String key, int value, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.putInt(key, value);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }

    /**
     * Example: writeLong(kgLastStartupTime, 1000L, false) stages the long and applies it, so
     * getLong on that key returns 1000 right away, even before the disk write finishes.
     */
    private void writeLong(String key, long value, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.putLong(key, value);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }

    /**
     * The value is saved with a float type, so the key must be read back with getFloat. A double
     * converted by the caller has already lost precision before it reaches the editor.
     */
    private void writeFloat(String key, float value, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.putFloat(key, value);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }

    /**
     * Same staging as the other writers. The string is stored as given, with no length check or
     * transformation applied here.
     */
    private void writeString(String key, String value, boolean immediate) {
        if (key != null) {
            SharedPreferences.Editor edit = getEditor();
            if (edit != null) {
                edit.putString(key, value);
                if (immediate) {
                    edit.commit();
                } else {
                    edit.apply();
                }
            }
        }
    }
}

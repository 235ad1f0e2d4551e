/*
 * Holds one shared PreferenceStore instance, created with the application context and a fixed
 * file-name string, plus the string keys other classes pass to its getters and setters. Callers
 * reach the store only through getInstance, which builds it on first use; DeviceInfo, for example,
 * reads and writes its identifier, hardware and protocol entries through it. The string values,
 * not the constant names, are the keys the store sees. Every constant must therefore keep a
 * distinct string, and changing a string leaves anything written under the old one unreachable.
 * Nothing here checks the keys, so two constants with the same string would silently share one
 * entry.
 */
package app.deviceinfo;


//应用SharedPreferences
public class AppPrefs extends PreferenceStore {

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class, and so builds the
     * store, only when getInstance first reads InstanceHolder.INSTANCE. Reading the compile-time
     * key constants does not trigger it.
     */
    private static class InstanceHolder {
        /**
         * Not final, so getInstance can reassign it. Class initialization makes this first
         * assignment visible to every thread that later reads the field.
         */
        static AppPrefs INSTANCE = new AppPrefs();
    }

    /**
     * Private, so the only instances are the one the holder creates and any that getInstance
     * builds in its null branch.
     */
    private AppPrefs() {
        // The context AppContext returns at this moment is passed to the store once, when the
        // singleton is built. The literal equals the private PS_NBZD_WEN constant declared further
        // down, which this call does not reference.
        super(AppContext.getContext(), "ps_nbzd_wen");
    }

    public static AppPrefs getInstance() {
        // By the time this check runs, loading the holder has already assigned INSTANCE, so the
        // locked branch is reached only if the field has since been set to null.
        if (InstanceHolder.INSTANCE == null) {
            // Locking on the AppPrefs class object serializes concurrent callers. The inner check
            // stops a second thread from building another store after the first has replaced it.
            synchronized (AppPrefs.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new AppPrefs();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Like every key below, this is only a string. The value type stored under it is fixed by how
     * callers use it, so the code that writes it and the code that reads it must use the same
     * typed accessor.
     */
    public static final String CHECK_AUDIO_PERMISSION_SHOWFLOATPLAY = "check_audio_permission_showfloatplay";

    /**
     * k歌默认视频数据
     */
    public static final String KG_FEED_DEFAULT_VIDEO_DATA = "kg_feed_default_video_data";


    /**
     * 红包引导显示数据
     */
    public static final String BB_REDPACKET_GUIDE_SHOW_DATA = "bb_redpacket_guide_show_data";
    /**
     * A different string from BB_REDPACKET_GUIDE_SHOW_DATA, so values saved under the older key
     * are not seen through this one, and the reverse.
     */
    public static final String BB_REDPACKET_GUIDE_SHOW_DATA_NEW = "bb_redpacket_guide_show_data_new";
    public static final String BB_REDPACKET_HOME_SHOW_DATA = "bb_redpacket_home_show_data";
    public static final String BB_NEWS_DETAILS_FONT_SIZE = "bb_news_details_font_size";
    /**
     * 首页feed流是否有数据变化
     */
    public static final String BB_MAIN_FEED_DATA_SYNC = "bb_main_feed_data_sync";

    /**
     * 用户历史完成嗖币动画最大天数
     */
    public static final String BB_FLOAT_COIN_REWARD_LAST_DATE = "bb_float_coin_reward_last_date";
    /**
     * 当天完成阅读次数
     */
    public static final String BB_FLOAT_COIN_REWARD_ARTICLE_COUNT = "bb_float_coin_reward_article_count";
    /**
     * 当天播放视频次数
     */
    public static final String BB_FLOAT_COIN_REWARD_VIDEO_COUNT = "bb_float_coin_reward_video_count";
    /**
     * 阅读资讯获取嗖币总量
     */
    public static final String BB_FLOAT_COIN_REWARD_ARTICLE_COIN = "bb_float_coin_reward_article_coin";
    /**
     * 播放视频获取嗖币总量
     */
    public static final String BB_FLOAT_COIN_REWARD_VIDEO_COIN = "bb_float_coin_reward_video_coin";
    /**
     * 悬浮窗打开动画开关
     */
    public static final String BB_FLOAT_COINS_AB_OPEN = "bb_float_coins_ab_open";
    /**
     * 悬浮窗最近更新本地保存的时间戳
     */
    public static final String BB_FLOATCOINS_COINTSAVETIMESTAMP = "bb_floatcoins_cointsavetimestamp";

    /**
     * 签到
     */
    public static final String BB_SIGNED = "bb_signed";

    /**
     * 首页分类(新架构)缓存
     */
    public static final String KG_INDEX_CATE_NEW = "KgIndexCateNew";

    //东方头条栏目配置
    public static final String EAST_NEWS_CATE = "EastNewsCate";

    //新闻使用东方sdk

    public static final String EAST_NEWS_SWITCH = "EastNewsSwitch";

    /**
     * Stored and read independently of EAST_NEWS_SWITCH just above; writing one leaves the other
     * unchanged.
     */
    public static final String EAST_NEWS_USE_SDK = "EastNewsUseSdk";


    /**
     * ====青少年模式缓存====
     */
    //首页分类缓存青少年模式
    public static final String KG_INDEX_CATE_ADOLESCENT = "KgIndexCateAdolescent";

    /**
     * 上次分享的类型
     */
    public static final String KG_LAST_SHARED_TYPE = "KgLastSharedType";

    /**
     * Dotted form rather than snake case. The string is used verbatim as the key, so it must not
     * be rewritten to match the others, or stored values are lost.
     */
    public static final String BOBO_NEW_DETAILS = "bobo.new.details";

    /**
     * 优酷横幅是否显示数据
     */
    public static final String KG_YOUKU_SEE_MORE_OPEN = "KgYouKuSeeMoreOpen";

    /**
     * 优酷横幅"查看更多"
     */
    public static final String BB_YOUKU_BANNER_ICON = "bb_youku_banner_icon";
    /**
     * 优酷横幅跳转数据
     */
    public static final String BB_YOUKU_BANNER_DATA = "bb_youku_banner_data";

    /**
     * 共推了多少次自动弹窗引导
     */
    public static final String BB_PRAISE_GUIDED_TIMES = "bb_praise_guided_times";

    /**
     * 硬解软解设置
     */
    public static final String PLAY_SETTING_USER_DECODER_TYPE = "play_setting_user_decoder_type";
    /**
     * 我播放的frag 频道引导
     */
    public static final String BOBO_USER_CHANNEL_GUIDE_SHOW = "bobo_user_channel_guide_show";

    /**
     * 我播放的frag topic新增标记
     */
    public static final String BOBO_USER_MINE_TOPIC_SHOW = "bobo.user.mine.topice.show";
    /**
     * 张贴标准 标题最小长度
     */
    public static final String BB_TOPIC_MIN_TITLE_SIZE = "bb_topic_min_title_size";
    /**
     * 张贴标准 标题最大长度
     */
    public static final String BB_TOPIC_MAX_TITLE_SIZE = "bb_topic_max_title_size";
    /**
     * 张贴标准 描述最大长度
     */
    public static final String BB_TOPIC_MAX_DES_SIZE = "bb_topic_max_des_size";

    /**
     * 天气数据缓存
     */
    public static final String BOBO_WEATHER_DATA_CACHE = "bobo_weather_data_cache";

    /**
     * 用户协议是否同意
     */
    public static final String USER_PROTOCOL_AGREE = "user_protocol_agree";
    /**
     * Kept apart from USER_PROTOCOL_AGREE. DeviceInfo.initNetworkInfo reads only the agree key,
     * defaulting to false, when deciding whether to start the IP request, so this entry plays no
     * part in that decision.
     */
    public static final String USER_PROTOCOL_SHOW = "user_protocol_show";

    public static final String LAUNCH_APP_TIMES = "launch_app_times";

    /**
     * 登录弹窗显示次数及时间
     */
    public static final String BB_LOGIN_DIALOF_SHOW_COUNTS = "bb_login_dialof_show_counts";
    /**
     * Paired with BB_LOGIN_DIALOF_SHOW_COUNTS as a second, separate entry, so updating the count
     * does not update the time and vice versa.
     */
    public static final String BB_LOGIN_DIALOF_SHOW_TIME = "bb_login_dialof_show_time";

    //设备变更时间
    public static final String BOBO_IMEI_AB_LAST_TIME = "bobo_imei_ab_last_time";

    //频道动态tab和card缓存
    public static final String BOBO_CHANNEL_TABCARD_CONFIG = "bobo_channel_tabcard_config";
    //浮标第一次进入
    public static final String BOBO_FLOVER_FIRST_IN_FLAG = "bobo_flover_first_in_flag";

    //首页频道搜索缓存
    public static final String BOBO_USER_CHANNEL_SEARCH_CACHE = "bobo_user_channel_search_cahche";

    //工程模式配置
    public static final String ENGINEER_GLOBEL_CONFIG = "engineer_globel_config";
    //频道视频关注提示
    public static final String BOBO_CHANNEL_VIDEO_FOLLOW_TIPS_FLAG = "bobo_channel_video_follow_tips_flag";

    //是否首次进入应用启动
    public static final String BOBO_UPGRADE_FIRST_IN = "bobo_upgrade_first_in";


    //应用引导开启通知提示时间戳
    public static final String BOBO_PUSH_PERMISSION_GUIDE_TIMESTAMP = "bobo_push_permission_guide_timestamp";

    //热点banner任务缓存
    public static final String BOBO_FEED_TASK_BANNER_CONFIG = "bobo_feed_task_banner_config";

    //feed流的banner任务展示次数
    public static final String BOBO_FEED_TASK_BANNER_SHOW_TIMES = "bobo_feed_task_banner_show_times";
    //资讯的banner任务展示次数
    public static final String BOBO_NEWS_TASK_BANNER_SHOW_TIMES = "bobo_news_task_banner_show_times";
    //feed流的banner任务展示
    public static final String BOBO_FEED_TASK_BANNER_SHOW = "bobo_feed_task_banner_show";
    //资讯的banner任务展示
    public static final String BOBO_NEWS_TASK_BANNER_SHOW = "bobo_news_task_banner_show";
    //上次检查时间
    public static final String BOBO_FEED_BANNER_SHOW_LAST_CHECK_TIME = "bobo_feed_banner_show_last_check_time";

    public static final String BOBO_TASK_CENTER_TOP_TAB_SWITCH = "bobo_task_center_top_tab_switch";

    /**
     * A prefix rather than a complete key. Appending a suffix builds one entry per item:
     * "bb_ad_request_show_" + "home" gives "bb_ad_request_show_home". Any other key that starts
     * with this text could clash with such a built key.
     */
    public static final String BB_AD_REQUEST_SHOW_PREFIX = "bb_ad_request_show_";

    //wifi是否已屏蔽锁屏
    public static final String KG_WIFI_SCREEN_LOCK_SETTING_OPEN = "kg_wifi_screen_lock_setting_open";

    //用户手动关闭wifi
    public static final String BB_WIFI_SCREEN_LOCK_USER_CLOSE = "bb_wifi_screen_lock_user_close";
    //wifi提议用户关闭锁屏的时间
    public static final String BOBO_LAST_START_SCREEN_LOCK = "bobo_last_start_screen_lock";

    /**
     * 锁屏引导
     * 是否显示锁屏引导
     */
    public static final String KG_SCREEN_LOCK_GUIDE_SHOW_FLAG = "kg_screen_lock_guide_show_flag";

    //红包浮标提示标记
    public static final String BB_REDPACKET_FLOAT_TIPS_FLAG = "bb_redpacket_float_tips_flag";
    //红包合成任务提示延迟间隔时间
    public static final String BB_REDPACKET_TASK_TIPS_TIME = "bb_redpacket_task_tips_time";
    //红包合成任务提示记录的时间戳
    public static final String BB_REDPACKET_TASK_TIPS_TIMESTAMP = "bb_redpacket_task_tips_timestamp";

    //一起拍引导是否显示过
    public static final String BB_FRIEND_SHOT_GUIDE_SHOW = "bb_friend_shot_guide_show";
    /**
     * Separate from BB_FRIEND_SHOT_GUIDE_SHOW_TIME below; only the extra "interval" segment tells
     * the two strings apart.
     */
    public static final String BB_FRIEND_SHOT_GUIDE_INTERVAL_SHOW_TIME = "bb_friend_shot_guide_interval_show_time";
    //一起拍引导每天显示次数
    public static final String BB_FRIEND_SHOT_GUIDE_SHOW_TIME = "bb_friend_shot_guide_show_time";
    //一起拍引导最近一次显示的时间
    public static final String BB_FRIEND_SHOT_GUIDE_LAST_SHOW_TIME = "bb_friend_shot_guide_last_show_time";
    //一起拍显示的文案及文案时间戳
    public static final String BB_FRIEND_SHOT_GUIDE_ACTION_TIP = "bb_friend_shot_guide_action_tip";
    //一起拍的当前activityId流程
    public static final String BB_FRIEND_SHOT_ACTION_ID = "bb_friend_shot_action_id";
    //上次的一起拍的activityId流程
    public static final String BB_FRIEND_SHOT_LAST_SHOW_ACTION_ID = "bb_friend_shot_last_show_action_id";

    /**
     * Another dotted key. It must stay exactly as written, since the store matches the whole
     * string.
     */
    public static final String BOBO_FEEDBACK_MINI_PROGRAM = "bobo.feedback.mini.program";

    public static final String BB_TOPIC_SHOW_LABEL = "bb_topic_show_label";
    /**
     * The string, not the constant name, is what the store uses as the key, so it must stay
     * exactly as written for values already saved to be found.
     */
    public static final String BOBO_WEATHER_OPEN = "bobo_wearther_open";
    public static final String LOCKSCREEN_SWITCH_STATUS_TIME_MARK = "lockscreen_switch_status_time_mark";

    public static final String BOBO_SEARCH_ANIMATION_MARK_FLAG = "bobo_search_animation_mark_flag";

    /**
     * 首页金币动画首次显示的时间戳
     */
    public static final String BB_INDEX_COIN_ACTION_FIRST_SHOW_TIMESTAMP = "bb_index_coin_action_first_show_timestamp";
    /**
     * 首页金币动画上次出现的时间戳
     */
    public static final String BB_INDEX_COIN_ACTION_LAST_DISPLAY_TIMESTAMP = "bb_index_coin_action_last_display_timestamp";
    /**
     * 首页金币动画上次打开的时间戳
     */
    public static final String BB_INDEX_COIN_ACTION_LAST_OPEN_TIMESTAMP = "bb_index_coin_action_last_open_timestamp";

    /**
     * 应用上一次启动时间
     */
    public static final String BOBO_LAST_START_TIME = "bobo_last_start_time";
    //首次进入更新
    public static final String BOBO_FIRST_IN_UPDATE = "bobo_frist_in_updtae";
    public static final String BOBO_POPUP_DIALOG_SHOW_TIME = "bobo_popup_dialog_show_time";

    public static final String PLAY_SETTING_PRE_CACHE_MP4 = "play_setting_pre_cache_mp4";
    public static final String BB_INDEX_FLOAT_AD_REQUEST = "bb_index_float_ad_request";
    public static final String BB_DOWNLOAD_AD_4G_TIP = "bb_download_ad_4g_tip";

    //最新查询到的运动步数记录信息
    public static final String BB_STEP_RECORD = "bb_step_record";

    /**
     * These four keys share a prefix but are independent entries; nothing in this class groups or
     * clears them together.
     */
    public static final String BB_PROTOCOL_SERVICE = "bb_protocol_service";
    public static final String BB_PROTOCOL_POLICY = "bb_protocol_policy";
    public static final String BB_PROTOCOL_QUALIFICATIONS = "bb_protocol_qualifications";
    public static final String BB_PROTOCOL_PRIVACY_AVOW = "bb_protocol_privacy_avow";


    //华为平行视界
    public static final String IS_HUAWEI_PARALLEL_PAD = "is_huawei_parallel_pad";

    //是否显示返回键刷新
    public static final String BB_BACK_KEY_REFRESH = "bb_back_key_refresh";

    //用户引导未登陆弹窗引导
    public static final String BOBO_USER_GUIDE_DIALOG_SHOW = "bobo_user_guide_dialog_show";
    public static final String YOUTUBE_GUIDE_TIP = "youtube_guide_tip";
    /**
     * 新人任务 是否是首次进入首页
     */
    public static final String TASK_NEWER_IS_FIRST = "taskNewerIsFirst";
    /**
     * 新人任务 是否激活
     */
    public static final String TASK_NEWER_IS_ACTIVE = "taskNewerIsActive";

    /**
     * 新人任务顶部浮标 是否是首次进入任务
     */
    public static final String NEWER_IS_FIRST_ENTER_TASK = "newerIsFirstEnterTask";

    /**
     * 新人任务顶部浮标 任务是否完成
     */
    public static final String NEWER_ALL_TASK_FINISH = "newerAllTaskFinish";

    //滑动feed流插入最新推荐视频开关
    public static final String FEED_RECOMMEND_INSERT = "feedRecommendInsert";
    /**
     * Differs from FEED_RECOMMEND_INSERT only by the appended lower-case "schedule", so the two
     * are distinct entries.
     */
    public static final String FEED_RECOMMEND_INSERT_SCHEDULE = "feedRecommendInsertschedule";

    //跳到淘宝的弹窗
    public static final String JUMP_TAOBAO_TIP = "jumpTaobaoTip";


    /**
     * 青少年模式-找回密码页面
     */
    public static final String BOBO_ADOLESCENT_FIND_PASSWORD = "bobo.adolescent.find.password";

    /**
     * SharedPreferences文件名
     */
    private static final String PS_NBZD_WEN = "ps_nbzd_wen";

    //是否支持webp图片
    public static final String WEBP_SUPPORT = "webpSupport";


    /**
     * Unrelated to BB_SIGNED as a string, so sign data under the two keys is stored separately.
     */
    public static final String KG_SIGN_CONFIG = "kg_sign_config";

    /**
     * wifi关闭了日历
     */
    public static final String KG_WIFI_CALENDAR_CLOSED = "kg_wifi_calendar_closed";
    /**
     * 正在下载的任务ID
     */
    public static final String KG_WIFI_CALENDAR_DOWNLOAD_TASK_ID = "kg_wifi_calendar_download_task_id";
    /**
     * 动态服务器配置的内容
     */
    public static final String KG_WIFI_CALENDAR_CONFIG = "kg_wifi_calendar_config";

    /**
     * 配置文件中，是否具备开启Wifi的能力
     */
    public static final String KG_WIFI_CALENDAR_CONFIG_OPEN = "kg_wifi_calendar_config_open";

    /**
     * 配置文件中，日历是否允许打开
     */
    public static final String KG_WIFI_CALENDAR_CONFIG_CRASH = "kg_wifi_calendar_config_crash";

    /**
     * 上次显示通知的id
     */
    public static final String BOBO_NOTIFICATION_V1_WIFI = "bobo_notification_v1_wifi";
    /**
     * This key and its neighbours share the notification prefix but are separate entries, so each
     * category keeps its own last-shown id.
     */
    public static final String BOBO_NOTIFICATION_V1_CALENDER = "bobo_notification_v1_calender";
    public static final String BOBO_NOTIFICATION_V1_ACTIVITY = "bobo_notification_v1_activity";

    /**
     * The _flag suffix keeps this entry apart from BOBO_NOTIFICATION_V1_ACTIVITY just above.
     */
    public static final String BOBO_NOTIFICATION_V1_ACTIVITY_FLAG = "bobo_notification_v1_activity_flag";
    /**
     * 上次通知的是Id
     */
    public static final String BOBO_NOTIFICATION_V1_VIDEO = "bobo_notification_v1_video";
    /**
     * 通知是否被主动关闭
     */
    public static final String BOBO_NOTIFICATION_V1_CLOSE = "bobo_notification_v1_close";

    /**
     * 频道是否固定
     */
    public static final String BOBO_CHANNEL_FIXED = "bobo_channel_fixed";
    /**
     * wifi日历广告是否显示完整版
     */
    public static final String KG_WIFI_CALENDAR_PERFECT_SHOW = "kg_wifi_calendar_perfect_show";
    /**
     * wifi日历设置是否打开
     */
    public static final String KG_WIFI_CALENDAR_SETTING_OPEN = "kg_wifi_calendar_setting_open";
    /**
     * 友盟设备id
     */
    public static final String KG_UMENG_ID = "kg_umeng_id";
    /**
     * 硬件信息
     */
    public static final String KG_HARDWARE_INFO = "kg_hardware_info";
    /**
     * 硬件年份等级
     */
    public static final String KG_HARDWARE_YEAR = "kg_hardware_year";
    /**
     * 正则表达式配置
     */
    public static final String REGULAR_EXPRESSION = "regularExpression";
    /**
     * 首页开屏广告请求次数配置缓存
     */
    public static final String HOMEPAGE_REQUEST_CHANCE_CONFIG = "homepage_request_chance_config";

    /**
     * Independent of HOMEPAGE_REQUEST_CHANCE_CONFIG above; rewriting one cached config does not
     * touch the other.
     */
    public static final String HOMEPAGE_AD_CONFIG_CACHE = "homepage_ad_config_cache";

    /**
     * 流量包激活状态
     */
    public static final String KG_V2_FREEFLOW_ACTIVATION_STATUS = "kg_v2_freeflow_activation_status";


    /**
     * 红包配置缓存
     */
    public static final String CACHE_REDPACKET_CONFIG = "cache_redpacket_config";
}

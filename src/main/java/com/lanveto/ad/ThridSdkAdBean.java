/*
 * Describes one loaded third-party ad as the app sees it, whatever platform produced it. Integer
 * constants name the source platform and format, the click jump types, the creative layout types 1
 * to 10 and the lifecycle states 1 to 7, and the getters and onLifeCycle are expected to use those
 * ranges. Accessors give display data and app-download details. Action methods record impressions,
 * handle clicks and show interstitial, reward or full-screen ads, and two listener interfaces
 * report ad events and video playback.
 */
package com.lanveto.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * AbsThridSdkAdBean implements this with empty defaults.
 */
public interface ThridSdkAdBean {

    //三方广告请求平台:
    int SDK_AD_TYPE_GDT = 101;  //广点通

    /**
     * Platform codes like these are the values used for AdSdkConfig pidType and passed to the
     * facade's isSdkAd and getAdSdkData.
     */
    int SDK_AD_TYPE_EXPRESS_GDT = 102;
    int SDK_AD_TYPE_VIDEO_REWARD_GDT = 103;
    int SDK_AD_TYPE_VIDEO_GDT = 104;

    int SDK_AD_TYPE_TT = 201; //穿山甲

    int SDK_AD_TYPE_EXPRESS_TT = 202;
    int SDK_AD_TYPE_VIDEO_REWARD_TT = 203;

    int SDK_AD_TYPE_WIND = 301;

    int SDK_AD_TYPE_XINGU = 401;
    int SDK_AD_TYPE_VIDEO_REWARD_XINGU = 403;

    int SDK_AD_TYPE_VIDEO_REWARD_KS = 701; //快手
    int SDK_AD_TYPE_VIDEO_FULLSCREEN_KS = 702;

    int SDK_AD_TYPE_VIDEO_REWARD_BXM = 803;
    int SDK_AD_TYPE_VIDEO_REWARD_MINTEGRAL = 601;

    int SDK_AD_TYPE_VIDEO_REWARD_PAI = 903; //PAI激励视频
    int SDK_AD_TYPE_PAI = 901;


    int SDK_AD_TYPE_EXPRESS_JUHE = 501; //聚合广告

    /**
     * Returns one of the platform codes above; AbsThridSdkAdBean leaves this to each subclass.
     */
    int getSdkAdType();

    int getAdSource();

    void setAdSource(int adSource);


    boolean isMediaData();

    //非必要
    String getAdLogoUrl();

    //非必要
    Bitmap getAdLogo();


    //非必要
    String getBrandName();

    //非必要
    long getAppSize();

    //非必要
    String getAppPackage();

    List<String> getMultiPicUrls();

    //取值范围ThridSdkAdBean.AD_CREATIVE_TYPE_1~10三方帖子插入类型,默认1
    int getAdPatternType();

    String getHtmlSnippet();

    //============== 运营位跳转方式 =====
    //默认点击后跳转URL地址,拨打电话或下载应用⇒ 取值统一枚举
    //除此之外扩展Scheme 跳转方式
    //ThridSdkAdBean.AdJump***定义的

    //跳转方式
    int AdJumpWebView = 1; //URL WebView
    int AdJumpTelephone = 2;
    int AdJumpDownload = 3;

    //Scheme 实现  可扩展
    int AdJumpScheme = 4;

    /**
     * Returns one of the AdJump values 1 to 4; AbsThridSdkAdBean defaults to 1.
     */
    int getJumpType();

    //广告批量曝光时的回调方法
    void recordImpression(final View view, final int adItemPosition, final int adCardPosition, final long adStartExposureTimeStamp, final long adExposureTimeStamp);

    //需要调用重写的广告的方法
    @Deprecated
    void handleClick(View view, int sourceType);


    int AD_CREATIVE_TYPE_1 = 1;
    int AD_CREATIVE_TYPE_2 = 2;
    int AD_CREATIVE_TYPE_3 = 3;
    int AD_CREATIVE_TYPE_4 = 4;
    int AD_CREATIVE_TYPE_5 = 5;
    int AD_CREATIVE_TYPE_6 = 6;
    int AD_CREATIVE_TYPE_7 = 7;
    int AD_CREATIVE_TYPE_8 = 8;
    int AD_CREATIVE_TYPE_9 = 9;
    int AD_CREATIVE_TYPE_10 = 10;

    /**
     * Variant that receives touch-down and touch-up coordinates instead of a source type.
     */
    void handleClick(View view, int downX, int downY, int upX, int upY);

    public Object getSdkAdParams(Object... objs);

    public Object setSdkAdParams(Object... objs);

    void negativeFeedback();

    //广告所处状态，只对点开应用详情有效
    int getAppStatus();

    int getProgress();

    //非必要
    long getDownloadCount();

    //点开应用详情页面时,应用显示评分
    int getAppScore();

    //点开应用详情页面时,应用显示Price
    double getAppPrice();

    //只对视频有用
    public View bindMediaView(Object... objs);

    public View bindAdToView(Object... objs);


    int LIFE_CYCLE_RESUME = 1;
    int LIFE_CYCLE_PAUSE = 2;
    int LIFE_CYCLE_START = 3;
    int LIFE_CYCLE_STOP = 4;
    int LIFE_CYCLE_DESTORY = 5;
    int LIFE_CYCLE_RESUME_VIDEO = 6;
    int LIFE_CYCLE_PAUSE_VIDEO = 7;

    /**
     * Takes one of the LIFE_CYCLE values 1 to 7 defined just above.
     */
    void onLifeCycle(int stateType);

    String getTitle();

    String getDesc();


    //非媒体图文卡片，需要实现
    String getIconUrl();

    String getImageUrl();

    boolean showInteractionAd(final Activity activity);

    int getInteractionType();

    View getExpressAdView();

    public void setPid(String pid);

    String getPid();

    //针对信息流添加渲染
    public void render(Activity ac, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd);

    View getRenderView(final ViewGroup adContainer, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd);

    //一下庞杂，专门宣传版块的

    //激励视频跟广告位的id对应的
    public boolean showRewardVideoAd(Activity activity);

    public boolean showFullScreenVideoAd(Activity activity);


    /**
     * AbsThridSdkAdBean fills this with SystemClock.elapsedRealtime when the bean is created.
     */
    long getExpireTimestamp();

    interface ADEventListener {

        void onADError(final String s);

        void onADExposed(View adView);

        void onADStatusChanged();

        void onADClicked(View view);

        void onAdCreativeClick(View creativeView);
    }

    interface ADMediaListener {

        void onVideoInit();

        void onVideoLoading();

        /**
         * The duration argument is in milliseconds.
         */
        void onVideoLoaded(int videoDuration);//ms单位的视频时长

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(String errorMessage);//异常信息

        void onVideoReady();

        void onVideoAdContinuePlay();
    }
}

/*
 * Contract that each ad platform implements to load ads into the app. After setApplication
 * supplies the Application and OAID, callers pick the method for the format they need: native data
 * into a result list, express, banner, float icon, splash, reward video or full-screen video. Each
 * takes an AdSdkConfig and reports through RequestCallBack plus a format-specific listener. The
 * two destroy hooks mark the end of the welcome screen and of the app, and
 * AbsThirdSdkAdRequestImpl gives defaults for most methods.
 */
package com.lanveto.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 请求几口
 */
public interface ThirdSdkAdRequestImpl {

    /**
     * 此方法传递全局application,供sdk加载使用
     */
    void setApplication(Application application, String mAndroidOAID);

    /**
     * 此方法会从ad sdk 平台获取广告位相关配置
     * @param activity 传递application
     */
    void getAdManagerConfig(Context activity);

    /**
     * 此方法只获取sdk基础信息,例如: title,desc... 主要信息流广告使用
     * @param requestAdSize 请求广告个数
     * @param sdkConfig 广告平台资源实体
     * @param resultList 返回广告列表
     * @param requestCallBack 广告回调
     */
    void requestNativeAd(final Context appContext, int requestAdSize, ThirdSdkAdAssistant.AdSdkConfig sdkConfig, List<ThridSdkAdBean> resultList, ThirdSdkAdAssistant.RequestCallBack requestCallBack);

    /**
     * Takes a Context, an int and a string of supported ads; AbsThirdSdkAdRequestImpl answers
     * false unless a platform overrides it.
     */
    boolean setAxlc(Context mContext, int axlc, String supportedAd);

    String getAppid();

    String getSdkVerName(Context context);

    /**
     * 加载为model != tp_native_list 布局的广告位广告
     */
    boolean loadNativeExpressAd(final Activity oneToRequestAd,
                                List<ThridSdkAdBean> resultList, ThirdSdkAdAssistant.AdSdkConfig sdkConfig,
                                ThirdSdkAdAssistant.RequestCallBack requestCallBack, int expectAdWidth, int expectAdHeight);

    /**
     * 此方法加载最传统的banner广告
     * @param bannerAdHeight Banner广告View的高度
     */
    boolean loadBannerAd(Activity oneToRequestAd, ViewGroup container,
                         ThirdSdkAdAssistant.AdSdkConfig sdkConfig, ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd,
                         ThirdSdkAdAssistant.RequestCallBack requestCallBack, int bannerAdHeight);

    //非标广告
    boolean loadFloatIconAd(Activity dragActivity, ViewGroup dragRootLayout, ThirdSdkAdAssistant.AdSdkConfig sdkConfig,
                            ThirdSdkAdAssistant.SdkExpressAdInteractionAd expressAdInteractionAd, ThirdSdkAdAssistant.RequestCallBack requestCallBack,int height);


    /**
     * 此方法专门请求开屏
     * @param splashADListener 开屏广告生命周期
     * @param requestCallBack 广告申请回调
     */
    boolean fetchSplashAD(final Activity activity, ViewGroup containerView,View skipView,View bottomView, long fetchDelay, final ThirdSdkAdAssistant.AdSdkConfig sdkConfig,
                          ThirdSdkAdAssistant.SdkSplashADListener splashADListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack);

    //获取激励模式广告
    boolean requestRewardVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig sdkConfig,
                                 ThirdSdkAdAssistant.SdkRewardADListener rewardADListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack);

    //获取全屏插屏广告
    boolean requestFullScreenVideoAd(Context context, ThirdSdkAdAssistant.AdSdkConfig sdkConfig,
                                     ThirdSdkAdAssistant.SdkRewardADListener rewardADListener, ThirdSdkAdAssistant.RequestCallBack requestCallBack);

    //欢迎页销毁
    void onWelcomeDestory();

    //app最后的销毁
    void onAppDestory();
}

/*
 * Declares the contract an ad object must meet: server-side fields in snake_case, plus mutable
 * client state such as view time, download status and progress, touch coordinates, and report and
 * reward flags. It also holds shared constants: the parameter key, the two source tags, two
 * numeric codes, and nested groups of error and action codes. No behaviour lives here, so what
 * each method returns or stores depends on the implementing class.
 */
package com.mirovex.v1.db.model;

import android.content.Context;

import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

/**
 * 广告信息接口
 */
public interface BbAdInfo2 {
    /**
     * Fields declared in an interface are implicitly public, static and final, so implementers and
     * callers share these values without a qualifier.
     */
    String PARAMS_KEY = "paramsBoboAd";
    /**
     * SDK_SOURCE and API_SOURCE are the only two source tags defined here. They are plain strings,
     * so nothing stops another value from being passed where a source is expected.
     */
    String SDK_SOURCE = "sdk";
    String API_SOURCE = "api";
    int CODE_FIRST = 90001;
    int CODE_SECOND = 90002;

    BbAdApi getBbAdApi();

    String getApkDownloadId(); // 返回下载apk的downloadId

    long getViewTime();

    String getPlacementId(); //返回广告位id

    String getApkChannel();
    void setApkChannel(String apkChannel);


    void setViewTime(long viewTime);

    boolean checkAvailable();

    void setAppStatus(DownloadStatus status);

    DownloadStatus getAppStatus();

    void setAppDownloadProgressBar(int progressBar);

    int getAppDownloadProgressBar();

    int getAdWidth();

    int getAdHeight();

    String getAdsTitle();

    String getAdsDesc();

    void setDesc(String desc);

    String getDesc();

    int getStartType();

    void setStartType(int startType);

    /**
     * Takes the down and up touch points, the view width and height, and a type in one call. It
     * sits alongside the four position getters below.
     */
    void setTrackReplaceForXy(int downX, int downY, int upX, int upY, int width, int height, int type);

    int getDownPosX();

    int getUpPosX();

    int getDownPosY();

    int getUpPosY();

    void setVaildCreativeId();

    boolean isNeedReport();

    void setNeedReport(boolean needReport);

    boolean isRewardVerify();

    void setRewardVerify(boolean rewardVerify);

    /**
     * 定义了广告部分错误码
     */
    interface BbAdErrorCode {

        /**
         * The error codes are plain ints grouped into bands by their hundreds digit. No method in
         * this interface returns them directly, so any int can reach code that expects one of
         * these.
         */
        int ERROR_CODE_1 = 1;

        int ERROR_CODE_2 = 2;
        int ERROR_CODE_3 = 3;
        int ERROR_CODE_4 = 4;
        int ERROR_CODE_7 = 7;
        int ERROR_CODE_8 = 8;
        int ERROR_CODE_9 = 9;

        int ERROR_CODE_101 = 101;
        int ERROR_CODE_102 = 102;
        int ERROR_CODE_103 = 103;
        int ERROR_CODE_104 = 104;
        int ERROR_CODE_105 = 105;
        int ERROR_CODE_106 = 106;
        int ERROR_CODE_107 = 107;
        int ERROR_CODE_108 = 108;
        int ERROR_CODE_109 = 109;
        int ERROR_CODE_110 = 110;
        int ERROR_CODE_111 = 111;
        int ERROR_CODE_112 = 112;
        int ERROR_CODE_113 = 113;
        int ERROR_CODE_114 = 114;
        int ERROR_CODE_115 = 115;
        int ERROR_CODE_116 = 116;
        int ERROR_CODE_117 = 117;
        int ERROR_CODE_118 = 118;
        int ERROR_CODE_119 = 119;

        int ERROR_CODE_201 = 201;
        int ERROR_CODE_202 = 202;
        int ERROR_CODE_203 = 203;
        int ERROR_CODE_206 = 206;
        int ERROR_CODE_207 = 207;

        int ERROR_CODE_301 = 301;
        int ERROR_CODE_302 = 302;
        int ERROR_CODE_303 = 303;
        int ERROR_CODE_304 = 304;
        int ERROR_CODE_306 = 306;
        int ERROR_CODE_307 = 307;
        int ERROR_CODE_308 = 308;
        int ERROR_CODE_309 = 309;
        int ERROR_CODE_310 = 310;
        int ERROR_CODE_311 = 311;
        int ERROR_CODE_312 = 312;
        int ERROR_CODE_313 = 313;
        int ERROR_CODE_314 = 314;
        int ERROR_CODE_318 = 318;
        int ERROR_CODE_319 = 319;
        int ERROR_CODE_320 = 320;
        int ERROR_CODE_321 = 321;
        int ERROR_CODE_322 = 322;
        int ERROR_CODE_323 = 323;
        int ERROR_CODE_324 = 324;
        int ERROR_CODE_325 = 325;
        int ERROR_CODE_326= 326;

        int ERROR_CODE_401 = 401;
        int ERROR_CODE_402 = 402;

        int ERROR_CODE_701 = 701;
        int ERROR_CODE_702 = 702;
        int ERROR_CODE_703 = 703;
        int ERROR_CODE_704 = 704;
        int ERROR_CODE_705 = 705;
        int ERROR_CODE_706 = 706;

        int ERROR_CODE_801 = 801;
        int ERROR_CODE_802 = 802;
        int ERROR_CODE_803 = 803;

        int ERROR_CODE_901 = 901;
        int ERROR_CODE_902 = 902;
        int ERROR_CODE_903 = 903;
        int ERROR_CODE_904 = 904;
        int ERROR_CODE_905 = 905;
        int ERROR_CODE_906 = 906;
        int ERROR_CODE_907 = 907;
        int ERROR_CODE_908 = 908;

        /**
         * The last code lies outside the three-digit bands, so a range check over those bands will
         * not match it.
         */
        int ERROR_CODE_9000001 = 9000001;
    }

    /**
     * 广告动作码
     */
    interface BbAdActionCode {
        /**
         * The action codes run 1 to 8 without gaps, which allows a range check from ACTION_CODE_1
         * to ACTION_CODE_8.
         */
        int ACTION_CODE_1 = 1;
        int ACTION_CODE_2 = 2;
        int ACTION_CODE_3 = 3;
        int ACTION_CODE_4 = 4;
        int ACTION_CODE_5 = 5;
        int ACTION_CODE_6 = 6;
        int ACTION_CODE_7 = 7;
        int ACTION_CODE_8 = 8;
    }

    /**
     * The snake_case getters from here on follow the names of the server fields rather than Java
     * naming.
     */
    int getSettle_open();

    String getId();

    String getView_id();

    String getAds_access_method();

    String getAds_master();

    String getAds_pid();

    int getAds_pid_type();

    int getAds_pos_id(); //返回广告位aid

    void setAds_pos_id(int adsPosId); //设置广告位aid

    String getAds_appid();

    void setAds_appid(String adsAppid);

    String getAds_pos_desc();

    String getAds_pos_name();

    int getAxlc();

    int getJump_type();

    String getPlay_expire_time();

    int getPre_load_mum();

    int getAds_position();

    /**
     * This is the only method that takes a Context, so implementers that update a view with a
     * download task need one supplied by the caller.
     */
    void updateDownloadCardView(Context context, DownloadTask doTask);
}

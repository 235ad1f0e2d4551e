/*
 * Defines the top-level ad facade and the types passed between it and the per-platform request
 * code. AdSdkConfig carries one placement's settings, decides through isRequestAd whether another
 * request is allowed, and can cross a Parcel. RequestCallBack reports a request's start and
 * result, while the splash, reward and express listener interfaces relay an ad's lifecycle events
 * to the caller. The facade methods take untyped varargs, so the meaning of each argument rests on
 * the implementation.
 */
package com.lanveto.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 抽象接口
 */
public interface ThirdSdkAdAssistant {

    void setDebug(boolean debug);

    void init(Context context);

    //判断是不是三方广告平台
    boolean isSdkAd(int pidType);

    //根据sdk类型，获取sdk广告实例对象
    ThridSdkAdBean getAdSdkData(int pidType, int[] sourceTypes, int sourceType);

    //请求广告方法
    void requestAdSdkData(RequestCallBack requestCallBack, Object... objs);

    //开屏广告获取
    boolean fetchSplashAD(Activity splashActivity, Object... objs);

    //清除缓存，主要是广告点击展示等数据
    void clearCache();

    //获取 sdk Ad 一些通用的常用参数，比如appKey等等
    Object getSdkAdParams(Object... objs);

    //设置 sdk Ad 一些通用的常用参数，比如appKey等等
    Object setSdkAdParams(Object... objs);

    String getVersionName();

    int getVersionCode();

    /**
     * 請求回調
     */
    interface RequestCallBack {
        /**
         * Paired with onResponse; both hand back the placement config, so one callback can serve
         * several placements, and the varargs have no fixed meaning here.
         */
        void onRequset(AdSdkConfig sdkConfig, Object... objs);

        void onResponse(AdSdkConfig sdkConfig, Object... objs);
    }

    /**
     * Settings for one placement, with package-private fields set through setters. A new instance
     * has isOpen false and requesetNum 1, so it is not requested until setOpen(true) is called and
     * a non-empty pid is set. Width and height start at 0, which the field comments read as
     * filling the parent width with adaptive height.
     */
    class AdSdkConfig implements Parcelable {
        //此参数标识该广告支持第几个请求,对于某一个广告来说,请求总数不应该超过它,默认为1
        int requesetNum = 1;
        //广告的类型 ThridSdkAdBean中有解释
        int pidType;
        //广告配置表中的id
        int posId;
        //在我自己的数组中的位置
        int position;
        //appId
        String appid;
        //pid
        String pid;
        //开关
        boolean isOpen;
        //广告的配置id
        String placementId;
        //对应的结构id
        String viewId;
        //广告商名称
        String master;
        //描述
        String desc;
        //接入方式
        String ads_access_method;
        //有效期
        long expireTimestamp;
        //宽度 默认表示宽度填充父容器，高度自适应
        int width;
        //高度 默认表示宽度填充父容器，高度自适应
        int height;

        public int getRequesetNum() {
            return requesetNum;
        }

        public void setRequesetNum(int requesetNum) {
            // Caps how many cached ads isRequestAd allows; a value of 0 or less blocks every
            // non-null list, even an empty one, and only a null list still passes.
            this.requesetNum = requesetNum;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public int getPosId() {
            return posId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }


        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }

        public String getPid() {
            return pid;
        }

        public int getPidType() {
            return pidType;
        }

        public void setPidType(int pidType) {
            this.pidType = pidType;
        }

        public boolean isOpen() {
            return isOpen;
        }


        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAds_access_method() {
            return ads_access_method;
        }

        public void setAds_access_method(String ads_access_method) {
            this.ads_access_method = ads_access_method;
        }

        /**
         * Wall-clock milliseconds from the no-argument constructor; there is no setter, and an
         * instance rebuilt from a Parcel holds 0 here.
         */
        public long getExpireTimestamp() {
            return expireTimestamp;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * 广告是否请求在这里判断
         */
        public static boolean isRequestAd(AdSdkConfig sdkConfig, List cacheList) {
            // A null config, a closed one, or one whose pid is null or empty is never requested.
            if (sdkConfig == null || !sdkConfig.isOpen() || TextUtils.isEmpty(sdkConfig.getPid())) {
                return false;
            }

            // Stops once enough ads are cached: with the default requesetNum of 1, a cache holding
            // one item returns false, while an empty or null list lets the request go ahead.
            if (cacheList != null && cacheList.size() >= sdkConfig.getRequesetNum()) {
                return false;
            }

            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these five fields are written, and the Parcel constructor must read them in
            // exactly this order: byte, int, string, string, int. No other field is carried
            // across.
            dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
            dest.writeInt(this.requesetNum);
            dest.writeString(this.appid);
            dest.writeString(this.pid);
            dest.writeInt(this.pidType);
        }

        public AdSdkConfig() {
            // Stamps the creation time with System.currentTimeMillis, a wall-clock value, unlike
            // the elapsedRealtime value used by AbsThridSdkAdBean.
            expireTimestamp = System.currentTimeMillis();
        }

        protected AdSdkConfig(Parcel in) {
            // A nonzero byte means open. posId, position, placementId, viewId, master, desc,
            // access method, width, height and expireTimestamp keep their Java defaults after
            // this.
            this.isOpen = in.readByte() != 0;
            this.requesetNum = in.readInt();
            this.appid = in.readString();
            this.pid = in.readString();
            this.pidType = in.readInt();
        }

        public static final Creator<AdSdkConfig> CREATOR = new Creator<AdSdkConfig>() {
            @Override
            public AdSdkConfig createFromParcel(Parcel source) {
                return new AdSdkConfig(source);
            }

            @Override
            public AdSdkConfig[] newArray(int size) {
                return new AdSdkConfig[size];
            }
        };

        @Override
        public String toString() {
            return "AdSdkConfig{" +
                    ", requesetNum=" + requesetNum +
                    ", pidType=" + pidType +
                    ", posId=" + posId +
                    ", position=" + position +
                    ", appid='" + appid + '\'' +
                    ", pid='" + pid + '\'' +
                    ", placementId='" + placementId + '\'' +
                    ", viewId='" + viewId + '\'' +
                    ", master='" + master + '\'' +
                    ", desc='" + desc + '\'' +
                    ", ads_access_method='" + ads_access_method + '\'' +
                    ", expireTimestamp=" + expireTimestamp +
                    '}';
        }
    }

    /**
     * Lifecycle callbacks for a splash ad, passed to fetchSplashAD; onNoAD reports a load failure
     * with a code and a message.
     */
    interface SdkSplashADListener {
        //当广告成功展示时调用
        void onADPresent();

        //当广告点击以后会调用
        void onADClicked(boolean isClickSkipButton);

        //广告倒计时
        void onADTick(long millisUntilFinished);

        //广告曝光
        void onADExposure();

        //广告消失时调用
        void onADDismissed();

        //当广告加载失败时调用
        void onNoAD(int code, String msg);
    }

    //广告激励回调
    interface SdkRewardADListener {
        //页面初始化时调用
        void onADLoad(ThridSdkAdBean sdkAdBean);

        //视频资源加载完成（已加载到本地）
        void onVideoCached(ThridSdkAdBean sdkAdBean);

        //广告曝光时回调
        void onADExpose(ThridSdkAdBean sdkAdBean);

        //页面展示后调用
        void onADShow(ThridSdkAdBean sdkAdBean);

        //广告点击时调用
        void onADClick(ThridSdkAdBean sdkAdBean);

        //视频播放完毕时调用
        void onVideoComplete(ThridSdkAdBean sdkAdBean);

        //校验奖励有效性时调用
        void onRewardVerify(ThridSdkAdBean sdkAdBean, boolean rewardVerify, int rewardAmount, String rewardName);

        //广告页面关闭时调用
        void onADClose(ThridSdkAdBean sdkAdBean);

        //视频播放页面的关闭按钮被点击时调用
        void onSkippedVideo(boolean rewardVerify,ThridSdkAdBean sdkAdBean);

        /**
         * Unlike onError below, this passes only the bean, with no code or message.
         */
        void onVideoError(ThridSdkAdBean sdkAdBean);

        //页面加载失败时调用
        void onError(ThridSdkAdBean sdkAdBean, int code, String msg);
    }

    /**
     * 广告Item接口
     */
    interface SdkExpressAdInteractionAd {
        //广告加载成功时调用
        void onInteractionAdLoad(ThridSdkAdBean sdkAdBean);

        //广告展示时调用
        void onAdShow(ThridSdkAdBean sdkAdBean);

        //广告点击时调用
        void onAdClicked(ThridSdkAdBean sdkAdBean);

        //广告消失时调用
        void onAdDismiss(ThridSdkAdBean sdkAdBean, String msg);

        //渲染成功时调用
        boolean onRenderSuccess(View view, float width, float height);

        //渲染失败时调用
        void onRenderFail(View view, String msg, int code);

        //请求异常时调用
        void onError(int code, String message);
    }
}

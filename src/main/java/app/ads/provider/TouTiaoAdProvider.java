/*
 * Backs the base AdProvider with a TTAdRequest and returns splash, reward, banner, interstitial
 * and feed codes in the 1000 range. createAdSdk must run before initSdk and getSdkInfo, since both
 * use adSdk.
 */
package app.ads.provider;

import android.content.Context;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import ad.toutiao.TTAdRequest;

/**
 * 头条AdProvider
 */
public class TouTiaoAdProvider extends AdProvider {

    @Override
    public void initSdk(Context context) {
        // With adSdk still null this does nothing, so calling it before createAdSdk fetches no
        // config.
        if (adSdk != null) {
            adSdk.getAdManagerConfig(context);
        }
    }

    @Override
    protected int getSplashAdCode() {
        return 1001;
    }

    @Override
    protected int getRewardAdCode() {
        return 1002;
    }


    @Override
    protected int getBannerAdCode() {
        return 1004;
    }

    @Override
    protected int getInterstitialAdCode() {
        return 1006;
    }

    @Override
    protected int getFeedAdCode() {
        return 1005;
    }

    @Override
    public String getSdkInfo() {
        return "; \n tt: " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        // super gets the first chance to set adSdk; a TTAdRequest is created only if it did not.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new TTAdRequest();
        }
    }
}

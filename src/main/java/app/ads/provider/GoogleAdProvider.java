/*
 * Backs the base AdProvider with an XinGuSdkAdRequest and returns splash, banner and interstitial
 * codes in the 4000 range. initSdk asks the SDK for its manager config.
 */
package app.ads.provider;

import android.content.Context;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import ad.sdk.XinGuSdkAdRequest;

/**
 * 鑫谷AdProvider
 */
public class GoogleAdProvider extends AdProvider {

    @Override
    protected int getSplashAdCode() {
        return 4001;
    }

    @Override
    protected int getBannerAdCode() {
        return 4004;
    }

    @Override
    protected int getInterstitialAdCode() {
        return 4006;
    }

    @Override
    public String getSdkInfo() {
        return "; \n 鑫谷 : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void initSdk(Context context) {
        // Does nothing when adSdk is null, so createAdSdk must run before initSdk for the config
        // to be fetched.
        if (adSdk != null) {
            adSdk.getAdManagerConfig(context);
        }
    }

    @Override
    public void createAdSdk() {
        // Keeps an adSdk set by the base class and otherwise creates one.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new XinGuSdkAdRequest();
        }
    }
}

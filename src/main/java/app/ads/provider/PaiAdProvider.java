/*
 * Backs the base AdProvider with a PexinSdkRequestImpl and supplies interstitial, splash, feed and
 * banner codes. At creation the SDK object is handed the application and the value of
 * DeviceInfo.getOaid().
 */
package app.ads.provider;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import app.deviceinfo.DeviceInfo;
import ad.pexin.PexinSdkRequestImpl;

/**
 * 派广告AdProvider
 */
public class PaiAdProvider extends AdProvider {

    @Override
    protected int getInterstitialAdCode() {
        return 9006;
    }

    @Override
    protected int getSplashAdCode() {
        return 9001;
    }

    @Override
    protected int getFeedAdCode() {
        return 9005;
    }


    @Override
    protected int getBannerAdCode() {
        return 9004;
    }

    @Override
    public String getSdkInfo() {
        // Requires adSdk, so createAdSdk must have run first.
        return "; \nPAI : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new PexinSdkRequestImpl();
            // Runs only for a freshly created object, so an adSdk set by the base class is not
            // given the application here.
            adSdk.setApplication(GlobalAppContext.getApplication(), DeviceInfo.getOaid());
        }
    }
}

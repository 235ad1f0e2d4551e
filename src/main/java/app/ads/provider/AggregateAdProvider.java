/*
 * Backs the base AdProvider with an XinGuSdkAdRequest and supplies fixed codes for splash, banner,
 * interstitial and feed ads. Getters it does not override keep the base behaviour.
 */
package app.ads.provider;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import ad.sdk.XinGuSdkAdRequest;

/**
 * 聚合AdProvider
 */
public class AggregateAdProvider extends AdProvider {

    @Override
    protected int getSplashAdCode() {
        return 2001;
    }


    @Override
    protected int getBannerAdCode() {
        return 2004;
    }

    @Override
    protected int getInterstitialAdCode() {
        return 2006;
    }

    @Override
    protected int getFeedAdCode() {
        return 2005;
    }

    @Override
    public String getSdkInfo() {
        // adSdk must already be set, so createAdSdk has to run first. The first segment is a fixed
        // string, and only the last part is read from the SDK.
        return "; \n聚合 : v69000_202004091948" + "; \nGDT : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        // The base class sets adSdk first if it can, and a new request object is made only when it
        // left the field null.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new XinGuSdkAdRequest();
        }
    }
}

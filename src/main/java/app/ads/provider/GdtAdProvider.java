/*
 * Backs the base AdProvider with a GdtAdRequestImpl and supplies fixed codes for splash, reward,
 * banner, interstitial and feed ads.
 */
package app.ads.provider;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import ads.gdt.GdtAdRequestImpl;

/**
 * 腾讯AdProvider
 */
public class GdtAdProvider extends AdProvider {

    @Override
    protected int getSplashAdCode() {
        return 2001;
    }

    @Override
    protected int getRewardAdCode() {
        return 2002;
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
        // Dereferences adSdk, so createAdSdk must have run before this.
        return "; \ngdt : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        // An adSdk assigned by super is kept; GdtAdRequestImpl is created only when the field is
        // still null.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new GdtAdRequestImpl();
        }
    }
}

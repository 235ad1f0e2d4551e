/*
 * Backs the base AdProvider with a SigmobAdRequestImpl and overrides only the splash code.
 */
package app.ads.provider;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import video.yixia.tv.ad.sigmob.SigmobAdRequestImpl;

/**
 * SigmobAdProvider
 */
public class SigmobAdProvider extends AdProvider {

    @Override
    protected int getSplashAdCode() {
        return 3001;
    }

    @Override
    public String getSdkInfo() {
        // Requires adSdk, so createAdSdk must have run first.
        return "; \n sigmob : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new SigmobAdRequestImpl();
        }
    }
}

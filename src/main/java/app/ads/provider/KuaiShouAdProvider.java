/*
 * Backs the base AdProvider with a KuaiShouAdRequestImpl and overrides only the splash and reward
 * codes. Other ad types keep the base getters.
 */
package app.ads.provider;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import kuaishou.KuaiShouAdRequestImpl;

/**
 * 快手AdProvider
 */
public class KuaiShouAdProvider extends AdProvider {

    @Override
    protected int getSplashAdCode() {
        return 7001;
    }

    @Override
    protected int getRewardAdCode() {
        return 7002;
    }

    @Override
    public String getSdkInfo() {
        return "; \n 快手 : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        // super runs first; a new request object is made only if adSdk is still null afterwards.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new KuaiShouAdRequestImpl();
        }
    }
}

/*
 * Backs the base AdProvider with a MonetizeCatAdRequestImpl and overrides the splash and native
 * codes. Its initSdk fetches the SDK manager config, which needs the adSdk that createAdSdk sets.
 */
package app.ads.provider;

import android.content.Context;

import com.mimetec.app.ad.AdProvider;
import com.mimetec.app.global.GlobalAppContext;

import monetizecat.MonetizeCatAdRequestImpl;

/**
 * 变现猫AdProvider
 */
public class MonetizeCatAdProvider extends AdProvider {

    @Override
    public void initSdk(Context context) {
        // Skipped silently while adSdk is null.
        if (adSdk != null) {
            adSdk.getAdManagerConfig(context);
        }
    }

    @Override
    protected int getSplashAdCode() {
        return 8001;
    }

    @Override
    protected int getNativeAdCode() {
        return 8007;
    }

    @Override
    public String getSdkInfo() {
        return "; \n 变现猫 : " + adSdk.getSdkVerName(GlobalAppContext.getContext());
    }

    @Override
    public void createAdSdk() {
        // Only fills adSdk when super left it null.
        super.createAdSdk();

        if (adSdk == null) {
            adSdk = new MonetizeCatAdRequestImpl();
        }
    }
}

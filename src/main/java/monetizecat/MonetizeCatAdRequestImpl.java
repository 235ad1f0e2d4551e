package monetizecat;

import android.content.Context;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;

import video.yixia.tv.ad.AppIdConfig;

/**
 * 变现猫广告请求. The 变现猫 SDK is not part of this app, so every request keeps the base's
 * answer: not handled, and the next provider or ad is tried.
 */
public class MonetizeCatAdRequestImpl extends AbsThirdSdkAdRequestImpl {

    @Override
    public String getAppid() {
        return AppIdConfig.bxmAppid;
    }

    @Override
    public String getSdkVerName(Context context) {
        return "null";
    }
}

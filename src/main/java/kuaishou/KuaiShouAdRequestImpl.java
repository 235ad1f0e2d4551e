package kuaishou;

import android.content.Context;

import com.lanveto.ad.AbsThirdSdkAdRequestImpl;

import video.yixia.tv.ad.AppIdConfig;

/**
 * 快手广告请求. The Kuaishou SDK is not part of this app, so every request keeps the base's
 * answer: not handled, and the next provider or ad is tried.
 */
public class KuaiShouAdRequestImpl extends AbsThirdSdkAdRequestImpl {

    @Override
    public String getAppid() {
        return AppIdConfig.kuaishouAppid;
    }

    @Override
    public String getSdkVerName(Context context) {
        return "null";
    }
}

package ad.pexin;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.pexin.family.client.PxNativeInfo;

/**
 * PAI信息流广告
 */
public class PexinNativeExpressAd extends AbsThridSdkAdBean {
    private final PxNativeInfo nativeInfo;

    public PexinNativeExpressAd(PxNativeInfo nativeInfo, ThirdSdkAdAssistant.AdSdkConfig config) {
        super(config.getPid());
        this.nativeInfo = nativeInfo;
    }

    @Override
    public int getSdkAdType() {
        return SDK_AD_TYPE_PAI;
    }
}

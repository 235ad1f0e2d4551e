package tv.yixia.component.third.net.bb;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.deviceinfo.AppContext;
import app.deviceinfo.DeviceInfo;
import app.util2.AppInfo;
import com.download.v1.utils.NetworkUtils2;

/**
 * 接口公共参数（请求体里的 common）
 */
public class BbNetPublicParams {

    public static Map<String, Object> getPublicRequestParamsForPost() {
        Context context = AppContext.getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("_udid", DeviceInfo.getDeviceId(context));
        params.put("_oaid", DeviceInfo.getOaid());
        params.put("_pkg", AppInfo.getPackageName(context));
        params.put("_appVersion", AppContext.appVersion);
        params.put("_channel", AppContext.appChannel);
        params.put("_platform", AppContext.platform);
        params.put("_osVersion", com.download.v1.utils.DeviceInfo.getOsVersion());
        params.put("_model", com.download.v1.utils.DeviceInfo.getDeviceModel());
        params.put("_network", NetworkUtils2.getNetworkTypeCode(context));
        return params;
    }

    public static Map<String, String> getPublicRequestParamsForPostStringType() {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : getPublicRequestParamsForPost().entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return params;
    }

    /**
     * 统计用的公共参数：接口公共参数之外再加友盟 id 和屏幕尺寸
     */
    public static Map<String, Object> initPublicRequestParamsForStatistic() {
        Map<String, Object> params = getPublicRequestParamsForPost();
        params.put("_umengId", DeviceInfo.getUmengId());
        params.put("_screen", DeviceInfo.getScreenSize());
        return params;
    }
}

package webbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 网页桥接的宿主回调
 */
public interface JsBridgeCallback {

    Bundle invokeWithContext(Context activity, int type, Bundle bundle);

    Map<String, String> getExtraParams(@Nullable Context context);

    String getJsBridgeName(int jsBridgeFlag);

    String getJsBridgeNameFromUrl(int schemaFlag, int jsBridgeFlag, String url);

    Bundle invoke(int key, Bundle param);

    void onActivityEvent(Activity activity, int key);

    void onOpenUrl(Activity instance, String url, Bundle param);

    void onActivityParams(Activity instance, Bundle param);

    void onActivityUrl(Activity instance, String url);

    void onRequestResult(String url, Map<String, String> nativeParams);

    boolean isH5PluginStateNeeded();
}

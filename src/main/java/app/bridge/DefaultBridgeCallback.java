/*
 * Gives every JsBridgeCallback method a do-nothing body. Queries and invocations return null,
 * event hooks are empty, and isH5PluginStateNeeded returns false, so a subclass overrides only the
 * calls it handles.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import webbridge.JsBridgeCallback;

import java.util.Map;

// 桥接回调的空实现,子类按需覆写
public abstract class DefaultBridgeCallback implements JsBridgeCallback {

    @Override
    public Bundle invokeWithContext(Context activity, int type, Bundle bundle) {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams(@Nullable Context context) {
        return null;
    }

    @Override
    public String getJsBridgeName(int jsBridgeFlag) {
        return null;
    }

    @Override
    public String getJsBridgeNameFromUrl(int schemaFlag, int jsBridgeFlag, String url) {
        return null;
    }

    /**
     * A null Bundle is the default answer for any key a subclass does not handle.
     */
    @Override
    public Bundle invoke(int key, Bundle param) {
        return null;
    }

    @Override
    public void onActivityEvent(final Activity activity, int key) {

    }

    @Override
    public void onOpenUrl(Activity instance, String url, Bundle param) {

    }

    @Override
    public void onActivityParams(Activity instance, Bundle param) {

    }

    @Override
    public void onActivityUrl(Activity instance, String url) {

    }

    @Override
    public void onRequestResult(String url, Map<String, String> nativeParams) {

    }

    @Override
    public boolean isH5PluginStateNeeded() {
        return false;
    }
}

package webmessage;

import android.app.Activity;

import java.util.Map;

/**
 * 原生把消息发给当前页面里的网页
 */
public interface NativeMessageHandler {

    void postMessage(Activity activity, Map<String, String> params);
}

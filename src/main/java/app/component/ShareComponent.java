/*
 * Component lifecycle of init with a context and parameter map, then getImpl for its Service, then
 * release; it also defines four string key constants.
 */
package app.component;

import android.content.Context;

import java.util.Map;

public interface ShareComponent {

    String WX_APP_ID = "wx_appid";
    String WX_APP_SECRET = "wx_appsecret";
    String QQ_APP_ID = "qq_appid";
    String QQ_APP_KEY = "qq_appkey";

    void release();

    void init(Context context, Map<String, Object> initParams);

    Service getImpl();
}

package tv.yixia.component.third.net.okhttp;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.deviceinfo.AppContext;
import app.util2.AppInfo;

/**
 * 第三方地址（广告监测、落地页等）的请求带上 WebView 的 User-Agent
 */
public class OtherApiHttpIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = AppInfo.getUserAgent(AppContext.getContext());
        if (!TextUtils.isEmpty(userAgent)) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}

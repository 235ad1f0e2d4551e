package tv.yixia.component.third.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求加密。代码里没有给出加密方式，请求原样发出
 */
public class OkHttpEncryptRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

package tv.yixia.component.third.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 响应解密。代码里没有给出加密方式，响应原样返回
 */
public class OkHttpDecryptResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

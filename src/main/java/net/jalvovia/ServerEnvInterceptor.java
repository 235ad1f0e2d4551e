package net.jalvovia;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import env.ServerEnv;

/**
 * 测试环境下把发往正式服务器的请求切到测试服务器
 */
public class ServerEnvInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl host = HttpUrl.get(ApiConstants.HOST);
        if (ServerEnv.isTestEnv() && url.host().equals(host.host()) && url.port() == host.port()) {
            HttpUrl testHost = HttpUrl.get(ApiConstants.TEST_HOST);
            request = request.newBuilder()
                    .url(url.newBuilder().scheme(testHost.scheme()).host(testHost.host()).port(testHost.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }
}

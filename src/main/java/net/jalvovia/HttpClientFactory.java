/*
 * Builds a configured OkHttpClient for one of three client kinds. The kind sets the connect and
 * read timeout, the interceptor chain and, for the main and stream kinds, a persistent cookie jar.
 * Debug and test builds also get ServerEnvInterceptor, and non-debug builds bypass any system
 * proxy. HttpClientManager calls create once per kind and caches the result.
 */
package net.jalvovia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import tv.yixia.component.third.net.okhttp.OkHttpDecryptResponseInterceptor;
import tv.yixia.component.third.net.okhttp.OkHttpEncryptRequestInterceptor;
import tv.yixia.component.third.net.okhttp.OkHttpExceptionInterceptor;
import tv.yixia.component.third.net.okhttp.OkHttpRetryIntercept;
import tv.yixia.component.third.net.okhttp.OtherApiHttpIntercept;
import tv.yixia.component.third.net.okhttp.cookie.PersistentCookieJar;
import tv.yixia.component.third.net.okhttp.cookie.cache.SetCookieCache;
import tv.yixia.component.third.net.okhttp.cookie.persistence.SharedPrefsCookiePersistor;

import app.deviceinfo.AppContext;
import env.ServerEnv;

class HttpClientFactory {
    final static int TYPE_MAIN = 0;
    final static int TYPE_STREAM = 1;
    final static int TYPE_OTHER_API = 2;

    /**
     * Retained only in source; it tags int parameters that take the TYPE_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClientType {
    }

    public static OkHttpClient create(@ClientType final int type) {
        // The 10-second value applies to TYPE_OTHER_API and to any unknown type. Main uses 12
        // seconds and stream 40, for both connect and read.
        int timeoutSeconds = 10;
        if (type == TYPE_MAIN) {
            timeoutSeconds = 12;
        } else if (type == HttpClientFactory.TYPE_STREAM) {
            timeoutSeconds = 40;
        }

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);

        // 非调试环境下关闭代理
        if (!ServerEnv.isDebug()) {
            builder.proxy(Proxy.NO_PROXY);
        }

        // http错误拦截器
        builder.addInterceptor(new OkHttpExceptionInterceptor());
        // http端配置拦截器
        if (ServerEnv.isDebug() || ServerEnv.isTestEnv()) {
            builder.addInterceptor(new ServerEnvInterceptor());
        }

        // 按类型配置不同需求的相关拦截器
        switch (type) {
            case TYPE_MAIN:
                // OkHttp runs these interceptors in the order added. The signature is therefore
                // computed on the body before OkHttpEncryptRequestInterceptor sees it, and the
                // decrypt interceptor, added last, is the first to receive the response.
                builder.addInterceptor(new SignatureInterceptor(true));
                // 请求加密
                builder.addInterceptor(new OkHttpEncryptRequestInterceptor());
                // 请求失败的重试拦截器
                builder.addInterceptor(new OkHttpRetryIntercept(true));
                // 响应解密
                builder.addInterceptor(new OkHttpDecryptResponseInterceptor());
                try {
                    // Offers a modern spec limited to TLS 1.1 to 1.3, then COMPATIBLE_TLS, then
                    // CLEARTEXT so plain http URLs remain usable. If building the list throws, the
                    // builder keeps OkHttp's default specs.
                    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
                            .build();
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(spec);
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(ConnectionSpec.CLEARTEXT);
                    builder.connectionSpecs(specs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_STREAM:
                builder.addInterceptor(new SignatureInterceptor(false));
                // 请求加密
                builder.addInterceptor(new OkHttpEncryptRequestInterceptor());
                // 请求失败的重试拦截器
                builder.addInterceptor(new OkHttpRetryIntercept(false));
                builder.addInterceptor(new OkHttpDecryptResponseInterceptor());
                break;
            case TYPE_OTHER_API:
                // This kind gets no signing, encryption or cookie jar, only OtherApiHttpIntercept.
                builder.addInterceptor(new OtherApiHttpIntercept());
                break;
            default:
                break;
        }

        if (type == TYPE_MAIN || type == TYPE_STREAM) {
            // Each of these clients gets its own jar, backed by SharedPrefsCookiePersistor on the
            // application context.
            CookieJar cookieJar =
                    new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getContext()));
            builder.cookieJar(cookieJar);
        }

        return builder.build();
    }
}

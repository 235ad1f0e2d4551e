package tv.yixia.component.third.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败（IO 异常）时按 OkTag 里的次数重试
 */
public class OkHttpRetryIntercept implements Interceptor {

    private final boolean retryEnabled;

    public OkHttpRetryIntercept(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        if (retryEnabled && request.tag() instanceof OkTag) {
            retryCount = ((OkTag) request.tag()).getRetryCount();
        }
        for (int tried = 0; ; tried++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (tried >= retryCount || chain.call().isCanceled()) {
                    throw e;
                }
            }
        }
    }
}

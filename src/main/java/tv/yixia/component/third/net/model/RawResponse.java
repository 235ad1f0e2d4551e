package tv.yixia.component.third.net.model;

import java.io.Closeable;

import okhttp3.Response;

/**
 * 同步请求（execute）的原始响应，用完需关闭
 */
public class RawResponse implements Closeable {
    private final Response response;

    public RawResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }
}
